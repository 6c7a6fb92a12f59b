/*
 * Draws a night's sleep as vertical bars. The BandSleep record string is split on spaces into
 * codes, trailing "00" codes are dropped, and the remaining codes share the view width equally.
 * "01" fills the lower two thirds, "10" the full height, and any other code shows only the base
 * band across the bottom third. With no record, only a thin base strip 10 dp tall is drawn.
 * setData stores the record and redraws.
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
import com.quaralix.ralbevel.util2.DateUtils;
import com.quaralix.ralbevel.entity.BandSleep;

public class SleepDetailView extends View {

    private Paint basePaint;
    private Paint stagePaint;
    private int viewWidth;
    private int viewHeight;
    private float barWidth;
    private BandSleep sleepData;

    public SleepDetailView(Context context) {
        this(context, null);
    }

    public SleepDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs, defStyleAttr);
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyleAttr) {
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int baseColor = ContextCompat.getColor(context, R.color.sleep_awake_d0ccf);
        basePaint.setColor(baseColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is cached here; onDraw draws nothing while either side is zero.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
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
        if (sleepData != null && !TextUtils.isEmpty(sleepData.record)) {
            //清醒区域的顶部
            float topPaddingDeep = viewHeight * 2.0f / 3.0f;
            //浅睡区域的顶部
            float topPaddingAwake = viewHeight * 1.0f / 3.0f;
            //绘制填充区域
            canvas.drawRect(0, topPaddingDeep, viewWidth, viewHeight, basePaint);
            //划断睡眠记录
            String[] sleepRecords = sleepData.record.split(" ");
            int recordLength = sleepRecords.length;
            //最后面连续空白不绘制
            int gap = 0;
            // Counts "00" codes from the end until another code appears. For "01 10 00 00", gap is
            // 2, only "01 10" is drawn, and each bar takes half the width. If every code is "00",
            // the array becomes empty and only the base band remains.
            for (int j = recordLength - 1; j >= 0; j--) {
                if (!"00".equals(sleepRecords[j])) {
                    break;
                } else {
                    gap++;
                }
            }
            if (gap > 0) {
                String[] sleepRecordsTemp = new String[recordLength - gap];
                System.arraycopy(sleepRecords, 0, sleepRecordsTemp, 0, recordLength - gap);
                sleepRecords = sleepRecordsTemp;
                recordLength = sleepRecords.length;
            }
            //每条的宽度
            barWidth = viewWidth * 1.0f / recordLength;
            // Each bar after the first starts one pixel left of the previous right edge, so
            // fractional widths leave no seams. With width 300 and four codes, bar i spans 75i - 1
            // to 75(i + 1). The right >= viewWidth check stops once the float sums reach the edge.
            float left = 0;
            float right = 0;
            for (int i = 0; i < recordLength; i++) {
                if (right >= viewWidth) {
                    break;
                }
                if ("01".equals(sleepRecords[i])) {
                    stagePaint.setColor(ContextCompat.getColor(getContext(), R.color.sleep_light_9966ff));
                    canvas.drawRect(left, topPaddingAwake, right + barWidth, viewHeight, stagePaint);
                } else if ("10".equals(sleepRecords[i])) {
                    stagePaint.setColor(ContextCompat.getColor(getContext(), R.color.sleep_deep_7900f2));
                    canvas.drawRect(left, 0, right + barWidth, viewHeight, stagePaint);
                }
                right += barWidth;
                left = right - 1;
            }
        } else {
            // The strip runs from 10 dp, via dp2px, above the bottom edge down to it.
            float noDataPadding = viewHeight - DateUtils.dp2px(getContext(), 10);
            canvas.drawRect(0, noDataPadding, viewWidth, viewHeight, basePaint);
        }
    }

    public void setData(BandSleep sleepData) {
        this.sleepData = sleepData;
        // invalidate must be called on the UI thread.
        invalidate();
    }
}
