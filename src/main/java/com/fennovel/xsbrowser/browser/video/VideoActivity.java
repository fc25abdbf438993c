/*
 * Plays one video full screen, reached at route "/browser/video". onCreate removes the title bar
 * and sets fullscreen flags before calling super, injects filePath from the intent, inflates the
 * layout, and then calls init. init sets up a StandardGSYVideoPlayer with that path and starts
 * playback. OrientationUtils handles rotation for both the fullscreen button and back. Pause and
 * resume are forwarded to the player, and onDestroy releases all players and the orientation
 * listener.
 */
package com.fennovel.xsbrowser.browser.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.muniu.potatobrowser.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;

/**
 * 视频播放页面
 */
@Route(path = "/browser/video")
public class VideoActivity extends BaseNightModeActivity {

    public StandardGSYVideoPlayer videoPlayer;
    /**
     * Created in init; onBackPressed and the fullscreen button rely on it being set.
     */
    public OrientationUtils orientationUtils;
    @Autowired(name = "filePath")
    public String filePath;

    /**
     * Must run after setContentView and after ARouter injection, because it looks up the player
     * view and reads filePath. The title passed to setUp is empty, yet the title view is made
     * visible.
     */
    public final void init() {
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setUp(filePath, true, "");
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        videoPlayer.setIsTouchWiget(true);
        // The on-screen back button goes through onBackPressed, so it gets the same landscape
        // handling as the system back key.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // While the screen is landscape, back is turned into a fullscreen-button click
        // (resolveByClick) instead of leaving. Only a later press closes the activity.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }

        // Clears the player's callbacks before the activity finishes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Injection has to happen before init, which passes filePath to the player.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_video);
        ImmersionBar.with(this).statusBarColor(R.color.black).fullScreen(true).init();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player after super.onDestroy. The null check covers the case where
        // orientationUtils was never created.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps player state in step with the activity; onResume restarts from this pause.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

}
