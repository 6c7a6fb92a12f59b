/*
 * A minimal pull-to-refresh header for the scwang refresh layout library. It is a LinearLayout
 * with a 50 dp minimum height that returns itself as its view, moves together with the content and
 * rejects horizontal drag. Every drag, state and color callback is left empty, so it shows no
 * progress feedback of its own. The only timing it supplies is the 500 returned from onFinish.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class CustomClassicsHeader extends LinearLayout implements RefreshHeader {
    public CustomClassicsHeader(Context context) {
        this(context, null);
    }
    public CustomClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // 50 dp is converted to pixels so the header keeps the same physical height on any screen
        // density.
        setMinimumHeight(SmartUtil.dp2px(50));
    }
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
    @Override
    public void setPrimaryColors(int... colors) {
    }
    @NonNull
    @Override
    public View getView() {
        return this;
    }
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style makes the header slide down together with the content while pulling,
        // rather than stay fixed behind it.
        return SpinnerStyle.Translate;
    }
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }
    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The library reads this return value as the delay in milliseconds before it closes the
        // header after a refresh ends.
        return 500;
    }
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
