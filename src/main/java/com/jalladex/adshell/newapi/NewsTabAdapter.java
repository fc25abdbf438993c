/*
 * Pages a fixed list of fragments with titles; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only
 * the visible page, so a NewsListFragment's first load in onResume waits until its tab is shown.
 */
package com.jalladex.adshell.newapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class NewsTabAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public List<String> titles;

    public NewsTabAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short title list gives an empty title, e.g. three fragments with two titles
        // leave the third tab blank.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
