/*
 * STAND-IN for the StikkyHeader library (it.carlom.stikkyheader), which no registry serves: only the
 * members this app calls, under the library's own names. A header laid over a RecyclerView scrolls
 * up with the list until only minHeightHeader of it is left; its animator follows the scroll.
 */
package it.carlom.stikkyheader.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.carlom.stikkyheader.core.animator.HeaderAnimator;

public class StikkyHeaderBuilder {
    private final RecyclerView recyclerView;
    private View header;
    private int minHeight;
    private HeaderAnimator animator;

    private StikkyHeaderBuilder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static StikkyHeaderBuilder stickTo(RecyclerView recyclerView) {
        return new StikkyHeaderBuilder(recyclerView);
    }

    public StikkyHeaderBuilder setHeader(View header) {
        this.header = header;
        return this;
    }

    public StikkyHeaderBuilder minHeightHeader(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public StikkyHeaderBuilder animator(HeaderAnimator animator) {
        this.animator = animator;
        return this;
    }

    public void build() {
        final HeaderAnimator headerAnimator = animator != null ? animator : new HeaderAnimator();
        headerAnimator.setupAnimator(header, minHeight);
        header.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), header.getHeight(),
                        recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrolled;

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                scrolled = Math.max(0, scrolled + dy);
                headerAnimator.onScroll(scrolled);
            }
        });
    }
}
