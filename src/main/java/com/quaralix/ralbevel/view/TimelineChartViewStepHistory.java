/*
 * Draws a horizontally scrollable bar chart of cursor rows, one bar per row, with the newest row
 * at the right and the selected bar kept at the horizontal center. setCursor posts a request to a
 * worker HandlerThread; the worker reads the rows into a SparseArray and swaps it in under lock,
 * then posts to the main thread to notify the listener and redraw. Touch drags change
 * scrollOffset, and releases start a fling on an OverScroller. computeScroll advances that fling,
 * snaps to the nearest bar once idle, and reports selection changes. Every read of the shared map,
 * peak value and scroll fields from either thread goes through lock.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.ralbevel.support.parser.FormatUtils;
import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.util2.DateUtils;

import java.text.NumberFormat;

/**
 * scrollOffset is measured in pixels from the newest bar: at 0 the last key sits at the center,
 * and at maxScrollOffset the first key does.
 */
public class TimelineChartViewStepHistory extends View {

    /**
     * Called on the main thread with a shared, reused entry, so a listener that keeps the values
     * must copy them before the next selection.
     */
    public interface OnChartSelectListener {
        void onSelect(ChartEntry entry);
    }

    /**
     * Holds the label and the four numbers read from one cursor row (columns 1 to 5); a single
     * instance is filled in again for every notification.
     */
    public static class ChartEntry {
        public String label;
        public double firstValue;
        public double secondValue;
        public double thirdValue;
        public double fourthValue;

        private ChartEntry() {
        }
    }

    /**
     * The order of these values matters, because the code compares with >= and > STATE_SCROLL to
     * mean a drag, fling or snap animation is in progress.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_GESTURE = 1;
    private static final int STATE_SCROLL = 2;
    private static final int STATE_OVERSCROLL = 3;
    private static final int STATE_ANIMATE = 4;

    /**
     * The same callback serves both handlers: MSG_REQUEST_DATA is sent to the worker handler, and
     * the other two are sent to the main handler.
     */
    private static final int MSG_REQUEST_DATA = 4;
    private static final int MSG_LOAD_DATA = 5;
    private static final int MSG_NOTIFY_OBSERVER = 1;

    private VelocityTracker velocityTracker;
    private OverScroller scroller;

    private Handler mainHandler;
    private Handler workHandler;
    private HandlerThread handlerThread;
    private OnChartSelectListener itemSelectedListener;

    private Cursor cursor;
    /**
     * Maps the cursor's integer key (column 0) to {label, value, second, third, fourth}; it is
     * replaced as a whole after each load, and readers take the reference under lock.
     */
    private SparseArray<Object[]> dataMap = new SparseArray<>();

    //最大数量的步数
    private double maxValue;
    /**
     * targetValue is compared against maxValue, the largest column-2 value of the current data,
     * both for scaling and for placing the dashed line.
     */
    private double targetValue;
    private boolean showTargetDashedLine;

    private float touchSlop;
    private float maxFlingVelocity;
    private float textHeight;
    /**
     * Horizontal distance between the centers of neighbouring bars, barItemWidth + barItemSpace,
     * set in updateItemMetrics.
     */
    private float itemStep;

    /**
     * Reused for every listener callback; releaseCursor blanks it.
     */
    private final ChartEntry barEntry = new ChartEntry();
    private final RectF chartRect = new RectF();
    private final RectF barRect = new RectF();
    private final RectF labelRect = new RectF();

    // Currently selected bar, -1 if none
    private int selectedIndex = -1;

    // Selection at the start of an animated scroll, reset to -1 when scrolling stops
    private long lastSelectedIndex = -1;

    private float scrollOffset = 0;
    private float lastScrollOffset = -1;
    private float maxScrollOffset = 0;
    private float downScrollOffset = 0;
    private float downX = 0;
    private float downY = 0;

    // How many bars fit the visible area
    private int visibleCount = 0;

    // Range of bars currently visible
    private final int[] visibleRange = new int[2];

    private int scrollState = STATE_IDLE;

    /**
     * MSG_REQUEST_DATA runs loadData on whichever looper receives it, which is the worker thread.
     * MSG_LOAD_DATA and MSG_NOTIFY_OBSERVER then deliver the selection on the main thread.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_DATA:
                    loadData();
                    return true;

                case MSG_LOAD_DATA:
                    scroller.forceFinished(true);
                    scrollState = STATE_IDLE;
                    notifySelectedItem();
                    ViewCompat.postInvalidateOnAnimation(TimelineChartViewStepHistory.this);
                    return true;

                case MSG_NOTIFY_OBSERVER:
                    notifySelectedItem();
                    return true;

                default:
                    return false;
            }
        }
    };

    //尺寸
    private float strokeWidth;
    private float footerBarHeight;
    private float footerLabelSize;
    private float barItemWidth;
    private float barItemSpace;
    private float iconPadding;

    private Bitmap targetIcon;
    private Paint iconPaint;

    //直线
    private Paint linePaint;

    //横平分指导线
    private Paint dashedLinePaint;

    //条形图顶部偏移（目标图标高度加间距）
    private float targetOffset;

    //日期标签颜色
    private int footerLabelColor;

    //条形图颜色
    private int barItemColor;

    //条形图选中颜色
    private int barItemSelectedColor;

    //条形图
    private Paint barPaint;

    //条形图选中颜色
    private Paint barSelectedPaint;

    //日期文本
    private TextPaint labelPaint;

    public TimelineChartViewStepHistory(Context context) {
        this(context, null);
    }

    public TimelineChartViewStepHistory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineChartViewStepHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.init(context, attrs, defStyleAttr);
    }

    /**
     * Guards dataMap, maxValue, selectedIndex and the scroll fields that both the worker thread
     * and the UI thread touch.
     */
    private final Object lock = new Object();

    /**
     * Held while the worker reads the cursor and while the main thread closes it.
     */
    private final Object cursorLock = new Object();

    /**
     * Halving the system touch slop lets a horizontal drag begin after a shorter move. updateRects
     * runs here while chartRect is still empty, and onLayout recomputes it once the size is known.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mainHandler = new Handler(Looper.getMainLooper(), handlerCallback);

        Resources res = getResources();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop() / 2;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        scroller = new OverScroller(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimelineChartViewAttrs);

        footerLabelColor = a.getColor(R.styleable.TimelineChartViewAttrs_footerLabelColor, ContextCompat.getColor(getContext(), R.color.step_footerbar_label_ffffff));
        barItemColor = a.getColor(R.styleable.TimelineChartViewAttrs_barItemColor, ContextCompat.getColor(getContext(), R.color.step_bar_item_82f0f3));
        barItemSelectedColor = a.getColor(R.styleable.TimelineChartViewAttrs_barSelectedItemColor, ContextCompat.getColor(getContext(), R.color.step_bar_item_selected_cbfeff));
        footerBarHeight = a.getDimension(R.styleable.TimelineChartViewAttrs_footerBarHeight, res.getDimension(R.dimen.footerBarHeight));
        footerLabelSize = a.getDimension(R.styleable.TimelineChartViewAttrs_footerLabelSize, res.getDimension(R.dimen.footerLabelSize));
        barItemWidth = a.getDimension(R.styleable.TimelineChartViewAttrs_barItemWidth, res.getDimension(R.dimen.barItemWidth));
        barItemSpace = a.getDimension(R.styleable.TimelineChartViewAttrs_barItemSpace, res.getDimension(R.dimen.barItemSpace));

        barPaint = new Paint();
        barPaint.setColor(barItemColor);

        barSelectedPaint = new Paint();
        barSelectedPaint.setColor(barItemSelectedColor);

        strokeWidth = DateUtils.dp2px(context, 1);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(strokeWidth);

        dashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setColor(Color.WHITE);
        dashedLinePaint.setStrokeWidth(1);

        //虚线指导线
        float[] intervals = new float[]{10.0f, 10.0f};  //直线和间隔各10

        // 第二个参数表示从哪进行移动
        PathEffect pathEffect = new DashPathEffect(intervals, 0);
        dashedLinePaint.setPathEffect(pathEffect);

        targetIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_target);
        iconPadding = DateUtils.dp2px(context, 5);
        // The space above the bars is the icon height plus a 5 dp padding. updateRects uses it as
        // barRect.top, and drawTargetLine uses it to place the icon.
        targetOffset = targetIcon.getHeight() + iconPadding;
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        labelPaint.setColor(footerLabelColor);
        labelPaint.setTextSize(footerLabelSize);

        // A transparent background is set only when the layout supplied none.
        if (getBackground() == null) {
            setBackgroundColor(Color.TRANSPARENT);
        }

        startBackgroundThread();

        updateTextMetrics();
        updateRects();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // startBackgroundThread does nothing while workHandler exists, so this only recreates the
        // worker after a detach has cleared it.
        startBackgroundThread();
    }

    /**
     * Stops the worker, closes the cursor, empties the data and returns the VelocityTracker to its
     * pool. A later attach starts a new worker, but the data must be supplied again through
     * setCursor.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handlerThread.quit();
        workHandler = null;
        handlerThread = null;
        releaseCursor();
        clearData();

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Read during the next draw; neither setter here triggers a redraw on its own.
     */
    public void setIsShowTargetDashedLine(boolean isShowTargetDashedLine) {
        this.showTargetDashedLine = isShowTargetDashedLine;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    public void setOnChartSelectListener(OnChartSelectListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Closes any previous cursor before taking ownership of the new one. It then makes sure the
     * worker exists, because requestData posts to workHandler. The rows are read later on the
     * worker thread.
     */
    public void setCursor(Cursor newCursor) {
        releaseCursor();
        startBackgroundThread();
        cursor = newCursor;
        requestData();
    }

    /**
     * Uses the scroller's current X rather than scrollOffset. A negative direction stays possible
     * until the oldest bar is reached, and a positive one until the newest bar (offset 0) is
     * reached.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        final int offset = (int) scroller.getCurrX();
        if (direction < 0) {
            return offset < maxScrollOffset;
        } else if (direction > 0) {
            return offset > 0;
        }
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    /**
     * Only the X distance from the down point moves the chart: scrollOffset = downScrollOffset +
     * deltaX, clamped to [0, maxScrollOffset], so dragging right reveals older bars.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        final int index = event.getActionIndex();
        final int pointerId = event.getPointerId(index);
        switch (action) {
            // Stops any running fling or snap so the drag starts from the offset the chart is
            // showing now.
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                scroller.forceFinished(true);
                scrollState = STATE_GESTURE;
                downScrollOffset = scrollOffset;
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                final float scrollDeltaX = (float) (event.getX() - downX);
                final float scrollDeltaY = (float) (event.getY() - downY);
                // Once a drag has started, scrollState stays at STATE_SCROLL or above, so later
                // moves keep scrolling even when back inside the slop.
                if (Math.abs(scrollDeltaX) > touchSlop || scrollState >= STATE_SCROLL) {
                    scrollOffset = downScrollOffset + scrollDeltaX;
                    // checkOverScroll runs before clamping so that it sees the unclamped offset.
                    if (scrollOffset < 0) {
                        // overscroll
                        checkOverScroll();
                        scrollOffset = 0;
                    } else if (scrollOffset > maxScrollOffset) {
                        // overscroll
                        checkOverScroll();
                        scrollOffset = (float) maxScrollOffset;
                    }
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    scrollState = STATE_SCROLL;
                    ViewCompat.postInvalidateOnAnimation(this);
                    return true;
                }
                // A vertical move beyond the slop that is not already a horizontal drag returns
                // false from the move.
                if (Math.abs(scrollDeltaY) > touchSlop || scrollState >= STATE_SCROLL) {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap or a short move only returns to idle; computeScroll then snaps the chart
                // to the nearest bar.
                if (scrollState < STATE_SCROLL) {
                    scrollState = STATE_IDLE;
                } else {
                    // Flings from the current offset with the tracked X velocity, bounded to [0,
                    // maxScrollOffset]. The state becomes STATE_OVERSCROLL so that computeScroll
                    // handles the end of the fling.
                    final int initX = (int) scrollOffset;
                    final int velocityX =
                            (int) VelocityTrackerCompat.getXVelocity(velocityTracker, pointerId);
                    scroller.forceFinished(true);
                    scrollState = STATE_OVERSCROLL;
                    scroller.fling(
                            initX, 0, velocityX, 0, 0, (int) maxScrollOffset, 0, 0);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Asks for a redraw only when the view's over-scroll mode allows it and the offset is outside
     * the valid range. With IF_CONTENT_SCROLLS, the data count must also reach visibleCount / 2,
     * rounded down.
     */
    private void checkOverScroll() {
        boolean canScrollOverflow;
        synchronized (lock) {
            canScrollOverflow = dataMap.size() >= (int) Math.floor(visibleCount / 2);
        }
        final int overscrollMode = ViewCompat.getOverScrollMode(this);
        if (overscrollMode == ViewCompat.OVER_SCROLL_ALWAYS
                || (overscrollMode == ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS
                && canScrollOverflow)) {
            final boolean shouldInvalidate =
                    scrollOffset > maxScrollOffset || scrollOffset < 0;
            if (shouldInvalidate) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Runs on every frame. It copies the fling or snap position into scrollOffset, leaves the
     * animating state when the scroller finishes, and keeps selectedIndex in step with the
     * centered bar.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        final boolean shouldInvalidate = scroller.computeScrollOffset();
        if (shouldInvalidate) {
            final float currentOffset = (float) scroller.getCurrX();
            // Positions outside [0, maxScrollOffset] return without changing scrollOffset and
            // without the selection update below.
            if (currentOffset > maxScrollOffset || currentOffset < 0) {
                return;
            }
            scrollOffset = currentOffset;
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (scrollState > STATE_SCROLL) {
            boolean canScrollOverflow;
            synchronized (lock) {
                canScrollOverflow = dataMap.size() >= (int) Math.floor(visibleCount / 2);
            }
            final int overscrollMode = ViewCompat.getOverScrollMode(this);
            boolean shouldRevertScroll =
                    overscrollMode == ViewCompat.OVER_SCROLL_ALWAYS
                            || overscrollMode == ViewCompat.OVER_SCROLL_IF_CONTENT_SCROLLS
                            && canScrollOverflow;
            if (shouldRevertScroll) {
                final float offset = scroller.getCurrX();
                shouldRevertScroll = offset > maxScrollOffset || offset < 0;
            }
            if (shouldRevertScroll) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                scrollState = STATE_IDLE;
                lastSelectedIndex = -1;
            }
        }
        // When idle, the chart snaps to the centered bar's exact offset. That snap sets
        // STATE_ANIMATE, so selection changes wait until the snap finishes and the state returns
        // to idle.
        final int newIndex = getIndexForOffset(scrollOffset);
        if (scrollState == STATE_IDLE) {
            scrollToIndex(newIndex);
        }
        if (selectedIndex != newIndex && scrollState != STATE_ANIMATE) {
            selectedIndex = newIndex;
            if (selectedIndex >= 0 || !shouldInvalidate) {
                // Posted to the main handler so the listener always runs on the UI thread.
                Message.obtain(mainHandler, MSG_NOTIFY_OBSERVER).sendToTarget();
            }
        }
    }

    /**
     * Takes a key, not a position. Keys absent from the map are ignored, and a distance of 1 px or
     * less counts as already there.
     */
    public void scrollToIndex(int position) {
        final float offset = getOffsetForIndex(position);
        if (offset < 0) {
            return;
        }
        if (Math.abs(scrollOffset - offset) > 1) {
            // The cast binds to the difference: from scrollOffset 47.5 toward offset 30, (int)17.5
            // = 17, so deltaX = -17 and the scroll runs from 47 to 30.
            final int deltaX = (int) (scrollOffset - offset) * -1;
            scroller.forceFinished(true);
            scrollState = STATE_ANIMATE;
            lastSelectedIndex = selectedIndex;
            scroller.startScroll((int) scrollOffset, 0, deltaX, 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Converts a key to an offset by its position in the sorted map: with 5 entries, position 4
     * gives 0 and position 0 gives 4 × itemStep. An unknown key returns -1.
     */
    private float getOffsetForIndex(int position) {
        SparseArray<Object[]> internalMap;
        synchronized (lock) {
            internalMap = dataMap;
        }
        final int index = internalMap.indexOfKey(position);
        if (index < 0) {
            return -1;
        } else {
            final int size = internalMap.size();
            return (float) itemStep * ((size - index) - 1);
        }
    }

    /**
     * Inverts getOffsetForIndex with a half-bar tolerance. With barItemWidth 20 and barItemSpace
     * 10 (itemStep 30, itemOffset 20) and 5 entries, offset 0 gives ceil(-0.67) = 0, which is
     * position 4. Offset 25 gives ceil(0.17) = 1, which is position 3. The result is the key at
     * that position, or -1 when the map is empty.
     */
    private int getIndexForOffset(float offset) {
        SparseArray<Object[]> internalMap;
        synchronized (lock) {
            internalMap = dataMap;
        }
        int position = internalMap.size() - 1;
        if (position < 0) {
            return -1;
        }
        final float itemOffset = barItemWidth / 2 + barItemSpace;
        return internalMap.keyAt(position - (int) Math.ceil((offset - itemOffset) / itemStep));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipRect(chartRect);
        SparseArray<Object[]> internalMap;
        double scaleMax;
        synchronized (lock) {
            internalMap = dataMap;
            // Bars are scaled to the larger of the target and the peak only when the target line
            // is shown. Otherwise the tallest bar fills barRect.
            scaleMax = showTargetDashedLine && targetValue > maxValue ? targetValue : maxValue;
        }
        boolean hasData = internalMap.size() > 0;
        if (hasData) {
            updateVisibleRange(internalMap.size());
            drawBars(canvas, internalMap, scaleMax);
            drawTargetLine(canvas);
            drawLabels(canvas, internalMap);
        }
        // The baseline under the bars is drawn even when there is no data.
        canvas.drawLine(0, barRect.bottom, barRect.right, barRect.bottom, linePaint);
    }

    /**
     * Draws nothing unless the line is enabled and the target is positive. The icon and the target
     * text are both placed relative to the dashed line.
     */
    private void drawTargetLine(Canvas canvas) {
        if (showTargetDashedLine && targetValue > 0) {
            // A target above the peak is the 100% height of the bars, so the line sits at
            // targetOffset, the top of barRect, with the icon drawn above it at y = 0.
            if (targetValue > maxValue) {
                Path path = new Path();
                path.moveTo(0, targetOffset);// 此点为多边形的起点
                path.lineTo(barRect.width(), targetOffset);
                canvas.drawPath(path, dashedLinePaint);
                canvas.drawBitmap(targetIcon, 0, 0, iconPaint);
                NumberFormat nf = FormatUtils.createDecimalFormat("#");
                canvas.drawText(nf.format(targetValue), 0, targetOffset + iconPadding + textHeight / 2, labelPaint);
            } else {
                // Height fraction target / max: with barRect height 200, target 5000 and max
                // 10000, y = 200 - 100 = 100, then shifted down by targetOffset to barRect's
                // coordinates.
                float targetLineY = (float) (barRect.height() - targetValue * 100 / maxValue * barRect.height() / 100);
                targetLineY += targetOffset;
                Path path = new Path();
                path.moveTo(0, targetLineY);// 此点为多边形的起点
                path.lineTo(barRect.width(), targetLineY);
                canvas.drawPath(path, dashedLinePaint);
                canvas.drawBitmap(targetIcon, 0, targetLineY - targetOffset, iconPaint);

                NumberFormat nf = FormatUtils.createDecimalFormat("#");
                // The target number is drawn below the line at the left edge, separated by
                // iconPadding.
                canvas.drawText(nf.format(targetValue), 0, targetLineY + iconPadding + textHeight / 2, labelPaint);
            }
        }
    }

    /**
     * Walks visibleRange from right to left. Each bar's center is placed itemStep × (distance from
     * the last position) to the left of the view center, then shifted by scrollOffset.
     */
    private void drawBars(Canvas canvas, SparseArray<Object[]> map, double scaleMax) {
        final float barOffset = barItemWidth / 2;
        final float barHeight = barRect.height();
        Paint internalBarPaint;
        Paint internalSelectedPaint;
        synchronized (lock) {
            internalBarPaint = barPaint;
            internalSelectedPaint = barSelectedPaint;
        }
        final float scrollLeft = barRect.left + barRect.width() / 2;
        final int mapSize = map.size() - 1;
        for (int i = visibleRange[1]; i >= visibleRange[0] && i <= map.size(); i--) {
            final float cx = (float) (scrollOffset + scrollLeft - itemStep * (mapSize - i));
            Object[] values = map.valueAt(i);
            double value = (Double) values[1];

            //柱状图的高度
            double percent = value * 100 / scaleMax;

            // With barHeight 200, value 3000 and scaleMax 6000, the percent is 50, so cy = 100 and
            // the bar covers the lower half of barRect.
            final float cy = (float) (barHeight - barHeight * percent / 100);
            final float left = (float) (cx - barOffset);
            final float right = (float) (cx + barOffset);
            // The highlight goes to the bar that straddles the center line, except during a snap
            // animation that is changing the selection.
            Paint paint = (left < scrollLeft && right > scrollLeft)
                    && (lastSelectedIndex == selectedIndex || scrollState != STATE_ANIMATE)
                    ? internalSelectedPaint
                    : internalBarPaint;

            float toop = cy;
            // Example: value 10 against 6000 leaves cy within 0.34 px of the bottom, so a nonzero
            // value is raised by 1 dp to stay visible.
            if (value > 0 && Math.abs(barHeight - cy) < 1) {
                toop = cy - DateUtils.dp2px(getContext(), 1);
            }

            canvas.drawRect(left, barRect.top + toop, right, barRect.top + barHeight, paint);
        }
    }

    /**
     * Labels share the bars' center formula. A "~" after the first character splits a label into a
     * first line and a second line drawn textHeight lower.
     */
    private void drawLabels(Canvas canvas, SparseArray<Object[]> map) {
        final int mapSize = map.size() - 1;
        final float scrollLeft = barRect.left + barRect.width() / 2;
        for (int i = visibleRange[1]; i >= visibleRange[0] && i <= map.size(); i--) {

            Object[] values = map.valueAt(i);
            String lable = (String) values[0];
            String lable2 = "";
            if (lable.indexOf("~") > 0) {
                String[] ls = lable.split("~");
                lable = ls[0];
                if (ls.length > 1) {
                    lable2 = ls[1];
                }
            }

            final float cx = (float) (scrollOffset + scrollLeft - itemStep * (mapSize - i));
            final float itemLeft = cx - labelPaint.measureText(lable) / 2;
            // The first baseline sits half a text height plus 7 dp below the axis line. The canvas
            // is saved and restored around the translate so each label starts from the same
            // origin.
            final float itemTop = labelRect.top + textHeight / 2 + DateUtils.dp2px(getContext(), 7);
            final int count = canvas.save();
            canvas.translate(itemLeft, itemTop);
            canvas.drawText(lable, 0, 0, labelPaint);

            //绘制第二行标签
            if (!lable2.isEmpty()) {
                canvas.drawText(lable2, 0, textHeight, labelPaint);
            }

            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // chartRect is the content area inside the padding, and the bar, label and item sizes are
        // all derived from it.
        chartRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        updateRects();
    }

    /**
     * Computes the inclusive range of map positions to draw, cached by scrollOffset.
     * loadDataFromCursor resets lastScrollOffset to -1 to force a new calculation.
     */
    private void updateVisibleRange(int count) {
        if (lastScrollOffset == scrollOffset) {
            return;
        }
        final int lastDay = count - 1;
        // Example: with 10 entries, itemStep 30, barItemWidth 20, visibleCount 12 and offset 0,
        // the current bar is 9 and rightDay = 9 + 6 = 15. That overflows by 6, so the right end is
        // 9 and the left end is 6 + 9 - 11 = 4, giving positions 4 to 9.
        final int currentDay = lastDay - (int) Math.floor((scrollOffset + barItemWidth / 2) / itemStep);
        final int rightDay = currentDay + (int) Math.ceil(visibleCount / 2);
        int deltaDays = 0;
        if (rightDay > lastDay) {
            deltaDays = rightDay - lastDay;
        }
        visibleRange[1] = rightDay > lastDay ? lastDay : rightDay;
        int leftDay = deltaDays + visibleRange[1] - (visibleCount - 1);
        if (leftDay < 0) {
            leftDay = 0;
        }
        visibleRange[0] = leftDay;
        lastScrollOffset = scrollOffset;
    }

    /**
     * The bar area starts at targetOffset and ends one stroke width above the footer; its height
     * is clamped at zero. The label area takes the footer height below the axis line.
     */
    private void updateRects() {
        barRect.set(chartRect);
        barRect.top = targetOffset;
        barRect.bottom = Math.max(chartRect.bottom - footerBarHeight - strokeWidth, 0);
        labelRect.set(chartRect);
        labelRect.top = barRect.bottom + strokeWidth;
        labelRect.bottom = barRect.bottom + footerBarHeight + strokeWidth;
        updateItemMetrics();
    }

    private void updateItemMetrics() {
        itemStep = barItemWidth + barItemSpace;
        // Adds two bars of slack to the count that fits the width. For example, 300 px at a step
        // of 30 gives 12.
        visibleCount = (int) Math.ceil(barRect.width() / itemStep) + 2;
    }

    /**
     * Synchronized on the view so that calls from init, attach and setCursor create at most one
     * worker while workHandler is set.
     */
    private synchronized void startBackgroundThread() {
        if (workHandler == null) {
            handlerThread = new HandlerThread("TimelineChartViewStepHistoryBackgroundThread");
            handlerThread.start();
            workHandler = new Handler(handlerThread.getLooper(), handlerCallback);
        }
    }

    /**
     * textHeight (descent minus ascent) spaces the label lines and positions the target number.
     */
    private void updateTextMetrics() {
        synchronized (lock) {
            Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
            textHeight = fontMetrics.descent - fontMetrics.ascent;
        }
    }

    private void requestData() {
        Message.obtain(workHandler, MSG_REQUEST_DATA).sendToTarget();
    }

    /**
     * Runs on the worker thread. It empties the data, reloads it, and then posts MSG_LOAD_DATA so
     * stopping any scroll, notification and redraw happen on the main thread.
     */
    private void loadData() {
        clearData();
        synchronized (cursorLock) {
            loadDataFromCursor();
        }
        Message.obtain(mainHandler, MSG_LOAD_DATA).sendToTarget();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void loadDataFromCursor() {
        // A missing, closed or empty cursor leaves the data that clearData just emptied.
        if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
            return;
        }

        double maxValue = 0;

        // Rows with a repeated key overwrite earlier ones. Only column 2 sets the peak, and it
        // starts at 0, so all-negative values leave a peak of 0.
        final SparseArray<Object[]> notifyMap = new SparseArray<>(cursor.getCount());
        do {
            int key = cursor.getInt(0);
            String label = cursor.getString(1);
            double value = cursor.getDouble(2);
            double secondValue = cursor.getDouble(3);
            double thirdValue = cursor.getDouble(4);
            double fourth = cursor.getDouble(5);
            if (value > maxValue) {
                maxValue = value;
            }

            Object[] data = new Object[]{label, value, secondValue, thirdValue, fourth};
            notifyMap.put(key, data);

        } while (cursor.moveToNext());

        final int length = notifyMap.size() - 1;
        // The oldest of n entries sits (n - 1) × itemStep from the center, which bounds both
        // dragging and flinging.
        final float maxScrollOffset = itemStep * length;

        synchronized (lock) {
            dataMap = notifyMap;
            this.maxValue = maxValue;
            this.maxScrollOffset = maxScrollOffset;
            lastScrollOffset = -1;

            //默认选中最后的条目
            selectedIndex = length;
            // Treats length as a key. With keys running 0..n-1 that is the last entry, whose
            // offset is 0, so the chart opens on the newest bar.
            scrollOffset = getOffsetForIndex(selectedIndex);

            updateTextMetrics();
        }
    }

    /**
     * Replaces the current map with an empty one under lock. maxScrollOffset is not reset here, and
     * loadDataFromCursor sets it again only for a usable cursor.
     */
    private void clearData() {
        synchronized (lock) {
            dataMap = new SparseArray<>();
            maxValue = 0;
            selectedIndex = -1;
            scrollOffset = 0;
        }
    }

    /**
     * Called only from the main handler, so the listener runs on the UI thread. No selection, or a
     * key missing from the map, sends nothing.
     */
    private void notifySelectedItem() {
        if (itemSelectedListener == null) {
            return;
        }
        ChartEntry entry = getItemAt(selectedIndex);
        if (entry == null) {
            return;
        }
        itemSelectedListener.onSelect(entry);
    }

    /**
     * Looks up by key and copies the row into the shared barEntry; -1 or an unknown key returns
     * null.
     */
    private ChartEntry getItemAt(int index) {
        if (index == -1) {
            return null;
        }

        Object[] values = null;
        synchronized (lock) {
            values = dataMap.get(index);
        }

        if (values == null) {
            return null;
        }
        barEntry.label = (String) values[0];
        barEntry.firstValue = (double) values[1];
        barEntry.secondValue = (double) values[2];
        barEntry.thirdValue = (double) values[3];
        barEntry.fourthValue = (double) values[4];
        return barEntry;
    }

    /**
     * Closes the cursor if it is still open, then clears the shared entry so a stale row is not
     * reported after the data changes.
     */
    private void releaseCursor() {
        synchronized (cursorLock) {
            if (cursor == null) {
                return;
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }

            cursor = null;
        }

        if (barEntry != null) {
            barEntry.label = "";
            barEntry.firstValue = 0;
            barEntry.secondValue = 0;
            barEntry.thirdValue = 0;
            barEntry.fourthValue = 0;

        }
    }

}
