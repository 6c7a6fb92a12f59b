/*
 * Draws one horizontal dashed line across the full width of the view, at its vertical center. The
 * color comes from the first DashedLineAttrs attribute and defaults to opaque dark gray
 * (0xFF333333). It is set once on a 1 px stroke paint with 9 px dashes and 3 px gaps. onMeasure
 * caches the size and center, and onDraw reads them, so nothing is drawn until the view has been
 * measured.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quaralix.ralbevel.R;

/**
 * @Description 虚线
 * @ClassPath com.quaralix.ralbevel.view.DashedLine
 */
public class DashedLine extends View {

    private int width;
    private int height;
    private Paint paint;
    private int centerX;
    private int centerY;

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DashedLineAttrs);
        // Index 0 of the DashedLineAttrs styleable array holds the line color.
        int color = array.getColor(0, 0xFF333333);
        array.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(1);
        // The dash pattern alternates 9 px drawn and 3 px skipped, starting with a phase of 1 px
        // into the pattern.
        DashPathEffect effect = new DashPathEffect(new float[]{9, 3}, 1);
        paint.setPathEffect(effect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before measurement or when either dimension is zero.
        if (width == 0 || height == 0)
            return;
        Path path = new Path();
        path.moveTo(0, centerY);
        path.lineTo(width, centerY);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        centerX = width / 2;
        // Integer division truncates the center. Example: a height of 5 gives centerY 2, so odd
        // heights place the line just above true center.
        centerY = height / 2;
    }
}
