/*
 * Draws a heart-rate curve across a fixed time window, colours it by training zones derived from
 * the user's age, and measures how many minutes the curve spends in each zone. setData stores the
 * samples, computes the age-based thresholds and records the start minute. onMeasure and onLayout
 * size the plot rectangle. onDraw then calls drawLabels to fix the vertical range, drawCurve to
 * turn samples into pixel points and a shaded path, and computeZoneLengths to walk those points.
 * The three steps share minRate, maxRate, xScale, yScale and points through fields, so they must
 * run in that order. Zone minutes go to an optional listener on every draw and stay readable
 * through the getters.
 */
package com.quaralix.ralbevel.view;

import android.annotation.SuppressLint;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class HeartRateSportGraphView extends View {

    public HeartRateSportGraphView(Context context) {
        this(context, null);
    }

    public HeartRateSportGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every shorter constructor delegates here, so each construction path reads the XML attributes
     * and builds the paints exactly once.
     */
    public HeartRateSportGraphView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Java field initializers have already run by the time this body executes, so every attribute
     * that is absent keeps the declared default passed as the fallback.
     */
    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyleAttr) {

        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Attributes are read by raw index into the styleable array rather than by generated
        // constant, so the index order must match the declaration order of
        // HeartRateGraphViewAttrs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeartRateGraphViewAttrs);

        textColor = typedArray.getColor(5, textColor);
        textSize = (int) typedArray.getDimension(6, textSize);
        curveWidth = (int) typedArray.getDimension(4, curveWidth);
        fatBurnColor = typedArray.getColor(2, fatBurnColor);
        heartLungColor = typedArray.getColor(0, heartLungColor);
        peakColor = typedArray.getColor(1, peakColor);
        maxColor = typedArray.getColor(3, maxColor);
        typedArray.recycle();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
        // FontMetrics.top is negative and bottom is positive, so the absolute value of their sum
        // gives a text height in pixels that the label baselines and the graph insets are built
        // on.
        textHeight = (int) Math.abs(textFontMetrics.top + textFontMetrics.bottom);
        // The graph is shifted right by the width of a four-digit string, which leaves a fixed
        // column for the Y labels drawn at x = 0.
        labelWidth = (int) textPaint.measureText("9999");

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(fatBurnColor);
        gridPaint.setStrokeWidth(lineWidth);

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(fatBurnColor);
        curvePaint.setStrokeWidth(curveWidth);
        curvePaint.setStyle(Paint.Style.STROKE);

        // The bottom padding is subtracted from the measured height in onMeasure, so the plot and
        // the bottom label never use those pixels.
        bottomPadding = DateUtils.dp2px(getContext(), 5f);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first measure pass both sizes are zero, and graphRect would be empty, so
        // drawing is skipped.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // drawLabels must run first because it sets minRate and maxRate, which drawCurve uses for
        // yScale and the gradient stops.
        drawLabels(canvas);
        drawGridLines(canvas);

        // The curve and zone pass need samples. computeZoneLengths reads the points, xScale and
        // yScale that drawCurve has just rebuilt, so the two calls cannot be swapped.
        if (null != heartRates && !heartRates.isEmpty()) {
            drawCurve(canvas);
            computeZoneLengths(canvas);
        }
    }

    /**
     * 计算曲线在脂肪燃烧、心肺、峰值区间内的时长(分钟)
     */
    private void computeZoneLengths(Canvas canvas) {
        // The totals are reset on every draw. When maxRate is at or below fatBurnThreshold, none
        // of the branches below runs and all three stay zero.
        fatBurnLength = 0;
        heartLungLength = 0;
        peakLength = 0;
        // Screen y grows downward, so a higher heart rate has a smaller y, and a point lies below
        // a threshold line when its pointY is greater than that line's y. Each segment is treated
        // as a straight line between its two points, not as the drawn cubic, and the x where it
        // crosses a line is found by similar triangles.
        if (maxRate > fatBurnThreshold && maxRate <= heartLungThreshold) {
            currentY = graphRect.bottom - (fatBurnThreshold - minRate) * yScale;
            for (int i = 0; i < points.length - 1; i++) {
                GraphPoint tPoint = points[i];
                GraphPoint point = points[i + 1];
                // This is true when both endpoints are at or below the fat-burn line and at least
                // one is strictly below it. A segment lying exactly on the line is therefore
                // counted, not skipped.
                if ((currentY < tPoint.pointY && currentY <= point.pointY) || (currentY <= tPoint.pointY && currentY < point.pointY)) {
                    //这段都在脂肪燃烧线以下,不计入
                    continue;
                }
                if (currentY < tPoint.pointY) {
                    //前一点在脂肪燃烧线以下,只计算后半段
                    float fatBurnLengthTemp = (point.pointX - tPoint.pointX) / (tPoint.pointY - point.pointY) * (currentY - point.pointY);
                    // Example: tPoint.y = 300, point.y = 200, currentY = 250 and a width of 20 px
                    // give 20 / 100 * 50 = 10 px above the line. With xScale = 2 px per minute,
                    // that adds 5 minutes.
                    fatBurnLength += fatBurnLengthTemp / xScale;
                } else if (currentY < point.pointY) {
                    //后一点在脂肪燃烧线以下,只计算前半段
                    float fatBurnLengthTemp = (point.pointX - tPoint.pointX) / (point.pointY - tPoint.pointY) * (currentY - tPoint.pointY);
                    fatBurnLength += fatBurnLengthTemp / xScale;
                } else if (currentY >= tPoint.pointY && currentY >= point.pointY) {
                    //这段都在脂肪燃烧区间里面
                    fatBurnLength += (point.pointX - tPoint.pointX) / xScale;
                } else {
                    AppLogger.info("未处理情况");
                }
            }
        }
        // In this branch maxRate is at most peakThreshold, so no point rises above the peak line.
        // Each crossing splits the horizontal span between fat-burn and heart-lung time only.
        if (maxRate > heartLungThreshold && maxRate <= peakThreshold) {
            currentY = graphRect.bottom - (fatBurnThreshold - minRate) * yScale;
            heartLungY = graphRect.bottom - (heartLungThreshold - minRate) * yScale;
            for (int i = 0; i < points.length - 1; i++) {
                GraphPoint tPoint = points[i];
                GraphPoint point = points[i + 1];
                if ((currentY < tPoint.pointY && currentY <= point.pointY) || (currentY <= tPoint.pointY && currentY < point.pointY)) {
                    //这段都在脂肪燃烧线以下,不计入
                    continue;
                }
                // Branch order matters. Each test assumes the earlier ones failed, so for example
                // this test knows the segment is not wholly below the fat-burn line.
                if (currentY < tPoint.pointY && heartLungY <= point.pointY) {
                    //前一点在脂肪燃烧线以下,后一点在心肺线以下
                    float fatBurnLengthTemp = (point.pointX - tPoint.pointX) / (tPoint.pointY - point.pointY) * (currentY - point.pointY);
                    fatBurnLength += fatBurnLengthTemp / xScale;
                } else if (currentY < tPoint.pointY) {
                    //前一点在脂肪燃烧线以下,后一点在心肺线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float tHeight = tPoint.pointY - point.pointY;
                    float fatBurnHeight = currentY - point.pointY;
                    // ratio is horizontal pixels per vertical pixel along the segment. Multiplying
                    // it by a height above point gives the span beyond a given line. Example: t.y
                    // = 300, p.y = 100, width 40, currentY 250, heartLungY 150 give ratio 0.2, 30
                    // px above the fat line and 10 px above the heart-lung line, so 10 px count as
                    // heart-lung and 20 px as fat burn.
                    float ratio = tWidth / tHeight;
                    float heartLungLengthTemp = ratio * (heartLungY - point.pointY);
                    heartLungLength += heartLungLengthTemp / xScale;
                    // The fat-burn share is the span above the fat line minus the part that also
                    // lies above the heart-lung line, so no pixel is counted twice.
                    fatBurnLength += (fatBurnHeight * ratio - heartLungLengthTemp) / xScale;
                } else if (currentY < point.pointY && heartLungY <= tPoint.pointY) {
                    //后一点在脂肪燃烧线以下,前一点在心肺线以下
                    float fatBurnLengthTemp = (point.pointX - tPoint.pointX) / (point.pointY - tPoint.pointY) * (currentY - tPoint.pointY);
                    fatBurnLength += fatBurnLengthTemp / xScale;
                } else if (currentY < point.pointY) {
                    //后一点在脂肪燃烧线以下,前一点在心肺线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float tHeight = point.pointY - tPoint.pointY;
                    float fatBurnHeight = currentY - tPoint.pointY;
                    float ratio = tWidth / tHeight;
                    float heartLungLengthTemp = ratio * (heartLungY - tPoint.pointY);
                    heartLungLength += heartLungLengthTemp / xScale;
                    fatBurnLength += (fatBurnHeight * ratio - heartLungLengthTemp) / xScale;
                } else if (heartLungY < tPoint.pointY && currentY >= tPoint.pointY && heartLungY < point.pointY && currentY >= point.pointY) {
                    //这段都在脂肪燃烧区间里面
                    fatBurnLength += (point.pointX - tPoint.pointX) / xScale;
                } else if (heartLungY < tPoint.pointY) {
                    //前一点在心肺线以下,后一点在心肺线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float heartLungLengthTemp = tWidth / (tPoint.pointY - point.pointY) * (heartLungY - point.pointY);
                    heartLungLength += heartLungLengthTemp / xScale;
                    fatBurnLength += (tWidth - heartLungLengthTemp) / xScale;
                } else if (heartLungY < point.pointY) {
                    //后一点在心肺线以下,前一点在心肺线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float heartLungLengthTemp = tWidth / (point.pointY - tPoint.pointY) * (heartLungY - tPoint.pointY);
                    heartLungLength += heartLungLengthTemp / xScale;
                    fatBurnLength += (tWidth - heartLungLengthTemp) / xScale;
                } else if (heartLungY >= tPoint.pointY && heartLungY >= point.pointY) {
                    //这段都在心肺区间里面
                    heartLungLength += (point.pointX - tPoint.pointX) / xScale;
                } else {
                    AppLogger.info("未处理情况");
                }
            }
        }
        // When the curve passes peakThreshold, time above the peak line goes into peakLength.
        // There is no separate total for the maxColor band, so that time is included in peakLength
        // too.
        if (maxRate > peakThreshold) {
            currentY = graphRect.bottom - (fatBurnThreshold - minRate) * yScale;
            heartLungY = graphRect.bottom - (heartLungThreshold - minRate) * yScale;
            peakY = graphRect.bottom - (peakThreshold - minRate) * yScale;
            for (int i = 0; i < points.length - 1; i++) {
                GraphPoint tPoint = points[i];
                GraphPoint point = points[i + 1];
                if ((currentY < tPoint.pointY && currentY <= point.pointY) || (currentY <= tPoint.pointY && currentY < point.pointY)) {
                    //这段都在脂肪燃烧线以下,不计入
                    continue;
                }
                if (currentY < tPoint.pointY && heartLungY <= point.pointY) {
                    //前一点在脂肪燃烧线以下,后一点在心肺线以下
                    float fatBurnLengthTemp = (point.pointX - tPoint.pointX) / (tPoint.pointY - point.pointY) * (currentY - point.pointY);
                    fatBurnLength += fatBurnLengthTemp / xScale;
                } else if (currentY < tPoint.pointY && peakY <= point.pointY) {
                    //前一点在脂肪燃烧线以下,后一点在心肺线与峰值线之间
                    float tWidth = point.pointX - tPoint.pointX;
                    float tHeight = tPoint.pointY - point.pointY;
                    float fatBurnHeight = currentY - point.pointY;
                    float ratio = tWidth / tHeight;
                    float heartLungLengthTemp = ratio * (heartLungY - point.pointY);
                    heartLungLength += heartLungLengthTemp / xScale;
                    fatBurnLength += (fatBurnHeight * ratio - heartLungLengthTemp) / xScale;
                } else if (currentY < tPoint.pointY) {
                    //前一点在脂肪燃烧线以下,后一点在峰值线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float tHeight = tPoint.pointY - point.pointY;
                    float fatBurnHeight = currentY - point.pointY;
                    float ratio = tWidth / tHeight;
                    // For a segment crossing all three lines, the span is split into three nested
                    // parts. The span above peak is counted as peak, the span above heart-lung
                    // minus peak as heart-lung, and the span above fat burn minus heart-lung as
                    // fat burn.
                    float heartLungLengthTemp = (heartLungY - point.pointY) * ratio;
                    float peakLengthTemp = ratio * (peakY - point.pointY);
                    peakLength += peakLengthTemp / xScale;
                    heartLungLength += (heartLungLengthTemp - peakLengthTemp) / xScale;
                    fatBurnLength += (fatBurnHeight * ratio - heartLungLengthTemp) / xScale;
                } else if (currentY < point.pointY && heartLungY <= tPoint.pointY) {
                    //后一点在脂肪燃烧线以下,前一点在心肺线以下
                    float fatBurnLengthTemp = (point.pointX - tPoint.pointX) / (point.pointY - tPoint.pointY) * (currentY - tPoint.pointY);
                    fatBurnLength += fatBurnLengthTemp / xScale;
                } else if (currentY < point.pointY && peakY <= tPoint.pointY) {
                    //后一点在脂肪燃烧线以下,前一点在心肺线与峰值线之间
                    float tWidth = point.pointX - tPoint.pointX;
                    float tHeight = point.pointY - tPoint.pointY;
                    float fatBurnHeight = currentY - tPoint.pointY;
                    float ratio = tWidth / tHeight;
                    float heartLungLengthTemp = ratio * (heartLungY - tPoint.pointY);
                    heartLungLength += heartLungLengthTemp / xScale;
                    fatBurnLength += (fatBurnHeight * ratio - heartLungLengthTemp) / xScale;
                } else if (currentY < point.pointY) {
                    //后一点在脂肪燃烧线以下,前一点在峰值线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float tHeight = point.pointY - tPoint.pointY;
                    float fatBurnHeight = currentY - tPoint.pointY;
                    float ratio = tWidth / tHeight;
                    float heartLungLengthTemp = (heartLungY - tPoint.pointY) * ratio;
                    float peakLengthTemp = ratio * (peakY - tPoint.pointY);
                    peakLength += peakLengthTemp / xScale;
                    heartLungLength += (heartLungLengthTemp - peakLengthTemp) / xScale;
                    fatBurnLength += (fatBurnHeight * ratio - heartLungLengthTemp) / xScale;
                } else if (heartLungY < tPoint.pointY && currentY >= tPoint.pointY && heartLungY < point.pointY && currentY >= point.pointY) {
                    //这段都在脂肪燃烧区间里面
                    fatBurnLength += (point.pointX - tPoint.pointX) / xScale;
                } else if (heartLungY < tPoint.pointY && peakY <= point.pointY) {
                    //前一点在心肺线以下,后一点在心肺线与峰值线之间
                    float tWidth = point.pointX - tPoint.pointX;
                    float heartLungLengthTemp = tWidth / (tPoint.pointY - point.pointY) * (heartLungY - point.pointY);
                    heartLungLength += heartLungLengthTemp / xScale;
                    fatBurnLength += (tWidth - heartLungLengthTemp) / xScale;
                } else if (heartLungY < tPoint.pointY) {
                    //前一点在心肺线以下,后一点在峰值线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float tHeight = tPoint.pointY - point.pointY;
                    float heartLungHeight = heartLungY - point.pointY;
                    float ratio = tWidth / tHeight;
                    // Here tPoint is already above the fat-burn line, so the part below the
                    // heart-lung line is the whole width minus the span above heart-lung, with no
                    // fat-burn crossing to subtract.
                    float heartLungLengthTemp = heartLungHeight * ratio;
                    float peakLengthTemp = ratio * (peakY - point.pointY);
                    peakLength += peakLengthTemp / xScale;
                    heartLungLength += (heartLungLengthTemp - peakLengthTemp) / xScale;
                    fatBurnLength += (tWidth - heartLungLengthTemp) / xScale;
                } else if (heartLungY < point.pointY && peakY <= tPoint.pointY) {
                    //后一点在心肺线以下,前一点在心肺线与峰值线之间
                    float tWidth = point.pointX - tPoint.pointX;
                    float heartLungLengthTemp = tWidth / (point.pointY - tPoint.pointY) * (heartLungY - tPoint.pointY);
                    heartLungLength += heartLungLengthTemp / xScale;
                    fatBurnLength += (tWidth - heartLungLengthTemp) / xScale;
                } else if (heartLungY < point.pointY) {
                    //后一点在心肺线以下,前一点在峰值线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float tHeight = point.pointY - tPoint.pointY;
                    float heartLungHeight = heartLungY - tPoint.pointY;
                    float ratio = tWidth / tHeight;
                    float heartLungLengthTemp = heartLungHeight * ratio;
                    float peakLengthTemp = ratio * (peakY - tPoint.pointY);
                    peakLength += peakLengthTemp / xScale;
                    heartLungLength += (heartLungLengthTemp - peakLengthTemp) / xScale;
                    fatBurnLength += (tWidth - heartLungLengthTemp) / xScale;
                } else if (peakY < tPoint.pointY && heartLungY >= tPoint.pointY && peakY < point.pointY && heartLungY >= point.pointY) {
                    //这段都在心肺区间里面
                    heartLungLength += (point.pointX - tPoint.pointX) / xScale;
                } else if (peakY < tPoint.pointY) {
                    //前一点在峰值线以下,后一点在峰值线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float peakLengthTemp = tWidth / (tPoint.pointY - point.pointY) * (peakY - point.pointY);
                    peakLength += peakLengthTemp / xScale;
                    heartLungLength += (tWidth - peakLengthTemp) / xScale;
                } else if (peakY < point.pointY) {
                    //后一点在峰值线以下,前一点在峰值线以上
                    float tWidth = point.pointX - tPoint.pointX;
                    float peakLengthTemp = tWidth / (point.pointY - tPoint.pointY) * (peakY - tPoint.pointY);
                    peakLength += peakLengthTemp / xScale;
                    heartLungLength += (tWidth - peakLengthTemp) / xScale;
                } else if (peakY >= point.pointY && peakY >= tPoint.pointY) {
                    //这段都在峰值区间里面
                    peakLength += (point.pointX - tPoint.pointX) / xScale;
                } else {
                    AppLogger.info("未处理情况");
                }
            }
        }

        // The callback fires on every onDraw, not only when the totals change. Without a listener
        // the values remain available only through the getters.
        if (null != listener) {
            listener.onZoneLengthsChanged(fatBurnLength, heartLungLength, peakLength);
        }

    }

    /**
     * 绘制Y轴标签
     */
    private void drawLabels(Canvas canvas) {
        String maxLabel = null;
        String minLabel = null;
        String avgLabel = null;
        // With no samples, or only one, there is no range to scale against. The axis then falls
        // back to 40 up to the age-based maximum. Before setData runs, maxHeartRate is still 0, so
        // the labels read 0, 20 and 40.
        if (heartRates == null || heartRates.isEmpty() || heartRates.size() == 1) {
            minRate = 40;
            maxRate = maxHeartRate;
            avgLabel = String.valueOf(Math.round((maxRate + minRate) * 1f / 2));
        } else {
            // Each comparison parses the string values again. A value that is not a decimal
            // integer makes Integer.parseInt throw NumberFormatException, which stops the draw.
            BandHeartRate bandItemMax = Collections.max(heartRates, new Comparator<Object>() {
                @Override
                public int compare(Object first, Object second) {
                    BandHeartRate item1 = (BandHeartRate) first;
                    BandHeartRate item2 = (BandHeartRate) second;
                    if (Integer.parseInt(item1.value) > Integer.parseInt(item2.value)) {
                        return 1;
                    } else if (Integer.parseInt(item1.value) < Integer.parseInt(item2.value)) {
                        return -1;
                    } else {
                        return 0;
                    }

                }
            });
            maxRate = Integer.parseInt(bandItemMax.value);
            BandHeartRate bandItemMin = Collections.min(heartRates, new Comparator<Object>() {
                @Override
                public int compare(Object first, Object second) {
                    BandHeartRate item1 = (BandHeartRate) first;
                    BandHeartRate item2 = (BandHeartRate) second;
                    if (Integer.parseInt(item1.value) > Integer.parseInt(item2.value)) {
                        return 1;
                    } else if (Integer.parseInt(item1.value) < Integer.parseInt(item2.value)) {
                        return -1;
                    } else {
                        return 0;
                    }

                }
            });
            minRate = Integer.parseInt(bandItemMin.value);
            // A flat series would make maxRate - minRate zero, and drawCurve divides by that. It
            // is given the same default range as an empty series, which also covers the two equal
            // values setData creates from a single sample.
            if (maxRate == minRate) {
                minRate = 40;
                maxRate = maxHeartRate;
                avgLabel = String.valueOf(Math.round((maxRate + minRate) * 1f / 2));
            } else {
                // The multiplication by 1f forces float division before rounding. For example, max
                // 151 and min 60 give 105.5, which rounds to 106.
                avgLabel = String.valueOf(Math.round((maxRate + minRate) * 1f / 2));
            }
        }
        maxLabel = String.valueOf(maxRate);
        minLabel = String.valueOf(minRate);

        // The max label's baseline sits one text height from the top and the min label's baseline
        // sits on viewHeight, so the two labels frame the plot rectangle inset in onLayout.
        canvas.drawText(maxLabel, 0, textHeight, textPaint);
        canvas.drawText(avgLabel, 0, centerY + textHeight / 2, textPaint);
        canvas.drawText(minLabel, 0, viewHeight, textPaint);
    }

    /**
     * 绘制网格线
     */
    private void drawGridLines(Canvas canvas) {
        //画上边界线
        canvas.drawLine(graphRect.left, graphRect.top - lineWidth, graphRect.right, graphRect.top - lineWidth, gridPaint);
        //画中间线
        canvas.drawLine(graphRect.left, graphRect.centerY(), graphRect.right, graphRect.centerY(), gridPaint);
        //画下边界线
        canvas.drawLine(graphRect.left, graphRect.bottom + lineWidth, graphRect.right, graphRect.bottom + lineWidth, gridPaint);
    }

    /**
     * 绘制曲线
     */
    private void drawCurve(Canvas canvas) {
        //1分钟对应多少像素
        xScale = graphWidth / timeSpan;
        //每个心率值对应多少像素
        yScale = graphHeight / (maxRate - minRate);

        // points is rebuilt on every draw with one entry per sample in list order. Segments
        // connect neighbouring entries, so samples are expected in time order.
        int pointSize = heartRates.size();
        points = new GraphPoint[pointSize];
        for (int i = 0; i < pointSize; i++) {
            BandHeartRate item = heartRates.get(i);
            String time = item.time;
            int heart = Integer.parseInt(item.value);
            Calendar calendar = DateUtils.parseCalendar(time, "yyyy-MM-dd HH:mm");
            // Both this value and startMinute are whole minutes since the epoch from the same
            // pattern, so their difference is the sample's minute offset. For example, 10:25
            // against a base of 10:00 gives xx = 25.
            int currentMinute = (int) (calendar.getTimeInMillis() / 60000L);
            //相对起始时间的分钟数
            int xx = currentMinute - startMinute;
            GraphPoint point = new GraphPoint();
            point.pointX = graphRect.left + xx * xScale;
            // Example: graphHeight 200 and a range of 60 to 160 give yScale = 2, so a rate of 110
            // is drawn 100 px above graphRect.bottom.
            point.pointY = graphRect.bottom - (heart - minRate) * yScale;
            points[i] = point;
        }

        Path path = new Path();
        for (int i = 0; i < pointSize; i++) {
            float startX = points[i].pointX;
            float startY = points[i].pointY;
            float stopX = 0;
            float stopY = 0;
            if ((i + 1) < pointSize) {
                stopX = points[i + 1].pointX;
                stopY = points[i + 1].pointY;
            }

            // The last point has no successor, so stopX stays 0 and no segment starts there.
            if (stopX != 0) {
                path.moveTo(points[i].pointX, points[i].pointY);
                // Both control points share the midpoint x and take the start and end y, so each
                // segment leaves and enters its points horizontally and forms a smooth S-step
                // between samples.
                float controlX = (startX + stopX) / 2;
                path.cubicTo(controlX, startY, controlX, stopY, stopX, stopY);
            }
        }
        if (maxRate > peakThreshold) {
            int[] colors = new int[]{fatBurnColor, fatBurnColor, heartLungColor, heartLungColor, peakColor, peakColor, maxColor, maxColor};
            float[] stops = new float[8];
            // Each stop is the threshold's fraction of the displayed range, measured from the
            // bottom. Each colour boundary is blended over a band from 0.025 below to 0.025 above
            // it. Example: min 60, max 200 and a fat-burn threshold of 115 give 55 / 140 ≈ 0.393,
            // so the band runs from about 0.368 to 0.418.
            float fatBurnStop = (float) ((fatBurnThreshold - minRate) * 1.0 / (maxRate - minRate));
            float heartLungStop = (float) ((heartLungThreshold - minRate) * 1.0 / (maxRate - minRate));
            float peakStop = (float) ((peakThreshold - minRate) * 1.0 / (maxRate - minRate));
            stops[0] = 0;
            stops[1] = fatBurnStop - 0.025f;
            stops[2] = fatBurnStop + 0.025f;
            stops[3] = heartLungStop - 0.025f;
            stops[4] = heartLungStop + 0.025f;
            stops[5] = peakStop - 0.025f;
            stops[6] = peakStop + 0.025f;
            stops[7] = 1;
            // The gradient runs vertically from graphRect.bottom to top with CLAMP, so each colour
            // depends on the height at which the curve is drawn, not on time.
            LinearGradient linearGradient = new LinearGradient(graphRect.left, graphRect.bottom,
                    graphRect.left, graphRect.top,
                    colors, stops, Shader.TileMode.CLAMP);
            curvePaint.setShader(linearGradient);
        } else if (maxRate > heartLungThreshold) {
            int[] colors = new int[]{fatBurnColor, fatBurnColor, heartLungColor, heartLungColor, peakColor, peakColor};
            float[] stops = new float[6];
            float fatBurnStop = (float) ((fatBurnThreshold - minRate) * 1.0 / (maxRate - minRate));
            float heartLungStop = (float) ((heartLungThreshold - minRate) * 1.0 / (maxRate - minRate));
            stops[0] = 0;
            stops[1] = fatBurnStop - 0.025f;
            stops[2] = fatBurnStop + 0.025f;
            stops[3] = heartLungStop - 0.025f;
            stops[4] = heartLungStop + 0.025f;
            stops[5] = 1;
            LinearGradient linearGradient = new LinearGradient(graphRect.left, graphRect.bottom,
                    graphRect.left, graphRect.top,
                    colors, stops, Shader.TileMode.CLAMP);
            curvePaint.setShader(linearGradient);
        } else if (maxRate > fatBurnThreshold) {
            int[] colors = new int[]{fatBurnColor, fatBurnColor, heartLungColor, heartLungColor};
            float[] stops = new float[4];
            float fatBurnStop = (float) ((fatBurnThreshold - minRate) * 1.0 / (maxRate - minRate));
            stops[0] = 0;
            stops[1] = fatBurnStop - 0.025f;
            stops[2] = fatBurnStop + 0.025f;
            stops[3] = 1;
            LinearGradient linearGradient = new LinearGradient(graphRect.left, graphRect.bottom,
                    graphRect.left, graphRect.top,
                    colors, stops, Shader.TileMode.CLAMP);
            curvePaint.setShader(linearGradient);
        } else {
            // curvePaint is reused across draws, so a shader left by an earlier, taller series
            // must be cleared before the flat colour can show.
            curvePaint.setShader(null);
            curvePaint.setColor(fatBurnColor);
        }
        canvas.drawPath(path, curvePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        viewWidth = measuredWidth;
        // viewHeight excludes the bottom padding, and every later y (labels, graphRect, centerY)
        // is measured within this reduced height.
        viewHeight = measuredHeight - bottomPadding;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The top and bottom are inset by half a text height plus lineWidth, leaving room for the
        // max and min labels and for the border lines drawn lineWidth outside the rect. textHeight
        // / 2 is integer division.
        graphRect.set(labelWidth, textHeight / 2 + lineWidth, viewWidth, viewHeight - textHeight / 2 - lineWidth);

        graphWidth = graphRect.right - graphRect.left;
        graphHeight = graphRect.bottom - graphRect.top;

    }

    /**
     * 设置心率数据
     *
     * @param heartRates 心率数据
     * @param timeSpan   时间长度(分钟)
     * @param baseTime   起始时间
     */
    public void setData(ArrayList<BandHeartRate> heartRates, int timeSpan, String baseTime) {
        this.heartRates = heartRates;
        BandUserInfo mUserInfo = new BandUserInfo.Builder(getContext()).build();
        // Thresholds come from an age-based maximum. Example: age 30 gives 190, then round(182.4)
        // = 182 for peak, round(144.4) = 144 for heart-lung and round(121.6) = 122 for fat burn.
        maxHeartRate = 220 - mUserInfo.age;
        peakThreshold = (int) Math.round(maxHeartRate * 0.96);
        heartLungThreshold = (int) Math.round(maxHeartRate * 0.76);
        fatBurnThreshold = (int) Math.round(maxHeartRate * 0.64);
        this.timeSpan = timeSpan;
        //计算起始时间对应的分钟数
        Calendar calendar = DateUtils.parseCalendar(baseTime, "yyyy-MM-dd HH:mm");
        startMinute = (int) (calendar.getTimeInMillis() / 60000L);
        // A single sample gains a copy stamped with baseTime at the front, so the curve has two
        // points and draws a flat line from the window start to that sample.
        if (!this.heartRates.isEmpty() && this.heartRates.size() == 1) {
            BandHeartRate heartRate = new BandHeartRate();
            heartRate.time = baseTime;
            String value = this.heartRates.get(0).value;
            heartRate.value = value;
            this.heartRates.add(0, heartRate);
        }
        // The layout is not requested again because only the drawn content changes. The scales and
        // zone totals are recomputed in the next onDraw.
        invalidate();
    }

    /**
     * 脂肪燃烧
     */
    public float getmFatBurnLength() {
        // The minutes come from the most recent draw and stay at zero until a draw with samples
        // has run.
        return fatBurnLength;
    }

    /**
     * 心肺
     */
    public float getmHeartLungLength() {
        return heartLungLength;
    }

    /**
     * 峰值
     */
    public float getmPeakLength() {
        return peakLength;
    }


    /**
     * Holds one sample's pixel position inside graphRect. pointY grows downward, so a smaller
     * value means a higher heart rate.
     */
    class GraphPoint {
        public float pointX;//该点的X坐标
        public float pointY;//该点的Y坐标
    }

    public interface ZoneLengthListener {
        void onZoneLengthsChanged(float fatBurnLength, float heartLungLength, float peakLength);
    }

    public void setListener(ZoneLengthListener listener) {
        this.listener = listener;
    }

    /**
     * Built by drawCurve and read by computeZoneLengths on the same draw, so its length always
     * matches the sample count at that draw.
     */
    private GraphPoint[] points;
    private float fatBurnLength;
    private float heartLungLength;
    private float peakLength;
    /**
     * These hold the pixel y of the fat-burn, heart-lung and peak threshold lines. They are
     * recomputed from minRate and yScale inside computeZoneLengths on each draw.
     */
    private float currentY;
    private float heartLungY;
    private float peakY;
    private ZoneLengthListener listener;

    private int textColor = 0xff47e6e8;//绘制文本颜色
    private int textSize = 20;//绘制文本的字号
    private int textHeight;//文本高度
    private int labelWidth;//标签宽度

    private int lineWidth = 2;//网格线宽度
    private Paint gridPaint;//负责绘制网格线

    private int curveWidth = 2;//曲线宽度
    private int fatBurnColor = 0xff41e6e2;//脂肪燃烧区域的颜色
    private int heartLungColor = 0xfffcc918;//心肺循环区域的颜色
    private int peakColor = 0xffFF8810;//峰值区域的颜色
    private int maxColor = 0xfffe4826;//最大心率区域的颜色
    private Paint curvePaint;//负责绘制区域曲线

    private Paint textPaint;//负责绘制文字

    private int viewWidth;//视图宽度
    private int viewHeight;//视图高度
    private int centerX;//视图中心x坐标
    private int centerY;//视图中心y坐标
    private int bottomPadding;//视图底部留白

    private final RectF graphRect = new RectF();//绘制区域
    private float graphWidth;//绘制区域宽度
    private float graphHeight;//绘制区域高度

    private ArrayList<BandHeartRate> heartRates = new ArrayList<>();//心率数据
    /**
     * maxRate and minRate are set in drawLabels on every draw, not in setData, and they define the
     * vertical range for yScale, the labels and the gradient.
     */
    private int maxRate;//心率数据的最大值
    private int minRate;//心率数据的最小值
    /**
     * xScale is in pixels per minute and yScale in pixels per heart-rate unit. Dividing a pixel
     * width by xScale converts it back to minutes.
     */
    private float xScale;//X轴缩放比例
    private float yScale;//Y轴缩放比例
    private int timeSpan;//时间长度
    /**
     * startMinute is baseTime expressed as whole minutes since the epoch, and it is subtracted
     * from each sample's minute to get its x offset.
     */
    private int startMinute;//起始时间的分钟数

    private int maxHeartRate;//最大心率
    private int fatBurnThreshold;//脂肪燃烧的阈值
    private int heartLungThreshold;//心肺循环的阈值
    private int peakThreshold;//峰值的阈值
}
