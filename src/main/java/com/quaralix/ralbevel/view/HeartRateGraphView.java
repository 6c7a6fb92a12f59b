/*
 * Plots one day of heart-rate samples as a smoothed line, with x as the minute of the day and y as
 * the bpm scaled between the lowest and highest sample, and measures how many minutes the line
 * spends in three heart-rate zones. setDatas stores the samples, derives the zone thresholds from
 * the user's age and requests a redraw, while onMeasure and onLayout fix the plot rectangle. Each
 * onDraw runs in a fixed order: drawAxisLabels sets minValue and maxValue, drawHeartRateCurve
 * turns them into pixel scales and fills points, and calculateZoneLengths walks those points to
 * total the zone minutes and hands them to the listener. The zone totals therefore change only
 * when the view draws, and stay zero until it has drawn once with data.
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

import com.ralbevel.support.util.AppLogger;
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
 * 心率图表View
 */
public class HeartRateGraphView extends View {
    // 坐标轴颜色
    private int axisColor = 0xFF47E6E8;
    // 坐标轴标签文字大小，以px为单位，默认值为20
    private int textSize = 20;
    // 坐标轴线条大小，默认值为2
    private int gridStrokeWidth = 2;
    // 燃脂区间以下的心率颜色
    private int colorZone1 = 0xFF41E6E2;
    // 燃脂区间的心率颜色
    private int colorZone2 = 0xFFFCC918;
    // 有氧区间的心率颜色
    private int colorZone3 = 0xFFFF8810;
    // 最高区间的心率颜色
    private int colorZone4 = 0xFFFE4826;
    // 心率线条宽度，默认值为2
    private int lineStrokeWidth = 2;
    // view宽高
    private int viewWidth, viewHeight;
    // view中心点
    private int centerX, centerY;
    // 画笔
    private Paint textPaint, gridPaint, linePaint;
    // 绘制区域
    private final RectF graphRect = new RectF();
    // 图表的长宽
    private float graphWidth, graphHeight;
    // 最大，最小心率
    private int maxValue, minValue;
    // 预留一个底部位置，避免文字被裁减
    private int bottomMargin;
    // 心率集合
    private ArrayList<BandHeartRate> heartRates = new ArrayList<>();
    // 三个活动区间的Y坐标值
    private float fatBurnLineY, heartLungLineY, peakLineY;
    // 一分钟占用多少像素
    private float pixelsPerMinute;
    // 1bpm占用多少像素
    private float pixelsPerBpm;
    // 最大心率，最高心率达标区间，有氧心率达标区间,燃脂心率达标区间
    private int maxHeartRate, peakZoneBpm, heartLungZoneBpm, fatBurnZoneBpm;
    /**
     * Minutes from the last draw spent at or above the fat-burn threshold but below the heart-lung
     * one; reset and recomputed by calculateZoneLengths on every draw.
     */
    private float fatBurnLength;
    /**
     * Minutes between the heart-lung and peak thresholds; stays zero when no sample rises above
     * the heart-lung threshold.
     */
    private float heartLungLength;
    /**
     * Minutes above the peak threshold; only the last branch of calculateZoneLengths adds to it.
     */
    private float peakLength;
    /**
     * Pixel positions of the samples, rebuilt by each drawHeartRateCurve and then reversed in
     * place, so index 0 holds the last entry of heartRates; calculateZoneLengths reads this same
     * reversed array.
     */
    private Point[] points;
    /**
     * textHeight is the absolute sum of the font metrics top and bottom, and textWidth the width
     * of "9999"; together they inset graphRect so the bpm labels fit to its left and above and
     * below it.
     */
    private int textHeight, textWidth;
    /**
     * Optional; when set it is called at the end of every draw that has a size and data.
     */
    private LengthListener listener;

    /**
     * Chains to the three-argument constructor with no attributes, so the field initialisers act
     * as the defaults.
     */
    public HeartRateGraphView(Context context) {
        this(context, null);
    }

    public HeartRateGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartRateGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints are built here once; later draws only change linePaint's shader and colour.
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartRateGraphViewAttrs);
        // 坐标轴颜色
        axisColor = typedArray.getColor(5, axisColor);
        // 坐标轴标签文字大小
        textSize = (int) typedArray.getDimension(6, textSize);
        // 心率线条宽度
        lineStrokeWidth = (int) typedArray.getDimension(4, lineStrokeWidth);
        // Colours and sizes are read by raw index into the HeartRateGraphViewAttrs array instead
        // of named constants, so reordering or renaming the declared attributes can shift which
        // value each index reads.
        colorZone1 = typedArray.getColor(2, colorZone1);
        colorZone2 = typedArray.getColor(0, colorZone2);
        colorZone3 = typedArray.getColor(1, colorZone3);
        colorZone4 = typedArray.getColor(3, colorZone4);
        typedArray.recycle();

        // 绘制坐标轴文字的画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(axisColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Used as the baseline of the top label and, halved, as the vertical inset of graphRect.
        textHeight = (int) Math.abs(fontMetrics.top + fontMetrics.bottom);
        // Reserves four digits' width for the label column, which becomes graphRect.left; a wider
        // label would run into the plot.
        textWidth = (int) textPaint.measureText("9999");
        // 画网格线的画笔
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(axisColor);
        gridPaint.setStrokeWidth(gridStrokeWidth);
        // 画心率的画笔
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Initial colour only; drawHeartRateCurve replaces it with a gradient shader whenever the
        // data rises above the fat-burn threshold.
        linePaint.setColor(colorZone1);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);

        bottomMargin = DateUtils.dp2px(getContext(), 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are zero until the first measure, so nothing is drawn before layout.
        if (viewWidth == 0 || viewHeight == 0)
            return;
        // heartRates only changes through setDatas, so non-empty data also means the zone
        // thresholds have been set.
        if (heartRates == null || heartRates.isEmpty()) {
            return;
        }
        // The order is required: drawAxisLabels sets minValue and maxValue, drawHeartRateCurve
        // uses them to set the pixel scales and build points, and calculateZoneLengths needs all
        // three.
        drawAxisLabels(canvas);
        drawGridLines(canvas);
        drawHeartRateCurve(canvas);
        calculateZoneLengths(canvas);
    }

    // 计算各心率区间的时长（分钟）
    private void calculateZoneLengths(Canvas canvas) {
        // Screen y grows downward, so in the tests below a sample under a threshold line has a
        // larger y than the line.
        fatBurnLength = 0;
        heartLungLength = 0;
        peakLength = 0;
        // The branch is chosen by the highest sample, so only thresholds the data reaches are
        // used, and with maxValue at or below fatBurnZoneBpm all totals stay zero. With age 30 the
        // thresholds are 122, 144 and 182 bpm, so a day peaking at 150 takes the fat-burn plus
        // heart-lung branch.
        if (maxValue <= fatBurnZoneBpm) {
            // 未达到燃脂区间，无需计算
        } else if (maxValue <= heartLungZoneBpm) {
            // 燃脂心率达标区间
            fatBurnLineY = graphRect.bottom - (fatBurnZoneBpm - minValue) * pixelsPerBpm;
            // Each pair of neighbouring points is treated as a straight segment, even though the
            // drawn line is a cubic curve, and its horizontal width in each zone is divided by
            // pixelsPerMinute to give minutes.
            for (int i = 0; i < points.length - 1; i++) {
                Point prePoint = points[i];
                Point nextPoint = points[i + 1];
                // 相邻两点间隔超过30分钟则不计算
                float v = nextPoint.x - prePoint.x - pixelsPerMinute * 30;
                if ((v > 0.001)) {
                    continue;
                }
                // 两点都在燃脂区间以下
                if (fatBurnLineY < prePoint.y && fatBurnLineY <= nextPoint.y) {
                    continue;
                }
                if (fatBurnLineY <= prePoint.y && fatBurnLineY < nextPoint.y) {
                    continue;
                }
                // Reaching here, the next point must be strictly above the line, so the segment
                // climbs across it and the part above is found by similar triangles: with x from 0
                // to 10, y from 100 to 60 and the line at 80, t is 0.25 and f is 5 px, half the
                // segment.
                if (fatBurnLineY < prePoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float fatBurnLineY = this.fatBurnLineY;
                    float t = (nextPointX - prePointX) / (prePointY - nextPointY);
                    float f = (fatBurnLineY - nextPointY) * t;
                    fatBurnLength += f / pixelsPerMinute;
                    continue;
                }
                // Mirror case: the segment starts above the line and drops below it, so the
                // counted part is the stretch before the crossing.
                if (fatBurnLineY < nextPoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float fatBurnLineY = this.fatBurnLineY;
                    float t = (nextPointX - prePointX) / (nextPointY - prePointY);
                    float f = (fatBurnLineY - prePointY) * t;
                    fatBurnLength += f / pixelsPerMinute;
                    continue;
                }
                // Both ends at or above the line, so the whole width counts.
                if (fatBurnLineY >= prePoint.y && fatBurnLineY >= nextPoint.y) {
                    fatBurnLength += (nextPoint.x - prePoint.x) / pixelsPerMinute;
                    continue;
                }
                AppLogger.info("未处理情况");
            }
        } else if (maxValue <= peakZoneBpm) {
            // 燃脂，有氧心率达标区间
            fatBurnLineY = graphRect.bottom - (fatBurnZoneBpm - minValue) * pixelsPerBpm;
            heartLungLineY = graphRect.bottom - (heartLungZoneBpm - minValue) * pixelsPerBpm;
            for (int i = 0; i < points.length - 1; i++) {
                Point prePoint = points[i];
                Point nextPoint = points[i + 1];
                // 相邻两点间隔超过30分钟则不计算
                float v = nextPoint.x - prePoint.x - pixelsPerMinute * 30;
                if ((v > 0.001)) {
                    continue;
                }
                // 两点都在燃脂区间以下
                if (fatBurnLineY < prePoint.y && fatBurnLineY <= nextPoint.y) {
                    continue;
                }
                if (fatBurnLineY <= prePoint.y && fatBurnLineY < nextPoint.y) {
                    continue;
                }
                // Starts below the fat-burn line and ends inside the fat-burn band, so only the
                // part above the fat-burn line is counted.
                if (fatBurnLineY < prePoint.y && heartLungLineY <= nextPoint.y) {
                    float f = (nextPoint.x - prePoint.x) / (prePoint.y - nextPoint.y) * (fatBurnLineY - nextPoint.y);
                    fatBurnLength += f / pixelsPerMinute;
                    continue;
                }
                // Starts below fat-burn and ends above heart-lung: f1 is the width above
                // heart-lung and f2 the width above fat-burn, so the fat-burn share is f2 - f1.
                if (fatBurnLineY < prePoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float fatBurnLineY = this.fatBurnLineY;
                    float heartLungLineY = this.heartLungLineY;
                    float t = (nextPointX - prePointX) / (prePointY - nextPointY);
                    float f1 = (heartLungLineY - nextPointY) * t; // 有氧
                    float f2 = (fatBurnLineY - nextPointY) * t; // 燃脂
                    heartLungLength += f1 / pixelsPerMinute;
                    fatBurnLength += (f2 - f1) / pixelsPerMinute;
                    continue;
                }
                // Mirror of the case above: falls from the fat-burn band to below the fat-burn
                // line.
                if (fatBurnLineY < nextPoint.y && heartLungLineY <= prePoint.y) {
                    float f = (nextPoint.x - prePoint.x) / (nextPoint.y - prePoint.y) * (fatBurnLineY - prePoint.y);
                    fatBurnLength += f / pixelsPerMinute;
                    continue;
                }
                // Falls from above heart-lung to below fat-burn; f1 and f2 are measured from the
                // start point instead.
                if (fatBurnLineY < nextPoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float fatBurnLineY = this.fatBurnLineY;
                    float heartLungLineY = this.heartLungLineY;
                    float t = (nextPointX - prePointX) / (nextPointY - prePointY);
                    float f1 = (heartLungLineY - prePointY) * t; // 有氧
                    float f2 = (fatBurnLineY - prePointY) * t; // 燃脂
                    heartLungLength += f1 / pixelsPerMinute; // 线段上的有氧时长
                    fatBurnLength += (f2 - f1) / pixelsPerMinute;
                    continue;
                }
                // 整段位于燃脂区间
                if (heartLungLineY < prePoint.y && fatBurnLineY >= prePoint.y && heartLungLineY < nextPoint.y && fatBurnLineY >= nextPoint.y) {
                    fatBurnLength += (nextPoint.x - prePoint.x) / pixelsPerMinute;
                    continue;
                }
                // By now both ends are at or above the fat-burn line, so this segment rises from
                // the fat-burn band to or past the heart-lung line; the width above it is
                // heart-lung time and the rest fat-burn.
                if (heartLungLineY < prePoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float heartLungLineY = this.heartLungLineY;
                    float f = (nextPointX - prePointX) / (prePointY - nextPointY) * (heartLungLineY - nextPointY);
                    heartLungLength += f / pixelsPerMinute; // 线段上的有氧时长
                    fatBurnLength += (nextPointX - prePointX - f) / pixelsPerMinute;
                    continue;
                }
                // Mirror: falls from the heart-lung level into the fat-burn band.
                if (heartLungLineY < nextPoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float heartLungLineY = this.heartLungLineY;
                    float f = (nextPointX - prePointX) / (nextPointY - prePointY) * (heartLungLineY - prePointY);
                    heartLungLength += f / pixelsPerMinute; // 线段上的有氧时长
                    fatBurnLength += (nextPointX - prePointX - f) / pixelsPerMinute;
                    continue;
                }
                // 整段位于有氧区间
                if (heartLungLineY >= prePoint.y && heartLungLineY >= nextPoint.y) {
                    heartLungLength += (nextPoint.x - prePoint.x) / pixelsPerMinute;
                    continue;
                }
                AppLogger.info("未处理情况");
            }
        } else {
            // 燃脂，有氧，最高心率达标区间
            fatBurnLineY = graphRect.bottom - (fatBurnZoneBpm - minValue) * pixelsPerBpm;
            heartLungLineY = graphRect.bottom - (heartLungZoneBpm - minValue) * pixelsPerBpm;
            peakLineY = graphRect.bottom - (peakZoneBpm - minValue) * pixelsPerBpm;
            for (int i = 0; i < points.length - 1; i++) {
                Point prePoint = points[i];
                Point nextPoint = points[i + 1];
                // 相邻两点间隔超过30分钟则不计算
                float v = nextPoint.x - prePoint.x - pixelsPerMinute * 30;
                if ((v > 0.001)) {
                    continue;
                }
                // 两点都在燃脂区间以下
                if (fatBurnLineY < prePoint.y && fatBurnLineY <= nextPoint.y) {
                    continue;
                }
                if (fatBurnLineY <= prePoint.y && fatBurnLineY < nextPoint.y) {
                    continue;
                }
                if (fatBurnLineY < prePoint.y && heartLungLineY <= nextPoint.y) {
                    float f = (nextPoint.x - prePoint.x) / (prePoint.y - nextPoint.y) * (fatBurnLineY - nextPoint.y);
                    fatBurnLength += f / pixelsPerMinute;
                    continue;
                }
                // Below fat-burn to inside the heart-lung band, which here includes a point
                // exactly on the peak line: a two-way split as in the previous branch.
                if (fatBurnLineY < prePoint.y && peakLineY <= nextPoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float fatBurnLineY = this.fatBurnLineY;
                    float heartLungLineY = this.heartLungLineY;
                    float t = (nextPointX - prePointX) / (prePointY - nextPointY);
                    float f1 = (heartLungLineY - nextPointY) * t; // 有氧
                    float f2 = (fatBurnLineY - nextPointY) * t; // 燃脂
                    heartLungLength += f1 / pixelsPerMinute;
                    fatBurnLength += (f2 - f1) / pixelsPerMinute;
                    continue;
                }
                // Below fat-burn to above peak, a three-way split: bands get f3, f1 - f3 and f2 -
                // f1. For a 12 px segment rising from y 120 to 60 with lines at 110, 90 and 70, t
                // is 0.2 and f2, f1 and f3 are 10, 6 and 2 px, giving 4, 4 and 2 px, with the
                // first 2 px below fat-burn.
                if (fatBurnLineY < prePoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float fatBurnLineY = this.fatBurnLineY;
                    float heartLungLineY = this.heartLungLineY;
                    float peakLineY = this.peakLineY;
                    float t = (nextPointX - prePointX) / (prePointY - nextPointY);
                    float f1 = (heartLungLineY - nextPointY) * t; // 有氧
                    float f2 = (fatBurnLineY - nextPointY) * t; // 燃脂
                    float f3 = (peakLineY - nextPointY) * t; // 最高区间
                    peakLength += f3 / pixelsPerMinute;
                    heartLungLength += (f1 - f3) / pixelsPerMinute;
                    fatBurnLength += (f2 - f1) / pixelsPerMinute;
                    continue;
                }
                // Falls from the fat-burn band to below the fat-burn line.
                if (fatBurnLineY < nextPoint.y && heartLungLineY <= prePoint.y) {
                    float f = (nextPoint.x - prePoint.x) / (nextPoint.y - prePoint.y) * (fatBurnLineY - prePoint.y);
                    fatBurnLength += f / pixelsPerMinute;
                    continue;
                }
                // Falls from the heart-lung band to below fat-burn.
                if (fatBurnLineY < nextPoint.y && peakLineY <= prePoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float fatBurnLineY = this.fatBurnLineY;
                    float heartLungLineY = this.heartLungLineY;
                    float t = (nextPointX - prePointX) / (nextPointY - prePointY);
                    float f1 = (heartLungLineY - prePointY) * t; // 有氧
                    float f2 = (fatBurnLineY - prePointY) * t; // 燃脂
                    heartLungLength += f1 / pixelsPerMinute;
                    fatBurnLength += (f2 - f1) / pixelsPerMinute;
                    continue;
                }
                // Falls from above the peak line to below fat-burn; the same three widths are
                // measured from the start point.
                if (fatBurnLineY < nextPoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float fatBurnLineY = this.fatBurnLineY;
                    float heartLungLineY = this.heartLungLineY;
                    float peakLineY = this.peakLineY;
                    float t = (nextPointX - prePointX) / (nextPointY - prePointY);
                    float f1 = (heartLungLineY - prePointY) * t; // 有氧
                    float f2 = (fatBurnLineY - prePointY) * t; // 燃脂
                    float f3 = (peakLineY - prePointY) * t; // 最高区间
                    peakLength += f3 / pixelsPerMinute;
                    heartLungLength += (f1 - f3) / pixelsPerMinute;
                    fatBurnLength += (f2 - f1) / pixelsPerMinute;
                    continue;
                }
                // 整段位于燃脂区间
                if (heartLungLineY < prePoint.y && fatBurnLineY >= prePoint.y && heartLungLineY < nextPoint.y && fatBurnLineY >= nextPoint.y) {
                    fatBurnLength += (nextPoint.x - prePoint.x) / pixelsPerMinute;
                    continue;
                }
                // From the fat-burn band into the heart-lung band.
                if (heartLungLineY < prePoint.y && peakLineY <= nextPoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float heartLungLineY = this.heartLungLineY;
                    float f = (nextPointX - prePointX) / (prePointY - nextPointY) * (heartLungLineY - nextPointY);
                    heartLungLength += f / pixelsPerMinute; // 线段上的有氧时长
                    fatBurnLength += (nextPointX - prePointX - f) / pixelsPerMinute;
                    continue;
                }
                // From the fat-burn band to above peak: peak gets f2, heart-lung f1 - f2 and
                // fat-burn the remaining width.
                if (heartLungLineY < prePoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float heartLungLineY = this.heartLungLineY;
                    float peakLineY = this.peakLineY;
                    float t = (nextPointX - prePointX) / (prePointY - nextPointY);
                    float f1 = (heartLungLineY - nextPointY) * t;
                    float f2 = (peakLineY - nextPointY) * t;
                    peakLength += f2 / pixelsPerMinute;
                    heartLungLength += (f1 - f2) / pixelsPerMinute;
                    fatBurnLength += (nextPointX - prePointX - f1) / pixelsPerMinute;
                    continue;
                }
                // Mirror: falls from the heart-lung band into the fat-burn band.
                if (heartLungLineY < nextPoint.y && peakLineY <= prePoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float heartLungLineY = this.heartLungLineY;
                    float f = (nextPointX - prePointX) / (nextPointY - prePointY) * (heartLungLineY - prePointY);
                    heartLungLength += f / pixelsPerMinute; // 线段上的有氧时长
                    fatBurnLength += (nextPointX - prePointX - f) / pixelsPerMinute;
                    continue;
                }
                // Falls from above peak into the fat-burn band, with widths measured from the
                // start point.
                if (heartLungLineY < nextPoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float heartLungLineY = this.heartLungLineY;
                    float peakLineY = this.peakLineY;
                    float t = (nextPointX - prePointX) / (nextPointY - prePointY);
                    float f1 = (heartLungLineY - prePointY) * t;
                    float f2 = (peakLineY - prePointY) * t;
                    peakLength += f2 / pixelsPerMinute;
                    heartLungLength += (f1 - f2) / pixelsPerMinute;
                    fatBurnLength += (nextPointX - prePointX - f1) / pixelsPerMinute;
                    continue;
                }
                // 整段位于有氧区间
                if (peakLineY < prePoint.y && heartLungLineY >= prePoint.y && peakLineY < nextPoint.y && heartLungLineY >= nextPoint.y) {
                    heartLungLength += (nextPoint.x - prePoint.x) / pixelsPerMinute;
                    continue;
                }
                // From the heart-lung band to above peak; only these two bands share the width.
                if (peakLineY < prePoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float peakLineY = this.peakLineY;
                    float f = (nextPointX - prePointX) / (prePointY - nextPointY) * (peakLineY - nextPointY);
                    peakLength += f / pixelsPerMinute; // 线段上的最高区间时长
                    heartLungLength += (nextPointX - prePointX - f) / pixelsPerMinute;
                    continue;
                }
                // Mirror: falls from above peak into the heart-lung band.
                if (peakLineY < nextPoint.y) {
                    float prePointX = prePoint.x;
                    float nextPointX = nextPoint.x;
                    float prePointY = prePoint.y;
                    float nextPointY = nextPoint.y;
                    float peakLineY = this.peakLineY;
                    float f = (nextPointX - prePointX) / (nextPointY - prePointY) * (peakLineY - prePointY);
                    peakLength += f / pixelsPerMinute; // 线段上的最高区间时长
                    heartLungLength += (nextPointX - prePointX - f) / pixelsPerMinute;
                    continue;
                }
                // 整段位于最高区间
                if (peakLineY >= prePoint.y && peakLineY >= nextPoint.y) {
                    peakLength += (nextPoint.x - prePoint.x) / pixelsPerMinute;
                    continue;
                }
                AppLogger.info("未处理情况");
            }
        }
        // 通知监听器区间时长
        if (listener != null) {
            listener.onZoneLengthsChanged(fatBurnLength, heartLungLength, peakLength);
        }
    }

    // 画坐标轴标签
    private void drawAxisLabels(Canvas canvas) {
        int max, min, center;
        // A single sample, or a flat day below, would leave a zero range for pixelsPerBpm to
        // divide by, so a fixed range from 40 bpm to the age-based maximum is used instead; with
        // age 30 that is 40 to 190, centre label 115.
        if (heartRates.size() == 1) {
            min = 40;
            max = maxHeartRate;
            center = Math.round((max + min) * 1.0f / 2);
        } else {
            // Values are strings parsed with Integer.parseInt on every comparison, so a
            // non-numeric value throws NumberFormatException here.
            max = Integer.parseInt(Collections.max(heartRates, new Comparator<BandHeartRate>() {
                @Override
                public int compare(BandHeartRate o1, BandHeartRate o2) {
                    int h1 = Integer.parseInt(o1.value);
                    int h2 = Integer.parseInt(o2.value);
                    if (h1 > h2) {
                        return 1;
                    }
                    if (h1 < h2) {
                        return -1;
                    }
                    return 0;
                }
            }).value);

            min = Integer.parseInt(Collections.min(heartRates, new Comparator<BandHeartRate>() {
                @Override
                public int compare(BandHeartRate o1, BandHeartRate o2) {
                    int h1 = Integer.parseInt(o1.value);
                    int h2 = Integer.parseInt(o2.value);
                    if (h1 > h2) {
                        return 1;
                    }
                    if (h1 < h2) {
                        return -1;
                    }
                    return 0;
                }
            }).value);
            // Flat day: same fallback range as a single sample.
            if (max == min) {
                min = 40;
                max = maxHeartRate;
                center = Math.round((max + min) * 1.0f / 2);
            } else {
                // The centre label is the rounded midpoint: 61 and 120 give 90.5, shown as 91.
                center = Math.round((max + min) * 1.0f / 2);
            }
        }

        // Stored for drawHeartRateCurve and calculateZoneLengths, which run after this in onDraw.
        this.maxValue = max;
        this.minValue = min;
        // Labels sit in the left column: the maximum with its baseline at textHeight, the centre
        // around centerY and the minimum with its baseline at viewHeight, just above the bottom
        // margin.
        canvas.drawText(String.valueOf(max), 0, textHeight, textPaint);

        canvas.drawText(String.valueOf(center), 0, centerY + textHeight / 2, textPaint);

        canvas.drawText(String.valueOf(min), 0, viewHeight, textPaint);
    }

    // 画网格线
    private void drawGridLines(Canvas canvas) {
        // The top and bottom lines are pushed out by the stroke width so a curve at maxValue or
        // minValue does not sit on them; the middle line marks the centre of the range.
        canvas.drawLine(graphRect.left, graphRect.top - gridStrokeWidth, graphRect.right, graphRect.top - gridStrokeWidth, gridPaint);
        canvas.drawLine(graphRect.left, graphRect.centerY(), graphRect.right, graphRect.centerY(), gridPaint);
        canvas.drawLine(graphRect.left, graphRect.bottom + gridStrokeWidth, graphRect.right, graphRect.bottom + gridStrokeWidth, gridPaint);
    }

    // 画心率曲线
    private void drawHeartRateCurve(Canvas canvas) {
        // The x scale spans a whole day: a graph 720 px wide gives 0.5 px per minute, making the
        // 30-minute gap limit 15 px.
        pixelsPerMinute = graphWidth / (24 * 60);
        // The y scale: with graphHeight 300 and a 60 to 120 range, one bpm is 5 px, so 90 bpm
        // lands 150 px above graphRect.bottom.
        pixelsPerBpm = graphHeight / (maxValue - minValue);
        Path pxPath = new Path();

        final int size = heartRates.size();
        points = new Point[size];
        for (int i = 0; i < size; i++) {
            BandHeartRate rate = heartRates.get(i);
            String heartTime = rate.time;
            int heartRate = Integer.parseInt(rate.value);
            // Only hour and minute are kept, so the date part is ignored and every sample falls on
            // the same 0 to 1439 minute axis.
            Calendar heartCalendar = DateUtils.parseCalendar(heartTime, "yyyy-MM-dd HH:mm");
            int minute = heartCalendar.get(Calendar.HOUR_OF_DAY) * 60 + heartCalendar.get(Calendar.MINUTE);
            Point point = new Point();
            point.x = graphRect.left + minute * pixelsPerMinute;
            point.y = graphRect.bottom - (heartRate - minValue) * pixelsPerBpm;
            points[i] = point;
        }

        // Arrays.asList is backed by the array, so this reverses this.points itself and
        // points.get(i) below is the same element as this.points[i]; if heartRates is newest
        // first, the array ends up in ascending x order, the order in which the tests below join
        // neighbours.
        List<Point> points = Arrays.asList(this.points);
        Collections.reverse(points);
        for (int i = 0; i < size; i++) {
            float currentX = this.points[i].x;
            float currentY = this.points[i].y;
            // Missing neighbours read as 0; for the last point nextX - currentX is then negative
            // because every x is at least graphRect.left, so it is treated as having no next
            // point.
            float nextX = i + 1 < size ? this.points[i + 1].x : 0;
            float nextY = i + 1 < size ? this.points[i + 1].y : 0;
            float preX = i - 1 >= 0 ? this.points[i - 1].x : 0;
            float preY = i - 1 >= 0 ? this.points[i - 1].y : 0;

            // 断点移动处理：孤立的点画一小段短线
            if ((i - 1 >= 0 && ((currentX - preX - pixelsPerMinute * 30) > 0.001)) || i == 0) {
                if ((((nextX - currentX) - pixelsPerMinute * 30) > 0.001) || nextX - currentX < 0) {
                    Point point = new Point();
                    int offset = DateUtils.dp2px(getContext(), 1);
                    int offset2 = DateUtils.dp2px(getContext(), 3);
                    if (points.get(i).x - offset < graphRect.left) {
                        point.x = points.get(i).x + offset;
                    } else if (points.get(i).x + offset > graphRect.right) {
                        point.x = points.get(i).x - offset;
                    } else {
                        point.x = points.get(i).x - offset;
                    }

                    if (points.get(i).y + offset2 > graphRect.bottom) {
                        point.y = points.get(i).y - offset2;
                    } else if (points.get(i).y - offset2 < graphRect.top) {
                        point.y = points.get(i).y + offset2;
                    } else {
                        point.y = points.get(i).y - offset2;
                    }
                    pxPath.moveTo(point.x, point.y);
                    pxPath.lineTo(currentX, currentY);
                    continue;
                }
            }
            // 与下一个点间隔不超过30分钟时连线
            if (!(((nextX - currentX) - pixelsPerMinute * 30) > 0.001) && !(nextX - currentX < 0)) {
                pxPath.moveTo(points.get(i).x, points.get(i).y);
                pxPath.cubicTo((currentX + nextX) / 2, currentY,
                        (currentX + nextX) / 2, nextY,
                        nextX, nextY);
            }
        }
        // The line is coloured by a vertical gradient from graphRect.bottom (position 0, minValue)
        // to graphRect.top (position 1, maxValue); each threshold the data passes gets a colour
        // change blended over 0.05 of the range centred on its position.
        if (maxValue > peakZoneBpm) {
            // 根据maxValue的不同，设置最高点的颜色渐变
            int[] shaderColors;
            float[] shaderPos;
            // Positions are fractions of the bpm range: with min 60, max 190 and fat-burn 122,
            // fatBurnPos is 62 / 130, about 0.477, so colorZone1 runs to about 0.452 and
            // colorZone2 starts at about 0.502.
            float fatBurnPos = (float) ((fatBurnZoneBpm - minValue) * 1.0d / (maxValue - minValue));
            float heartLungPos = (float) ((heartLungZoneBpm - minValue) * 1.0d / (maxValue - minValue));
            float peakZonePos = (float) ((peakZoneBpm - minValue) * 1.0d / (maxValue - minValue));
            shaderColors = new int[]{colorZone1, colorZone1, colorZone2, colorZone2, colorZone3,
                    colorZone3, colorZone4, colorZone4};
            shaderPos = new float[]{0, fatBurnPos - 0.025f, fatBurnPos + 0.025f, heartLungPos - 0.025f,
                    heartLungPos + 0.025f, peakZonePos - 0.025f, peakZonePos + 0.025f, 1};

            // 渐变设置
            LinearGradient gradient = new LinearGradient(graphRect.left, graphRect.bottom, graphRect
                    .left, graphRect.top, shaderColors, shaderPos, Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);
        } else if (maxValue > heartLungZoneBpm) {
            // 根据maxValue的不同，设置最高点的颜色渐变
            int[] shaderColors;
            float[] shaderPos;
            // Same as above without the peak stop, for data that passes heart-lung but not peak.
            float fatBurnPos = (float) ((fatBurnZoneBpm - minValue) * 1.0d / (maxValue - minValue));
            float heartLungPos = (float) ((heartLungZoneBpm - minValue) * 1.0d / (maxValue - minValue));
            shaderColors = new int[]{colorZone1, colorZone1, colorZone2, colorZone2, colorZone3,
                    colorZone3};
            shaderPos = new float[]{0, fatBurnPos - 0.025f, fatBurnPos + 0.025f, heartLungPos - 0.025f,
                    heartLungPos + 0.025f, 1};

            // 渐变设置
            LinearGradient gradient = new LinearGradient(graphRect.left, graphRect.bottom, graphRect
                    .left, graphRect.top, shaderColors, shaderPos, Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);
        } else if (maxValue > fatBurnZoneBpm) {
            // 根据maxValue的不同，设置最高点的颜色渐变
            int[] shaderColors;
            float[] shaderPos;
            // Only the fat-burn stop is needed when the data passes fat-burn but not heart-lung.
            float fatBurnPos = (float) ((fatBurnZoneBpm - minValue) * 1.0d / (maxValue - minValue));
            shaderColors = new int[]{colorZone1, colorZone1, colorZone2, colorZone2};
            shaderPos = new float[]{0, fatBurnPos - 0.025f, fatBurnPos + 0.025f, 1};

            // 渐变设置
            LinearGradient gradient = new LinearGradient(graphRect.left, graphRect.bottom, graphRect
                    .left, graphRect.top, shaderColors, shaderPos, Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);
        } else {
            // Nothing reaches fat-burn: the shader from an earlier draw is cleared so the plain
            // colorZone1 applies.
            linePaint.setShader(null);
            linePaint.setColor(colorZone1);
        }
        canvas.drawPath(pxPath, linePaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // centerY is half of this reduced height, which is where the centre label is drawn.
        viewHeight = getMeasuredHeight() - bottomMargin;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after onMeasure, so viewWidth and viewHeight are set; graphRect leaves textWidth on
        // the left and half a text height plus the grid stroke at top and bottom, and graphWidth
        // and graphHeight feed the pixel scales in drawHeartRateCurve.
        super.onLayout(changed, left, top, right, bottom);
        // 绘制区域
        graphRect.set(textWidth, textHeight / 2 + gridStrokeWidth, viewWidth, viewHeight - textHeight / 2 - gridStrokeWidth);
        // 图表的长和宽
        graphWidth = graphRect.right - graphRect.left;
        graphHeight = graphRect.bottom - graphRect.top;
    }

    public void setDatas(ArrayList<BandHeartRate> heartRates) {
        // Keeps the caller's list itself rather than a copy, so later changes to it appear on the
        // next draw; a null list makes onDraw draw nothing.
        this.heartRates = heartRates;
        // 获取最大心率
        BandUserInfo bandUserInfo = new BandUserInfo.Builder(getContext()).build();
        // Thresholds are fixed shares of 220 minus the stored age, rounded: age 30 gives 190, with
        // peak 182, heart-lung 144 and fat-burn 122.
        maxHeartRate = 220 - bandUserInfo.age;
        peakZoneBpm = (int) Math.round(maxHeartRate * 0.96);
        heartLungZoneBpm = (int) Math.round(maxHeartRate * 0.76);
        fatBurnZoneBpm = (int) Math.round(maxHeartRate * 0.64);
        // Schedules onDraw, which is also where the zone totals are recomputed.
        invalidate();
    }

    /**
     * The getters return the totals of the last draw, not of data just set, until the view has
     * redrawn.
     */
    public float getmFatBurnLength() {
        return fatBurnLength;
    }

    public float getmHeartLungLength() {
        return heartLungLength;
    }

    public float getmPeakLength() {
        return peakLength;
    }

    /**
     * Replaces any previous listener; null stops notifications.
     */
    public void setListener(LengthListener listener) {
        this.listener = listener;
    }

    /**
     * Screen position of one sample in view pixels; y grows downward, so a higher bpm means a
     * smaller y.
     */
    class Point {
        float x, y;
    }

    /**
     * Called with minutes per zone after each draw with data; the values are the same ones the
     * getters return.
     */
    public interface LengthListener {
        void onZoneLengthsChanged(float fatBurnLength, float heartLungLength, float peakLength);
    }
}
