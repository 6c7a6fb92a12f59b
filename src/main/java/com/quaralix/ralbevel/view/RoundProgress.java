/*
 * Draws a circular progress gauge: a background bitmap, an arc sweeping clockwise from twelve
 * o'clock in proportion to progress out of 100, a pointer bitmap at the arc's end, and the whole
 * percentage with a "%" sign centred. The constructor reads the colours, text size, stroke width
 * and inset. onLayout records the centre and builds the paints that onDraw uses, so a layout pass
 * must run before drawing. setProgress stores the value and asks for a redraw.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quaralix.ralbevel.R;
import com.quaralix.ralbevel.util2.DateUtils;

public class RoundProgress extends View {

    private int viewWidth;
    private int viewHeight;

    /**
     * 圆环颜色
     */
    private int arcColor;

    /**
     * 读数颜色
     */
    private int valueColor;
    /**
     * 字体大小
     */
    private float valueTextSize;
    /**
     * 当前进度
     */
    private float progress = 0f;
    /**
     * 最大进度
     */
    private final float maxProgress = 100f;

    /**
     * Arc stroke width; the arc bounds and the pointer path are pulled in by half of it so the
     * stroke stays inside the inset.
     */
    private float strokeWidth;
    /**
     * Inset from the view edges, used for the background bitmap's top-left corner and for the
     * arc's bounds.
     */
    private int pointerPadding;
    private Bitmap pointerBitmap;
    private Bitmap backgroundBitmap;
    private Paint arcPaint;

    private int centerX;
    private int centerY;
    /**
     * Pointer bitmap size, cached so onDraw can centre the bitmap on the arc end.
     */
    private int pointerWidth;
    private int pointerHeight;
    private Paint valuePaint;
    private Paint unitPaint;

    public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = null;
        try {
            // The attributes below are read by position in R.styleable.RoundProgress, so indices 0
            // to 4 must match that array's order; each falls back to its default when unset.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgress);
            //获取圆环颜色
            arcColor = typedArray.getColor(1, ContextCompat.getColor(getContext(), R.color.white_ffffff));
            //当前读数颜色
            valueColor = typedArray.getColor(3, ContextCompat.getColor(getContext(), R.color.blue_076492));
            //字体大小
            valueTextSize = typedArray.getDimension(4, DateUtils.dp2px(getContext(), 46));
            //获取圆环宽度
            strokeWidth = typedArray.getDimension(2, DateUtils.dp2px(getContext(), 6));
            //获取指针边距
            pointerPadding = (int) typedArray.getDimension(0, DateUtils.dp2px(getContext(), 55));
            //获取指针
            pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upgrade_pointer);
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.upgrade_circle_bg);
            this.pointerHeight = pointerBitmap.getHeight();
            this.pointerWidth = pointerBitmap.getWidth();
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The centre comes from the measured size, and the paints are rebuilt on every layout
        // pass.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        initArcPaint();
        initValuePaint();
        initUnitPaint();
    }

    private void initArcPaint() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);//抗锯齿
        arcPaint.setDither(true);//设置递色
        arcPaint.setStyle(Paint.Style.STROKE);//设置空心
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeJoin(Paint.Join.BEVEL);//拐弯的地方斜角
        arcPaint.setStrokeCap(Paint.Cap.ROUND);//执行各笔触的绘制方式：圆角笔触
        arcPaint.setColor(arcColor);
    }

    private void initUnitPaint() {
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(valueColor);
        unitPaint.setTextSize(DateUtils.dp2px(getContext(), 30));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        canvas.drawBitmap(backgroundBitmap, pointerPadding, pointerPadding, null);

        //绘制文字和百分号
        String percent = (int) ((progress / maxProgress) * 100) + "";
        // The cast above truncates, so progress 45.7 shows "45". Ascent is negative, so this is
        // the height above the baseline less the descent; putting the baseline at centerY plus
        // half of it centres the digits vertically.
        float fontHeight = Math.abs(valuePaint.descent() + valuePaint.ascent());
        float fontWidth = valuePaint.measureText(percent);
        canvas.drawText(percent, centerX - fontWidth / 2f, centerY + fontHeight / 2f, valuePaint);
        // The sign sits 3 dp, via dp2px, right of the number's right edge on the same baseline, in
        // the smaller unitPaint.
        canvas.drawText("%", centerX + fontWidth / 2 + DateUtils.dp2px(getContext(), 3), centerY + fontHeight / 2f, unitPaint);
        //绘制圆环
        canvas.drawArc(new RectF(pointerPadding + strokeWidth / 2f, pointerPadding + strokeWidth / 2f, viewWidth - pointerPadding - strokeWidth / 2f, viewHeight - pointerPadding - strokeWidth / 2f), -90, (progress / maxProgress) * 360f, false, arcPaint);

        //计算指针指向角度
        float angle = progress * 3.6f;
        // The arc above starts at -90 degrees and sweeps progress * 3.6 degrees, so angle matches
        // its end. The radius uses centerY, the arc's vertical half-height, and subtracting 90
        // degrees starts at the top: progress 0 gives (centerX, centerY - r), and progress 25
        // gives (centerX + r, centerY).
        int newX = (int) (centerX + (centerY - strokeWidth / 2f - pointerPadding) * Math.cos(Math.toRadians(angle - 90)));
        int newY = (int) (centerY + (centerY - strokeWidth / 2f - pointerPadding) * Math.sin(Math.toRadians(angle - 90)));
        // Subtracting half the bitmap size centres the pointer on the computed point.
        canvas.drawBitmap(pointerBitmap, newX - pointerWidth / 2, newY - pointerHeight / 2, null);
    }

    private void initValuePaint() {
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueColor);
        valuePaint.setTextSize(valueTextSize);
    }

    /**
     * The value is not clamped, so 150 shows "150" with a 540 degree sweep; postInvalidate allows
     * calls from threads other than the UI thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
}
