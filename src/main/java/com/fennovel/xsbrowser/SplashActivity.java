/*
 * Runs the app's launch sequence as a routed screen: user agreement, a storage permission prompt,
 * an optional gesture or number unlock, a splash ad, then the homepage. Each stage calls the next
 * on success. A declined agreement finishes the activity, and both ad failure and ad dismissal end
 * in navigateToHome. A link parsed from the intent and NFC extra data are kept in fields,
 * refreshed by onNewIntent and passed to the homepage. canNavigateHome is cleared in onPause and
 * set in onResume; it holds back that navigation while the screen is not in front and replays it
 * on the next resume.
 */
package com.fennovel.xsbrowser;

import android.Manifest;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.jalladex.adshell.adcore.AdType;
import com.fennovel.xsbrowser.utils.send.id.SendUMValue;
import com.fennovel.xsbrowser.widget.lock.gesture.GestureLockLayout;
import com.fennovel.xsbrowser.widget.lock.number.NumberLockLayout;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;

import ad.manager.AdManager;
import ad.loader.AdCallbackAdapter;
import app.lock.PasswordStore;
import app.ads.SchemeParser;
import app.ads.SplashAdController;
import analytics.report.AppEventSender;
import app.report.UserReporter;
import app.search2.SearchConfig;
import yz.app.log.YzLogger;
import com.commonlib.core.stats.StatisticsHelper;
import app.agreement.UserAgreementDialog;
import com.commonlib.core.utils.ResUtil;
import com.commonlib.core.utils.ToastUtil;
import com.commonlib.helper.activity.ActivityHelper;

import com.blankj.utilcode.util.ScreenUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.concurrent.TimeUnit;

@Route(path = "/browser/splash")
public class SplashActivity extends BaseNightModeActivity {

    /**
     * Built in loadSplashAd and released in onDestroy; it stays null until the ad stage starts.
     */
    public SplashAdController splashAd;
    /**
     * Used to clear the drawn gesture 200 ms after a wrong attempt.
     */
    public Handler handler = new Handler();
    /**
     * Homepage extras taken from the launch intent or from onNewIntent; navigateToHome leaves null
     * or empty values off the route.
     */
    public String nfcData, pushUrl;
    public FrameLayout splashAdFrame; //开屏广告容器
    public GestureLockLayout gestureLock;
    public RelativeLayout lockedViewContainer, numberLockedContainer;
    public TextView lockedTips, gesturePasswordSwitch;
    public TextView numberPasswordSwitch;
    public NumberLockLayout numberLock;
    /**
     * Gate for navigateToHome. It is false before the first resume and after onPause. A navigation
     * request made while it is false only sets it to true, and onResume then performs the deferred
     * navigation.
     */
    public boolean canNavigateHome;
    public UserAgreementDialog agreementDialog;
    public RxPermissions permissionRequester;

    /**
     * Masks the flags against FLAG_ACTIVITY_NEW_TASK; a null intent gives false.
     */
    public final boolean isNewTaskIntent(Intent intent) {
        return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK)
                == Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    /**
     * Each lock switch hands over to the other lock. Views missing from the layout stay null, and
     * the null-checking helpers below tolerate that.
     */
    public final void initViews() {
        splashAdFrame = findViewById(R.id.frame_splash_ad);
        lockedViewContainer = findViewById(R.id.rel_locked_view_container);
        gestureLock = findViewById(R.id.locked_view);
        lockedTips = findViewById(R.id.tv_locked_tips);
        numberPasswordSwitch = findViewById(R.id.tv_use_number_password);
        numberLockedContainer = findViewById(R.id.rel_number_locked_container);
        gesturePasswordSwitch = findViewById(R.id.tv_use_gesture_password);
        numberLock = findViewById(R.id.number_lock_splash);
        if (numberPasswordSwitch != null) {
            numberPasswordSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupNumberLock();
                }
            });
        }
        if (gesturePasswordSwitch != null) {
            gesturePasswordSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setupGestureLock();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        super.onCreate(savedInstanceState);
        // Only the task root, or a launch without FLAG_ACTIVITY_NEW_TASK, shows the splash. A
        // new-task launch into a task that already has other activities (a link or a notification
        // tap while the app runs) hands its extras and link to the running home screen, brought
        // to the front, and finishes at once.
        if (isTaskRoot() || !isNewTaskIntent(getIntent())) {
            setContentView(R.layout.activity_splash);
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .transparentStatusBar()
                    .fitsSystemWindows(false)
                    .init();
            initViews();
            SearchConfig.getInstance().loadConfig();
            //上报打开启动页
            AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.V_OPEN_SPLASH);
            showAgreementOrStart();
        } else {
            // Extras are copied unchanged and the parsed link is added as "url". CLEAR_TOP with
            // SINGLE_TOP removes the activities above an existing homepage and delivers the intent
            // to that instance rather than creating a new one.
            ARouter.getInstance().build("/browser/homepage").with(getIntent().getExtras())
                    .withString("url", SchemeParser.INSTANCE.parseIntentData(getIntent()))
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(this);
            finish();
            // Returning skips the intent parsing below, which only matters when the splash stays.
            return;
        }
        // navigateToHome cannot navigate before the first onResume, which comes after onCreate.
        // These fields are therefore filled before they are read, even if an earlier stage ends
        // synchronously.
        if (getIntent() != null) {
            if (TextUtils.equals("from_widget", getIntent().getStringExtra("from"))) {
                StatisticsHelper.logEvent("widget_to_splash");
            }
            pushUrl = SchemeParser.INSTANCE.parseIntentData(getIntent());
            nfcData = getIntent().getStringExtra(NfcAdapter.EXTRA_DATA);
        }
    }

    /**
     * With the gate closed it only records the request. Otherwise it builds the homepage route
     * inside the callback handed to ActivityHelper.start, adding the NFC data and link only when
     * they are non-empty, and the splash finishes after navigating.
     */
    public final void navigateToHome() {
        if (canNavigateHome) {
            ActivityHelper.start(this, new ActivityHelper() {
                @Override
                public void onResult(int requestCode) {
                    Postcard postcard = ARouter.getInstance().build("/browser/homepage");
                    if (!TextUtils.isEmpty(nfcData)) {
                        postcard.withString(NfcAdapter.EXTRA_DATA, nfcData);
                    }
                    if (!TextUtils.isEmpty(pushUrl)) {
                        postcard.withString("url", pushUrl);
                    }
                    postcard.navigation();
                    finish();
                }
            });
        } else {
            canNavigateHome = true;
        }
    }

    /**
     * Shows the gesture pad, hides the number pad, and offers the number switch only when a number
     * password exists. A match hides the lock and moves on to the ad. A miss shows the error tip
     * and clears the drawn pattern after 200 ms.
     */
    public final void setupGestureLock() {
        setViewVisibility(numberLockedContainer, View.GONE);
        setViewVisibility(lockedViewContainer, View.VISIBLE);
        if (PasswordStore.getInstance().hasNumberPassword()) {
            setViewVisibility(numberPasswordSwitch, View.VISIBLE);
        } else {
            setViewVisibility(numberPasswordSwitch, View.GONE);
        }
        setViewVisibility(lockedViewContainer, View.VISIBLE);
        if (gestureLock != null) {
            gestureLock.setMode(1);
            gestureLock.setDotCount(3);
            gestureLock.setTryTimes(999);
            gestureLock.setAnswer(PasswordStore.getInstance().getGesturePassword());
            gestureLock.setOnLockVerifyListener(new GestureLockLayout.GestureVerifyListener() {
                @Override
                public void onVerifyResult(boolean matched) {
                    if (matched) {
                        setViewVisibility(lockedTips, View.GONE);
                        setViewVisibility(lockedViewContainer, View.GONE);
                        loadSplashAd();
                    } else {
                        if (handler != null) {
                            setViewVisibility(lockedTips, View.VISIBLE);
                            setTextSafely(lockedTips, "密码错误");
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gestureLock != null) {
                                        gestureLock.reset();
                                    }
                                }
                            }, 200);
                        }
                    }
                }

                @Override
                public void onVerifyFail(int failTime) {
                    setViewVisibility(lockedTips, View.GONE);
                }

                @Override
                public void onReset() {

                }
            });
        }
    }

    /**
     * Counterpart of setupGestureLock for the 4-digit pad. The gesture switch appears only when a
     * gesture password exists, and a match hides the pad and loads the ad. A miss only shows a
     * toast and leaves the pad up for another try.
     */
    public final void setupNumberLock() {
        if (PasswordStore.getInstance().hasGesturePassword()) {
            setViewVisibility(gesturePasswordSwitch, View.VISIBLE);
        } else {
            setViewVisibility(gesturePasswordSwitch, View.GONE);
        }
        setViewVisibility(numberLockedContainer, View.VISIBLE);
        setViewVisibility(lockedViewContainer, View.GONE);
        if (numberLock != null) {
            numberLock.setTitle("输入4位数字密码");
            numberLock.setMode(1);
            numberLock.setAnswer(PasswordStore.getInstance().getNumberPassword());
            numberLock.setLockVerifyListener(new NumberLockLayout.NumberVerifyListener() {
                @Override
                public void onVerifyResult(boolean matched) {
                    if (matched) {
                        setViewVisibility(numberLockedContainer, View.GONE);
                        loadSplashAd();
                    } else {
                        ToastUtil.show("密码错误");
                    }
                }
            });
        }
    }

    /**
     * The gesture lock takes precedence when both passwords exist; with neither, startup goes
     * straight to the ad.
     */
    public final void showLockScreen() {
        if (PasswordStore.getInstance().hasGesturePassword()) {
            setupGestureLock();
        } else if (PasswordStore.getInstance().hasNumberPassword()) {
            setupNumberLock();
        } else {
            //加载开屏广告
            loadSplashAd();
        }
    }

    /**
     * UserReporter.report runs on every start that reaches this point, before the permission
     * branch.
     */
    public final void checkPermission() {
        UserReporter.report();
        //是否开启权限提示
        boolean needPermission = SPUtils.getInstance().getBoolean("sp_key_permission", true);
        // The flag defaults to true, and both outcomes of the request store it as false. The
        // system prompt is therefore only requested while the flag is unset or true.
        if (!needPermission) {
            //显示解锁UI和广告
            showLockScreen();
            return;
        }
        permissionRequester = new RxPermissions(this);
        // The granted value is ignored, so granting and denying both continue to the lock screen.
        // throttleFirst passes only the first emission within 2.5 s, so a second emission in that
        // window cannot start the lock and ad twice.
        permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2500, TimeUnit.MILLISECONDS)
                .subscribe(grant -> {
                    SPUtils.getInstance().put("sp_key_permission", false);
                    showLockScreen();
                }, error -> {
                    SPUtils.getInstance().put("sp_key_permission", false);
                    // A set password is still asked for; without one the ad is skipped.
                    if (PasswordStore.getInstance().hasGesturePassword() || PasswordStore.getInstance().hasNumberPassword()) {
                        showLockScreen();
                    } else {
                        navigateToHome();
                    }
                });
    }

    public final void loadSplashAd() {
        int width = ScreenUtils.getScreenWidth();
        // Truncated to int. For example, a screen height of 2000 gives 1740.
        int height = (int) (ScreenUtils.getScreenHeight() * 0.87f);
        SplashAdController.Builder builder = new SplashAdController.Builder(this);
        builder.setContainer(splashAdFrame);
        builder.setSize(width, height);
        builder.setCountdownSeconds(5);
        builder.setSource("SPLASH");
        // Failure and dismissal both call navigateToHome, so the splash leaves whether or not an
        // ad is shown; the other callbacks keep the adapter's defaults.
        builder.setListener(new AdCallbackAdapter() {
            @Override
            public void onAdFailed(AdType adType, String channel, String name, @Nullable String ecpm, boolean isTopOn) {
                super.onAdFailed(adType, channel, name, ecpm, isTopOn);
                navigateToHome();
            }

            @Override
            public void onAdDismissed(AdType adType, boolean isTopOn) {
                super.onAdDismissed(adType, isTopOn);
                navigateToHome();
            }
        });
        splashAd = builder.build();
        splashAd.loadSplashAds();
    }

    /**
     * This helper and setViewVisibility ignore null views, which initViews can leave behind.
     */
    public final void setTextSafely(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The dialog is shown when isAgreementPending() returns true. Otherwise the ad cache is
     * cleared and startup goes straight to the permission check.
     */
    public final void showAgreementOrStart() {
        boolean agreementPending = BrowserApp.getInstance().isAgreementPending();
        if (agreementPending) {
            agreementDialog = new UserAgreementDialog(this, ResUtil.getString(R.string.agreement), "浏览器");
            agreementDialog.setListener(new UserAgreementDialog.AgreementListener() {
                @Override
                public void onConfirm() {
                    //同意隐私政策协议
                    SPUtils.getInstance().put("sp_key_agreement", false);
                    // Acceptance continues down the same checkPermission path a returning user
                    // takes, then reports activation.
                    BrowserApp.getInstance().onAgreementAccepted();
                    checkPermission();
                    AppEventSender.INSTANCE.reportAppActivate();
                }

                @Override
                public void onCancel() {
                    //不同意退出
                    finish();
                }
            });
            agreementDialog.show();
        } else {
            AdManager.getInstance().clearCache();
            //检查权限并显示锁屏
            checkPermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to ActivityHelper, which navigateToHome starts with a callback.
        ActivityHelper.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //如果点返回键时，当前已有锁屏界面显示，则直接退出应用
        try {
            // Back only finishes while a lock container is visible. Otherwise nothing happens,
            // because super.onBackPressed is never called.
            if ((lockedViewContainer != null && lockedViewContainer.getVisibility() == View.VISIBLE) ||
                    (numberLockedContainer != null && numberLockedContainer.getVisibility() == View.VISIBLE)) {
                finish();
                return;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // Exceptions from releasing the ad or dismissing the dialog are caught, so super.onDestroy
        // still runs.
        try {
            if (splashAd != null) {
                splashAd.release();
            }
            if (agreementDialog != null) {
                agreementDialog.dismiss();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newest link and NFC data replace the stored ones, so a later navigateToHome forwards
        // them.
        pushUrl = SchemeParser.INSTANCE.parseIntentData(intent);
        try {
            nfcData = intent.getStringExtra(NfcAdapter.EXTRA_DATA);
            YzLogger.log("onNotifyMessageOpened2:" + nfcData);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the gate defers any navigation requested while the splash is in the background.
        canNavigateHome = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.handleResume();
        // A request made during the pause set the gate to true, so it runs here. Afterwards the
        // gate stays true, so later requests navigate directly.
        if (canNavigateHome) {
            navigateToHome();
        }
        canNavigateHome = true;
    }

}
