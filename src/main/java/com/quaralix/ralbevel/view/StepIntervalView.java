/*
 * Draws a bar chart of StepInterval counts: one equal-width bar per entry, with 3 dp gaps and
 * heights scaled to the largest count. setData records the list, that maximum and the current
 * half-hour index. The next onMeasure turns the index into a touch position, so the current half
 * hour's bar starts selected. Touch down and move update touchX. onDraw paints the bar whose slot
 * holds touchX in the selected colour and passes it to the listener, so the callback fires during
 * drawing, again on every redraw.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralbevel.support.entity.StepInterval;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.util2.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class StepIntervalView extends View {
    public static final String TAG = "StepIntervalView";
    private int viewWidth;
    private int viewHeight;
    private Paint selectedPaint;
    private Paint normalPaint;
    private float bottomMargin;
    private float barGap;
    private float barWidth;

    private StepIntervalListener listener;

    // 标注触摸的位置
    private float touchX;

    // 按下或移动状态
    private int touchState;

    private ArrayList<StepInterval> stepList;
    /**
     * Half-hour slot of the day when setData ran, 0 to 47.
     */
    private int currentTimeIndex;
    /**
     * Set by setData and cleared once onMeasure has applied currentTimeIndex.
     */
    private boolean pendingInitialPosition;
    /**
     * Largest count in stepList; when it is 0, every bar is drawn as a minimum stub.
     */
    private int maxStepValue;

    public StepIntervalView(Context context) {
        this(context, null);
    }

    public StepIntervalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepIntervalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchState = -1;
        initPaints(context, attrs, defStyleAttr);
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyleAttr) {
        int normalColor = ContextCompat.getColor(context, R.color.step_bar_item_82f0f3);
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setColor(normalColor);
        int selectedColor = ContextCompat.getColor(context, R.color.step_bar_item_selected_cbfeff);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        bottomMargin = DateUtils.dp2px(getContext(), 5);
        // 每条之间的间隔
        barGap = DateUtils.dp2px(getContext(), 3);
        // With ten entries, width 300 and a 6 px gap, barWidth is (300 - 6 * 9) / 10 = 24.6. When
        // size is 0, barWidth keeps its old value.
        int size = stepList == null ? 0 : stepList.size();
        // 绘制条数
        if (size > 0) {
            // 每条的宽度
            barWidth = (viewWidth - barGap * (size - 1)) / size;
            // 初始值
            if (pendingInitialPosition) {
                pendingInitialPosition = false;
                // This is the centre of bar currentTimeIndex, and touchState 1 makes onDraw
                // highlight it as if pressed.
                touchX = currentTimeIndex * (barWidth + barGap) + barWidth / 2f;
                touchState = 1;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        if (stepList == null) {
            return;
        }
        float left = 0;
        float right;
        float realRight;
        float top;
        float bottom = viewHeight;
        int size = stepList.size();
        Paint barPaint;
        float leftPosition, rightPosition;
        for (int i = 0; i < size; i++) {
            StepInterval stepSegment = stepList.get(i);
            // 条的顶部
            if (maxStepValue == 0) {
                // 无数据时，顶部与底部padding等高
                top = viewHeight - bottomMargin;
            } else {
                // Counts must parse as integers. With height 200, bottomMargin 10, max 1000 and
                // count 250, top is 190 * 0.75 = 142.5. The largest count reaches the top edge. A
                // zero count leaves a stub bottomMargin tall, the same height used when
                // maxStepValue is 0, which avoids dividing by it.
                int stepCount = Integer.parseInt(stepSegment.count);
                if (stepCount == 0) {
                    top = viewHeight - bottomMargin;
                } else {
                    top = (viewHeight - bottomMargin) * (1 - stepCount * 1.0f / maxStepValue);
                }
            }
            // 条的右边
            realRight = left + barWidth;
            // 条的触摸范围
            leftPosition = left - barGap / 2;
            // The touch slot extends half a gap on each side, so each gap is split between its two
            // neighbours. The strict comparisons mean a touch exactly on a slot edge selects
            // neither bar.
            rightPosition = realRight + barGap / 2;
            // 判断是否取中了此条
            if (touchState > 0 && touchX > leftPosition && touchX < rightPosition) {
                // 是，绘制亮色
                barPaint = selectedPaint;
                // 回调
                if (listener != null) {
                    listener.onStepSelected(stepSegment);
                }
            } else {
                // 否，常规绘制
                barPaint = normalPaint;
            }
            right = realRight;
            canvas.drawRect(left, top, right, bottom, barPaint);
            left = right + barGap;
        }
    }

    public void setData(ArrayList<StepInterval> stepList) {
        this.stepList = stepList;
        // Collections.max throws on an empty list, so stepList must be non-null and non-empty.
        StepInterval maxValue = Collections.max(stepList, new Comparator<StepInterval>() {
            @Override
            public int compare(StepInterval segment1, StepInterval segment2) {
                return compareByValue(segment1, segment2);
            }

            // Orders by the count parsed as an integer, so "900" ranks below "1000", unlike string
            // order.
            public int compareByValue(StepInterval segment1, StepInterval segment2) {
                int delta1 = Integer.parseInt(segment1.count);
                int delta2 = Integer.parseInt(segment2.count);
                if (delta1 > delta2) {
                    return 1;
                } else if (delta1 < delta2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        this.maxStepValue = Integer.parseInt(maxValue.count);

        // 当前时间所在的半小时序号
        Calendar calendar = Calendar.getInstance();
        // Minutes since midnight divided by 30: 14:45 gives 885 / 30 = 29.
        this.currentTimeIndex = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / 30;
        // This takes effect at the next measure pass, which also computes barWidth.
        this.pendingInitialPosition = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true for ACTION_DOWN lets the following move events reach this view.
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchState = 1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // A move outside 0 to viewWidth is not consumed and requests no redraw, though
                // touchX keeps the new value.
                if (touchX < 0 || touchX > viewWidth) {
                    return false;
                }
                touchState = 2;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // Up and cancel are consumed but leave touchState and touchX unchanged, so the last
            // touched bar stays highlighted.
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return false;
        }
        return true;
    }

    public void setListener(StepIntervalListener listener) {
        this.listener = listener;
    }

    public interface StepIntervalListener {
        void onStepSelected(StepInterval segment);
    }
}
