/*
 * Has the user enter a new number password twice on a NumberLockLayout. A matching second entry is
 * saved through PasswordStore and closes the screen, while a mismatch only shows a toast. The
 * reset listener is registered before the layout is put into mode 0, so the first entry already
 * reaches it. After the first input, the title changes from the restart prompt to the second-entry
 * prompt.
 */
package com.fennovel.xsbrowser.browser.lock;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.xsbrowser.widget.lock.number.NumberLockLayout;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.widget.TitleBar;

import com.commonlib.core.utils.ToastUtil;
import app.lock.PasswordStore;

import java.util.List;

@Route(path = "/browser/lockNumber")
public class NumberSettingActivity extends BaseNightModeActivity {
    public TitleBar titleBar;
    public NumberLockLayout numberLockLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_number_setting);
        initImmersionBar();
        initViews();
        // Must follow initViews, which fills numberLockLayout; the field is null until then.
        setupNumberLock();
    }

    public final void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).statusBarAlpha(0).init();
    }

    public final void initViews() {
        numberLockLayout = findViewById(R.id.number_lock);
        titleBar = findViewById(R.id.title_bar_number_setting);
        titleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    public final void setupNumberLock() {
        numberLockLayout.setLockResetListener(new NumberLockLayout.LockResetListener() {
            @Override
            public void onResetResult(boolean match, List<Integer> password) {
                if (match) {
                    // Saved as the list's toString form, e.g. digits 1, 2, 3, 4 become "[1, 2, 3,
                    // 4]". LockSettingActivity later passes this to its layout as the answer.
                    PasswordStore.getInstance().setNumberPassword(password.toString());
                    finish();
                } else {
                    // The title is left at the second-entry prompt here, and restartNumberSetup is
                    // not called again.
                    ToastUtil.showText("两次密码不一致");
                }
            }

            @Override
            public void onFirstInput(List<Integer> password) {
                ToastUtil.showText("再次输入密码");
                numberLockLayout.setTitle("再次设置密码");
            }
        });
        restartNumberSetup();
    }

    public final void restartNumberSetup() {
        numberLockLayout.setTitle("重新设置密码");
        // mode 0: enter a new password twice to set it
        numberLockLayout.setMode(0);
    }


}
