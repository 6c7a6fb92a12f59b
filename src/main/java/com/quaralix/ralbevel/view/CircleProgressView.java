package com.quaralix.ralbevel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 步数圆环：value 占 maxValue（目标）的比例画成弧，超过目标时画满
 */
public class CircleProgressView extends View {
    public interface ProgressValueListener {
        /**
         * 数值变化时（包括动画过程中）回调
         */
        void onProgressValueChanged(int value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int maxValue = 100;
    private float value;
    private ValueAnimator animator;
    private ProgressValueListener listener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setmProgressValue(ProgressValueListener listener) {
        this.listener = listener;
    }

    public void setValue(float value) {
        if (animator != null) animator.cancel();
        updateValue(value);
    }

    /**
     * 从当前数值动画到 value
     */
    public void setValueAnimated(float value) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(this.value, value);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateValue((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void updateValue(float value) {
        this.value = value;
        if (listener != null) listener.onProgressValueChanged((int) value);
        invalidate();
    }

    /**
     * @return 圆弧扫过的角度，0 到 360
     */
    float getSweepAngle() {
        if (maxValue <= 0) return 0f;
        return Math.min(1f, Math.max(0f, value / maxValue)) * 360f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        canvas.drawArc(bounds, -90, getSweepAngle(), false, progressPaint);
    }
}
