/*
 * Wraps a ViewPager in the pull-to-refresh base and sets the pull direction to vertical. The base
 * gets the pager through createRefreshableView, which hands off to b. The scrollToHeader flag
 * starts as true and can be changed through setScrollToHeader; d reports that flag, while e always
 * reports false.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quaralix.ralbevel.R;

public class PullToRefreshViewPager extends PullToRefreshBase {

    /**
     * Read only by d, and stays true unless setScrollToHeader changes it.
     */
    private boolean scrollToHeader = true;


    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return b(context, attrs);
    }

    protected ViewPager b(Context context, AttributeSet attrs) {
        ViewPager viewPager = new ViewPager(context, attrs);
        // Gives the pager a fixed resource id instead of whatever id the attributes carried.
        viewPager.setId(R.id.viewpager);
        return viewPager;
    }

    @Override
    protected boolean d() {
        if (scrollToHeader)
            return true;
        return false;
    }

    public void setScrollToHeader(boolean scrollToHeader) {
        this.scrollToHeader = scrollToHeader;
    }

    @Override
    protected boolean e() {
        return false;
    }


}
