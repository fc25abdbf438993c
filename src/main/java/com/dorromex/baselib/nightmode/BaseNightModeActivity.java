package com.dorromex.baselib.nightmode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. The night mode itself is AppCompatDelegate's default mode, which
 * every AppCompatActivity applies.
 */
public class BaseNightModeActivity extends AppCompatActivity {
}
