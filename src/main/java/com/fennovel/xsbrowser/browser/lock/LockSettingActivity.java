/*
 * Gates the lock settings behind the stored password, then offers entries to set a gesture
 * password, set a number password or clear both. Three overlapping panels share the screen: the
 * settings list, the gesture verify overlay and the number verify container. Each show method
 * leaves exactly one of them visible. onCreate picks the first panel, preferring gesture over
 * number verification, and a successful verify on either overlay switches to the settings list.
 * The setting entries open the gesture and number setting screens by route path, while clearing
 * works in place.
 */
package com.fennovel.xsbrowser.browser.lock;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.xsbrowser.widget.lock.gesture.GestureLockLayout;
import com.fennovel.xsbrowser.widget.lock.number.NumberLockLayout;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.widget.TitleBar;

import lib.common.base.utils.ResourceUtils;
import com.commonlib.core.utils.ToastUtil;
import app.lock.PasswordStore;

@Route(path = "/browser/lockSetting")
public class LockSettingActivity extends BaseNightModeActivity {
    public TitleBar titleBar;
    public LinearLayout settingLayout;
    public RelativeLayout gestureLockEntry;
    public RelativeLayout numberLockEntry;
    public RelativeLayout cancelLockEntry;
    public RelativeLayout lockedLayout;
    public GestureLockLayout gestureLockLayout;
    public TextView lockedTipsText;
    public TextView useNumberPasswordText;
    public RelativeLayout numberLockedContainer;
    public TextView useGesturePasswordText;
    public NumberLockLayout numberLockLayout;
    public Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
        setContentView(R.layout.activity_lock_setting);
        titleBar = findViewById(R.id.title_bar_lock);
        settingLayout = findViewById(R.id.linear_setting);
        gestureLockEntry = findViewById(R.id.rel_lock_gesture);
        numberLockEntry = findViewById(R.id.rel_lock_number);
        cancelLockEntry = findViewById(R.id.rel_lock_cancel);
        lockedLayout = findViewById(R.id.rel_locked);
        gestureLockLayout = findViewById(R.id.gesture_lock);
        lockedTipsText = findViewById(R.id.tv_tips_locked);
        useNumberPasswordText = findViewById(R.id.tv_use_number_password);
        numberLockedContainer = findViewById(R.id.rel_number_locked_container);
        useGesturePasswordText = findViewById(R.id.tv_use_gesture_password);
        numberLockLayout = findViewById(R.id.number_lock_splash);
        // The first panel is chosen only here, from whichever passwords PasswordStore holds when
        // the activity is created.
        showInitialView();
        bindClickListeners();
    }

    public final void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).statusBarAlpha(0).init();
    }

    public final void bindClickListeners() {
        // Lock overlays swallow clicks so the settings underneath stay unreachable
        lockedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        numberLockedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        gestureLockEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both routes match the @Route paths declared on GestureSettingActivity and
                // NumberSettingActivity, so renaming either path means changing it in both places.
                ARouter.getInstance().build("/browser/lockGesture").navigation();
            }
        });
        numberLockEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/browser/lockNumber").navigation();
            }
        });
        cancelLockEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both passwords and stays on the settings list with a confirming toast.
                // With no passwords left, the next creation of this screen opens straight into the
                // settings list.
                PasswordStore.getInstance().clearPasswords();
                ToastUtil.show("已清除所有密码");
            }
        });
        // The two switch links let the user move between the verify overlays. Each link is visible
        // only when the other kind of password exists, as set in the show methods.
        useGesturePasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGestureLockVerify();
            }
        });
        useNumberPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberLockVerify();
            }
        });
    }

    public final void showInitialView() {
        // Gesture wins when both passwords exist: with both set, the screen opens on the gesture
        // overlay with the number link shown. With neither set, no verification happens.
        if (PasswordStore.getInstance().hasGesturePassword()) {
            showGestureLockVerify();
        } else if (PasswordStore.getInstance().hasNumberPassword()) {
            showNumberLockVerify();
        } else {
            showSettingLayout();
        }
    }

    public final void showGestureLockVerify() {
        // The link to number verification appears only when a number password is stored, so the
        // user cannot switch to an overlay with no answer.
        if (PasswordStore.getInstance().hasNumberPassword()) {
            useNumberPasswordText.setVisibility(View.VISIBLE);
        } else {
            useNumberPasswordText.setVisibility(View.GONE);
        }
        settingLayout.setVisibility(View.GONE);
        numberLockedContainer.setVisibility(View.GONE);
        lockedLayout.setVisibility(View.VISIBLE);
        // mode 1: verify against the stored answer
        gestureLockLayout.setMode(1);
        gestureLockLayout.setDotCount(3);
        gestureLockLayout.setTryTimes(999);
        // The answer is the string saved by GestureSettingActivity, which is the pattern list's
        // toString form.
        gestureLockLayout.setAnswer(PasswordStore.getInstance().getGesturePassword());
        gestureLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onVerifyResult(boolean success) {
                if (success) {
                    // A correct pattern simply reveals the settings list; the tip text is not
                    // reset here.
                    showSettingLayout();
                } else {
                    lockedTipsText.setTextColor(ResourceUtils.getColor(R.color.red));
                    lockedTipsText.setText("密码错误");
                    resetGestureLockDelayed();
                }
            }

            @Override
            public void onTryTimesChanged(int retryTimes) {
            }

            @Override
            public void onTryTimesExhausted() {
            }
        });
    }

    public final void showNumberLockVerify() {
        // Mirrors showGestureLockVerify: the gesture link shows only when a gesture password
        // exists, and the same three panels are toggled, this time leaving the number container
        // visible.
        if (PasswordStore.getInstance().hasGesturePassword()) {
            useGesturePasswordText.setVisibility(View.VISIBLE);
        } else {
            useGesturePasswordText.setVisibility(View.GONE);
        }
        settingLayout.setVisibility(View.GONE);
        numberLockedContainer.setVisibility(View.VISIBLE);
        lockedLayout.setVisibility(View.GONE);
        numberLockLayout.setMode(1);
        // The answer is the list's toString form saved by NumberSettingActivity.
        numberLockLayout.setAnswer(PasswordStore.getInstance().getNumberPassword());
        numberLockLayout.setLockVerifyListener(new NumberLockLayout.LockVerifyListener() {
            @Override
            public void onVerifyResult(boolean success) {
                if (success) {
                    numberLockedContainer.setVisibility(View.GONE);
                    showSettingLayout();
                } else {
                    // A wrong entry only shows a toast, and the container stays up for another
                    // try.
                    ToastUtil.showText("密码错误");
                }
            }
        });
    }

    public final void showSettingLayout() {
        // Used both at start when there are no passwords and after a successful verify from either
        // overlay.
        settingLayout.setVisibility(View.VISIBLE);
        numberLockedContainer.setVisibility(View.GONE);
        lockedLayout.setVisibility(View.GONE);
    }

    // Clears the drawn pattern shortly after the error is shown
    public final void resetGestureLockDelayed() {
        if (handler == null) {
            return;
        }
        // The 200 ms delay keeps the wrong pattern and its red tip visible together before
        // resetGesture wipes the grid.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gestureLockLayout.resetGesture();
            }
        }, 200);
    }


}
