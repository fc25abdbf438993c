package com.fennovel.xsbrowser.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.muniu.potatobrowser.R;

/**
 * The home screen, where the splash ends.
 */
@Route(path = "/browser/homepage")
public class MainActivity extends BaseNightModeActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
