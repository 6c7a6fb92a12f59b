/*
 * Serves a caller-supplied list of fragments to a pager by position and holds the list by
 * reference, so a null list counts as zero pages.
 */
package com.quaralix.ralbevel.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class SportDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public SportDetailPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance stored in the list; position must lie within the list's bounds.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 始终返回POSITION_NONE，notifyDataSetChanged时重建所有Fragment
        return POSITION_NONE;
    }
}
