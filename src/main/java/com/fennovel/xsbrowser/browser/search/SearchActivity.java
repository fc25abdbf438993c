package com.fennovel.xsbrowser.browser.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorromex.baselib.nightmode.BaseNightModeActivity;

/**
 * Hosts SearchPageFragment full screen. The page finishes its activity on every search and on
 * cancel, so it needs an activity of its own above the home screen, whose AdCallbackManager
 * listener then opens the search.
 */
public class SearchActivity extends BaseNightModeActivity {
    private static final String EXTRA_HINT = "hint";
    private static final String EXTRA_WORD = "word";

    public static void start(Context context, String hint, String word) {
        Intent intent = new Intent(context, SearchActivity.class)
                .putExtra(EXTRA_HINT, hint)
                .putExtra(EXTRA_WORD, word);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SearchPageFragment.newInstance(
                            getIntent().getStringExtra(EXTRA_HINT), getIntent().getStringExtra(EXTRA_WORD)))
                    .commit();
        }
    }
}
