/*
 * Draws sleep stages as a horizontal strip from BandSleep.record, a space-separated list of
 * two-character codes. When data is present, the whole view is first filled with the base colour.
 * Trailing "00" codes are then removed, the width is split evenly across the remaining codes, and
 * "01" and "10" are painted in their own colours. Any other code, including an inner "00", leaves
 * the base colour showing.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandSleep;

/**
 * @Description 睡眠状态分布
 */
public class SleepStatusView extends View {

    private Paint basePaint;
    private Paint stagePaint;

    /**
     * Width of one record code: viewWidth divided by the number of codes left after trimming.
     */
    private float segmentWidth;

    private int viewWidth;
    private int viewHeight;

    /**
     * Null means nothing is drawn. An empty record gives only the base fill.
     */
    private BandSleep sleepData;

    public SleepStatusView(Context context) {
        this(context, null);
    }

    public SleepStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs, defStyleAttr);
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyleAttr) {
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        basePaint.setColor(ContextCompat.getColor(context, R.color.blue_d8a86f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        if (sleepData != null) {
            canvas.drawRect(0, 0, viewWidth, viewHeight, basePaint);
        }else {
            return;
        }

        if (TextUtils.isEmpty(sleepData.record)) {
            return;
        }
        // 去掉末尾的0
        String[] segments = sleepData.record.split(" ");
        int index = segments.length - 1;
        int count = 0;
        // Counts "00" codes backwards from the end. Example: "01 10 00 01 00 00" drops the last
        // two and keeps four codes, so the inner "00" stays as a base-coloured gap.
        while (index >= 0 && "00".equals(segments[index])) {
            count++;
            index--;
        }
        if (count > 0) {
            String[] tmp = new String[segments.length - count];
            System.arraycopy(segments, 0, tmp, 0, segments.length - count);
            segments = tmp;
        }

        // If every code was "00", the length is 0 and the float division gives Infinity, but the
        // loop below has no codes to draw. With width 400 and four codes, each is 100px wide.
        segmentWidth = Float.valueOf(viewWidth) / segments.length;

        float xPoint = 0;
        for (String segment : segments) {
            // Stops drawing once the running x reaches the right edge.
            if (xPoint >= viewWidth) {
                return;
            }
            if ("01".equals(segment)) {
                // The colour is set just before each draw because one Paint is shared by both
                // stage codes.
                stagePaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_01a1bc));
                canvas.drawRect(xPoint, 0, xPoint + segmentWidth, viewHeight, stagePaint);
            } else if ("10".equals(segment)) {
                stagePaint.setColor(ContextCompat.getColor(getContext(), R.color.blue_006a94));
                canvas.drawRect(xPoint, 0, xPoint + segmentWidth, viewHeight, stagePaint);
            }
            xPoint += segmentWidth;
        }
    }

    /**
     * Replacing the data triggers a redraw. Passing null leaves the view without the base fill.
     */
    public void setData(BandSleep sleepData) {
        this.sleepData = sleepData;
        invalidate();
    }
}
