/*
 * Lets the user set a gesture password by drawing the same pattern twice on a GestureLockLayout,
 * then saves it through PasswordStore and closes. onCreate binds the views and then wires one
 * reset listener whose callbacks drive the tip text, its color and the reset button. After each
 * drawing, the shared handler clears the pattern 200 ms later. A matching second drawing with a
 * non-null list ends the activity, and the reset button puts the layout back into first-drawing
 * mode.
 */
package com.fennovel.xsbrowser.browser.lock;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.xsbrowser.widget.lock.gesture.GestureLockLayout;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.widget.TitleBar;

import lib.common.base.utils.ResourceUtils;
import app.lock.PasswordStore;

import java.util.List;

@Route(path = "/browser/lockGesture")
public class GestureSettingActivity extends BaseNightModeActivity {
    public TitleBar titleBar;
    public GestureLockLayout gestureLockLayout;
    public TextView tipsText;
    public Button resetButton;
    public Handler handler = new Handler();
    public RelativeLayout settingContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_gesture_setting);
        initImmersionBar();
        titleBar = findViewById(R.id.title_bar_lock);
        resetButton = findViewById(R.id.bt_reset);
        settingContainer = findViewById(R.id.rel_setting);
        gestureLockLayout = findViewById(R.id.locked_view_setting);
        tipsText = findViewById(R.id.tv_tips_setting);
        // Runs after every findViewById above, because the setup uses settingContainer, tipsText
        // and resetButton directly.
        initGestureLock();
        setupTitleBar();
    }

    public final void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(true).statusBarAlpha(0).init();
    }

    public final void initGestureLock() {
        setupGestureLock();
    }

    public final void setupGestureLock() {
        settingContainer.setVisibility(View.VISIBLE);
        // mode 0: draw a new pattern twice to set it
        gestureLockLayout.setMode(0);
        gestureLockLayout.setDotCount(3);
        // The too-few-dots tip below names 3 as the minimum, so it has to change together with
        // this value.
        gestureLockLayout.setMinCount(3);
        gestureLockLayout.setOnLockResetListener(new GestureLockLayout.OnLockResetListener() {
            @Override
            public void onFirstDrawn(List<Integer> password) {
                resetGestureLayoutDelayed();
                tipsText.setText("再次绘制密码");
                tipsText.setTextColor(ResourceUtils.getColor(R.color.a_font_1));
                // Shown once a first pattern is held, giving the user a way to start the two
                // drawings over.
                resetButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResetResult(boolean matches, List<Integer> password) {
                if (matches && null != password) {
                    // Stored as the list's toString form, e.g. points 0, 4, 8 become "[0, 4, 8]";
                    // LockSettingActivity hands this same stored string to its layout as the
                    // answer.
                    PasswordStore.getInstance().setGesturePassword(password.toString());
                    finish();
                } else {
                    // A mismatch or a null list lands here, and the pattern is cleared so the user
                    // can draw again.
                    resetGestureLayoutDelayed();
                    tipsText.setText("两次绘制密码需要保持一致");
                    tipsText.setTextColor(ResourceUtils.getColor(R.color.red));
                }
            }

            @Override
            public void onTooFewDots(int count, int minCount) {
                resetGestureLayoutDelayed();
                tipsText.setText("密码至少需要3位以上");
                tipsText.setTextColor(ResourceUtils.getColor(R.color.red));
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Putting the layout back into mode 0 restarts the two-drawing flow. Only the text
                // changes here, so the tip keeps whatever color it was last given, red included.
                gestureLockLayout.setMode(0);
                tipsText.setText("绘制新密码");
                resetButton.setVisibility(View.GONE);
            }
        });
    }

    // Clears the drawn pattern shortly after feedback is shown
    public final void resetGestureLayoutDelayed() {
        if (handler == null) {
            return;
        }
        // The 200 ms delay keeps the drawn pattern on screen long enough to be seen with the new
        // tip before resetGesture wipes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gestureLockLayout.resetGesture();
            }
        }, 200);
    }

    public final void setupTitleBar() {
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


}
