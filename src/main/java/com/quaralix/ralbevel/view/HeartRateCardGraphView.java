/*
 * Plots one day of heart-rate samples as a line against a 24-hour x axis. setDatas stores the list
 * and derives an estimated maximum of 220 minus the user's age. onDraw picks the y range from the
 * samples' minimum and maximum, or uses 40 to that estimate when there is a single sample or all
 * samples are equal. drawGraph then maps each sample's minute of day and value to pixels inside
 * the bounds set by onLayout. Neighbors within 30 minutes are joined by cubic curves, isolated
 * samples get short stubs, and the stroke uses a vertical gradient from startColor at the bottom
 * to endColor at the top.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.entity.BandHeartRate;
import com.quaralix.ralbevel.entity.BandUserInfo;
import com.quaralix.ralbevel.util2.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 心率折线图
 * @ClassPath com.quaralix.ralbevel.view.HeartRateCardGraphView
 */
public class HeartRateCardGraphView extends View {

    private Paint linePaint;
    private int startColor = 0xffff1f4a;
    private int endColor = 0xffff4d97;
    /**
     * Default stroke width in pixels, replaced by attribute index 2 when it is set.
     */
    private int strokeWidth = 2;

    private final RectF bounds = new RectF();
    private float contentWidth;
    private float contentHeight;
    private int topMargin;
    private int bottomMargin;
    private int maxValue;
    private int minValue;
    /**
     * Fallback top of the y range, computed as 220 minus age in setDatas.
     */
    private int estimatedMaxValue;
    private ArrayList<BandHeartRate> datas;
    private GraphPoint[] points;
    private float xScale;
    private float yScale;
    private int viewWidth;
    private int viewHeight;

    public HeartRateCardGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        datas = new ArrayList<>();
        init(context, attrs, defStyleAttr);
    }

    public HeartRateCardGraphView(Context context) {
        this(context, null);
    }

    public HeartRateCardGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HeartRateCardGraphViewAttrs);
        // Attribute indices: 0 is the start color, 1 the end color, 2 the stroke width. The
        // dimension is truncated to whole pixels.
        strokeWidth = (int) array.getDimension(2, strokeWidth);
        startColor = array.getColor(0, startColor);
        endColor = array.getColor(1, endColor);
        array.recycle();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(startColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        // 5 dp is kept free at the top and bottom so extreme values do not touch the edges.
        topMargin = DateUtils.dp2px(getContext(), 5);
        bottomMargin = DateUtils.dp2px(getContext(), 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // With one sample there is no spread, so the range becomes 40 to the estimate. Example:
        // age 30 gives a range of 40 to 190.
        if (datas.size() == 1) {
            minValue = 40;
            maxValue = estimatedMaxValue;
        } else {
            // The comparator compares parsed integers, so "100" ranks above "95", unlike string
            // order. Any non-numeric value makes Integer.parseInt throw NumberFormatException
            // during drawing.
            maxValue = Integer.parseInt(Collections.max(datas, new Comparator<BandHeartRate>() {
                @Override
                public int compare(BandHeartRate lhs, BandHeartRate rhs) {
                    int l = Integer.parseInt(lhs.value);
                    int r = Integer.parseInt(rhs.value);
                    if (l > r)
                        return 1;
                    else if (l < r)
                        return -1;
                    else
                        return 0;
                }
            }).value);
            minValue = Integer.parseInt(Collections.min(datas, new Comparator<BandHeartRate>() {
                @Override
                public int compare(BandHeartRate lhs, BandHeartRate rhs) {
                    int l = Integer.parseInt(lhs.value);
                    int r = Integer.parseInt(rhs.value);
                    if (l > r)
                        return 1;
                    else if (l < r)
                        return -1;
                    else
                        return 0;
                }
            }).value);
            // Equal minimum and maximum would make the yScale divisor zero. Example: all samples
            // at 72 fall back to the range 40 to the estimate.
            if (maxValue == minValue) {
                minValue = 40;
                maxValue = estimatedMaxValue;
            }
        }
        drawGraph(canvas);
    }

    /**
     * 绘制折线图
     *
     * @param canvas
     */
    private void drawGraph(Canvas canvas) {
        /**
         * 计算缩放比例
         */
        xScale = contentWidth / (1000 * 1440 / 1000f);
        // xScale (set just above) is pixels per minute over 1440 minutes; contentWidth 720 gives
        // 0.5. yScale is pixels per bpm inside the margins. Example: 100 px usable height over a
        // range of 60 to 120 gives about 1.67.
        yScale = (contentHeight - bottomMargin - topMargin) / (maxValue - minValue);
        /**
         * 数据点
         */
        int size = datas.size();
        // The points array is rebuilt on every draw from the current samples.
        points = new GraphPoint[size];
        for (int i = 0; i < size; i++) {
            BandHeartRate value = datas.get(i);
            String time = value.time;
            int heartRate = Integer.parseInt(value.value);
            // Only hour and minute are used, so samples from different dates fall on the same
            // minute of day.
            Calendar calendar = DateUtils.parseCalendar(time, "yyyy-MM-dd HH:mm");
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int minuteOfDay = hour * 60 + minute;
            GraphPoint point = new GraphPoint();
            point.posX = (bounds.left + minuteOfDay * xScale);
            // Higher rates sit higher on screen. Example: contentHeight 110, both margins 5,
            // minValue 60, yScale 100/60: a rate of 60 maps to y = 105 and a rate of 120 maps to y
            // = 5.
            point.posY = (contentHeight - bottomMargin - topMargin - (heartRate - minValue) * yScale + bottomMargin);
            points[i] = point;
        }
        /**
         * 反转数据点顺序
         */
        List<GraphPoint> pointList = Arrays.asList(points);
        // Arrays.asList is backed by the array, so this reverses points itself. The loop below
        // treats a next point lying to the left as a break, so curves join only points whose x
        // increases.
        Collections.reverse(pointList);
        /**
         * 绘制折线
         */
        Path path = new Path();
        for (int i = 0; i < size; i++) {
            float curX = points[i].posX;
            float curY = points[i].posY;
            float nextX = 0;
            float nextY = 0;
            float prevX = 0;
            float prevY = 0;
            if (i + 1 < size) {
                nextX = points[i + 1].posX;
                nextY = points[i + 1].posY;
            }
            if (i - 1 >= 0) {
                prevX = points[i - 1].posX;
                prevY = points[i - 1].posY;
            }
            // A point gets a stub when it is first, or its previous point is more than 30 minutes
            // (xScale * 30 px) to the left, and its next point is more than 30 minutes to the
            // right or lies to its left. For the last point nextX stays 0, which counts as lying
            // to the left whenever curX is above 0. Example with xScale 0.5: neighbors at x 250
            // and 350 around x 300 are each 50 px away, over the 15 px threshold.
            if (((i - 1 >= 0 && curX - prevX - xScale * 30 > 0.001)) || i == 0) {
                if (nextX - curX - xScale * 30 > 0.001 || nextX - curX < 0) {
                    GraphPoint point = new GraphPoint();
                    int offsetX = DateUtils.dp2px(getContext(), xScale);
                    int offsetY = DateUtils.dp2px(getContext(), yScale);
                    // The stub starts from a point offset up and to the left of the sample,
                    // flipped right or down where that offset would leave the bounds. The offsets
                    // treat the scales as dp values converted to pixels.
                    if (points[i].posX - offsetX < bounds.left)
                        point.posX = points[i].posX + offsetX;
                    else if (points[i].posX + offsetX > bounds.right)
                        point.posX = points[i].posX - offsetX;
                    else
                        point.posX = points[i].posX - offsetX;
                    if (points[i].posY + offsetY > bounds.bottom)
                        point.posY = points[i].posY - offsetY;
                    else if (points[i].posY - offsetY < bounds.top)
                        point.posY = points[i].posY + offsetY;
                    else
                        point.posY = points[i].posY - offsetY;
                    path.moveTo(point.posX, point.posY);
                    path.lineTo(curX, curY);
                    continue;
                }
            }
            // A point whose next point lies within 30 minutes to the right gets a cubic curve to
            // it, with both control points at the midpoint x. Example: x 300 to x 310 puts both
            // controls at x 305, giving flat tangents at each end.
            if (!(nextX - curX - xScale * 30 > 0.001) && !(nextX - curX < 0)) {
                path.moveTo(points[i].posX, points[i].posY);
                float xc = (curX + nextX) / 2;
                path.cubicTo(xc, curY, xc, nextY, nextX, nextY);
            }
        }
        float[] positions = new float[]{0, 1.0F};
        int[] colors = new int[2];
        colors[0] = startColor;
        colors[1] = endColor;
        // Vertical gradient from bottom (startColor) to top (endColor), clamped outside the
        // bounds.
        Shader shader = new LinearGradient(bounds.left, bounds.bottom, bounds.left, bounds.top, colors, positions, Shader.TileMode.CLAMP);
        linePaint.setShader(shader);
        canvas.drawPath(path, linePaint);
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
        // The bounds cover the whole view from its origin, so the content size equals the measured
        // size.
        bounds.set(0, 0, viewWidth, viewHeight);
        contentWidth = bounds.right - bounds.left;
        contentHeight = bounds.bottom - bounds.top;
    }

    public void setDatas(ArrayList<BandHeartRate> datas) {
        this.datas = datas;
        // The age is read from a freshly built BandUserInfo on each call. Example: age 25 gives
        // estimatedMaxValue 195.
        int age = new BandUserInfo.Builder(getContext()).build().age;
        estimatedMaxValue = 220 - age;
        invalidate();
    }

    /**
     * Pixel coordinates of one sample on the canvas.
     */
    class GraphPoint {
        public float posX;
        public float posY;

        GraphPoint() {
        }
    }
}
