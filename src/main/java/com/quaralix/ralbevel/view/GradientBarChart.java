/*
 * Draws seven vertical bars with a dashed target line, a baseline and date labels for the six
 * previous days plus "today". onMeasure stores the size and horizontal centre, and onDraw derives
 * baselineY from the height before calling the draw helpers. drawBars must run before drawAimLine
 * because it recomputes maxValue, which the aim line scales against; with an empty list drawBars
 * is skipped and maxValue keeps its previous value, starting at 0. setDatas and setAimValue
 * replace the state and request a redraw.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.util2.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GradientBarChart extends View {

    // 宽高
    private int viewWidth, viewHeight;

    // 中线 X轴坐标
    private int centerX;
    // 基准线 Y轴坐标
    private int baselineY;
    // 柱状图区域顶部 Y轴坐标
    private int chartTop;

    // 画笔
    private Paint lowBarPaint, gradientBarPaint, baselinePaint, valuePaint, aimPaint, aimLinePaint;
    /**
     * chartTop reserves room above the bars for the target label. bottomMargin reserves room below
     * the baseline for the date labels.
     */
    private int valueLabelHeight, bottomMargin, aimLabelHeight;

    private int barWidth = 32;
    private int barSpacing = 48;
    private int baselineColor = 0xFF007275;
    private int baselineStrokeWidth = 2;
    private int valueTextSize = 20;
    private int valueTextColor = 0xFF333333;
    private int labelSize = 24;
    private int aimValue = 10000;

    private ArrayList<Integer> dataValues = new ArrayList<>();
    private int maxValue = 0;

    public GradientBarChart(Context context) {
        this(context, null);
    }

    public GradientBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * The TypedArray is read by position (0 to 6), so each index must match the attribute order of
     * the GradientBarChartAttrs styleable; the field initialisers act as defaults when an
     * attribute is absent.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientBarChartAttrs);
        barWidth = (int) a.getDimension(3, barWidth);
        barSpacing = (int) a.getDimension(2, barSpacing);
        baselineColor = a.getColor(0, baselineColor);
        baselineStrokeWidth = (int) a.getDimension(1, baselineStrokeWidth);
        valueTextSize = (int) a.getDimension(6, valueTextSize);
        valueTextColor = a.getColor(5, valueTextColor);
        labelSize = (int) a.getDimension(4, labelSize);
        a.recycle();

        lowBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowBarPaint.setColor(ContextCompat.getColor(context, R.color.yellow_fffc00));
        gradientBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setColor(baselineColor);
        baselinePaint.setStrokeWidth(baselineStrokeWidth);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        valuePaint.setColor(valueTextColor);
        valuePaint.setTextSize(valueTextSize);
        // ascent is negative, so |descent + ascent| gives an approximate glyph height, used to
        // place text by its baseline.
        valueLabelHeight = (int) Math.abs(valuePaint.descent() + valuePaint.ascent());

        aimPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        aimPaint.setColor(ContextCompat.getColor(context, R.color.grey_999999));
        aimPaint.setTextSize(getResources().getDimension(R.dimen.aimLabelSize));
        aimLabelHeight = (int) Math.abs(aimPaint.descent() + aimPaint.ascent());

        // Keeps the target label plus 5dp free above the tallest bar; bottomMargin likewise keeps
        // the date labels plus 5dp free below the baseline.
        chartTop = aimLabelHeight + DateUtils.dp2px(getContext(), 5.0F);
        bottomMargin = labelSize + aimLabelHeight + DateUtils.dp2px(getContext(), 5.0F);

        aimLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aimLinePaint.setStyle(Paint.Style.STROKE);
        aimLinePaint.setColor(ContextCompat.getColor(context, R.color.grey_e5e5e5));
        aimLinePaint.setStrokeWidth(1);
        // 绘制虚线
        DashPathEffect effects = new DashPathEffect(new float[]{9, 3}, 1);
        aimLinePaint.setPathEffect(effects);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Recomputed on every draw, so a height change takes effect without a separate layout
        // step.
        baselineY = viewHeight - bottomMargin;

        if (!dataValues.isEmpty()) {
            drawBars(canvas);
        }
        if (aimValue != 0) {
            drawAimLine(canvas);
        }
        drawBaseline(canvas);

        // 绘制最后一周日期标签
        drawDateLabels(canvas);
    }

    private void drawBars(final Canvas canvas) {
        maxValue = 0;
        for (int i = 0; i < dataValues.size(); i++) {
            if (dataValues.get(i) > maxValue) {
                maxValue = dataValues.get(i);
            }
        }
        int tempHeight = baselineY - chartTop;
        // Centres seven bars on centerX: the total width is 7 bars and 6 gaps, and half of that is
        // 3.5 bars plus 3 gaps. For example, with width 720, barWidth 32 and barSpacing 48, the
        // first bar starts at 360 - 112 - 144 = 104 and the seventh ends at 616.
        int xPoint = (int) (centerX - barWidth * 3.5 - barSpacing * 3);
        for (int i = 0; i < dataValues.size(); i++) {
            int value = dataValues.get(i);
            int barHeight;
            // 如果目标值比数据最大值还大，直接按和目标值的比例绘制高度，其他情况均按照和数据最大值的比例绘制高度
            int aimBarAreaHeight = tempHeight;
            // When the target exceeds every value, it maps to chartTop and bars are scaled against
            // it. Otherwise the tallest bar reaches chartTop and the target's height shrinks in
            // proportion. Example: a height of 200, maximum 12500 and target 10000 give a target
            // height of 160; a value of 7000 gets 112.
            if (aimValue > maxValue) {
                barHeight = (int) (Float.valueOf(value) / aimValue * tempHeight);
            } else {
                barHeight = (int) (Float.valueOf(value) / maxValue * tempHeight);
                aimBarAreaHeight = (int) (Float.valueOf(aimValue) / maxValue * aimBarAreaHeight);
            }

            // 未达到目标值的80%时绘制黄色，否则绘制渐变色
            Paint barPaint;
            // This is the 80% threshold. In the example above, 160 * 4 / 5 = 128, so 112 is drawn
            // in the low colour, and a value of 8000 (height 128) gets the gradient.
            if (barHeight < Float.valueOf(aimBarAreaHeight) * 4 / 5) {
                barPaint = this.lowBarPaint;
            } else {
                // The shader spans only this bar, from its top to the baseline, so it is rebuilt
                // for each bar. The colour shifts from blue at the top to yellow at 70% of the
                // height, and CLAMP keeps the lowest 30% yellow.
                Shader mShader = new LinearGradient(0, baselineY - barHeight, 0, baselineY,
                        new int[]{ContextCompat.getColor(getContext(), R.color.blue_00d4da),
                                ContextCompat.getColor(getContext(), R.color.yellow_fffc00)},
                        new float[]{0F, 0.7f}, Shader.TileMode.CLAMP);
                gradientBarPaint.setShader(mShader);
                barPaint = this.gradientBarPaint;
            }
            // 数值大于0但是高度过小时
            if (value > 0 && barHeight == 0) {
                // A positive value whose height rounds down to 0 still shows as a 1dp sliver.
                barHeight = DateUtils.dp2px(getContext(), 1.0F);
            }
            // The top is baselineY - barHeight and the bottom is baselineY, because viewHeight -
            // bottomMargin equals baselineY.
            canvas.drawRect(xPoint, viewHeight - bottomMargin - barHeight,
                    xPoint + barWidth, viewHeight - bottomMargin - barHeight + barHeight,
                    barPaint);

            xPoint += barWidth + barSpacing;
        }
    }

    private void drawAimLine(final Canvas canvas) {

        // This matches the scaling in drawBars: a target above the maximum sits at chartTop, and
        // otherwise it sits at the same proportion of the bar area as the bars.
        if (aimValue > maxValue) {
            Path line = new Path();
            line.moveTo(0, chartTop);
            line.lineTo(viewWidth, chartTop);
            canvas.drawPath(line, aimLinePaint);
            canvas.drawText(aimValue + getResources().getString(R.string.setting_target_step), 0, aimLabelHeight, aimPaint);
        } else {
            // 目标线 Y轴坐标
            int aimY = baselineY - (int) (Float.valueOf(aimValue) / maxValue * (baselineY - chartTop));
            Path line = new Path();
            line.moveTo(0, aimY);
            line.lineTo(viewWidth, aimY);
            canvas.drawPath(line, aimLinePaint);
            // The text baseline is aimY - 5dp, which puts the label just above the line, like the
            // top case where aimLabelHeight equals chartTop - 5dp.
            canvas.drawText(aimValue + getResources().getString(R.string.setting_target_step), 0, aimY - (chartTop - aimLabelHeight), aimPaint);
        }
    }

    private void drawDateLabels(final Canvas canvas) {
        ArrayList<String> labels = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd");

        Calendar calendar = Calendar.getInstance();
        // The calendar starts a week back and is advanced before each of the first six labels, so
        // those read six days ago through yesterday in MM/dd. The seventh label is the "today"
        // string.
        calendar.add(Calendar.DATE, -7);
        for (int i = 0; i < 7; i++) {
            String label;
            if (i == 6) {
                label = getResources().getString(R.string.history_today);
            } else {
                calendar.add(Calendar.DATE, 1);
                label = format.format(calendar.getTime());
            }
            labels.add(label);
        }
        int labelWidth = (int) valuePaint.measureText(labels.get(0));
        // The spacing is chosen so that labelWidth + labelSpacing equals barWidth + barSpacing.
        // The labels then step at the bar pitch and, using the same centring formula, each label
        // sits centred under its bar.
        int labelSpacing = this.barSpacing - (labelWidth - this.barWidth);
        int xPoint = (int) (centerX - labelWidth * 3.5 - labelSpacing * 3);
        // Equals viewHeight - valueLabelHeight, so the labels sit at the bottom edge of the view.
        int yPoint = baselineY + bottomMargin - valueLabelHeight;
        for (String label : labels) {
            if (label.equals(getResources().getString(R.string.history_today))) {
                // The "today" text can differ in width from the MM/dd labels measured above, so it
                // is shifted by half the difference to centre it in its slot.
                xPoint += (labelWidth - (int) valuePaint.measureText(label)) / 2;
            }
            canvas.drawText(label, xPoint, yPoint, valuePaint);
            xPoint += labelWidth + labelSpacing;
        }
    }

    /*
     * 绘制基准线（数据轴底线）
     */
    private void drawBaseline(final Canvas canvas) {
        canvas.drawLine(0, baselineY, viewWidth, baselineY, baselinePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Drawing is skipped while either measured size is 0.
        centerX = viewWidth / 2;
    }

    public void setAimValue(int aimValue) {
        this.aimValue = aimValue;
        invalidate();
    }

    public void setDatas(ArrayList<Integer> dataValues) {
        this.dataValues = dataValues;
        invalidate();
    }
}
