/*
 * Fills a rectangle the size of the default display with a linear gradient running from the
 * screen's top-left to its bottom-right corner, drawn from the view's origin. Both colors start as
 * the same color resource, so the view shows a flat fill until setColors supplies two different
 * colors. setColors rebuilds the gradient and invalidates the view. onDraw lazily creates the
 * paint, and the gradient if none exists yet.
 */
package com.quaralix.ralbevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.quaralix.ralbevel.R;

public class GradientLinearView extends View {
    private int screenWidth;
    private int screenHeight;
    private int startColor;
    private int endColor;

    private Paint paint;
    private LinearGradient gradient;


    public GradientLinearView(Context context) {
        super(context);
        init(context);
    }

    public GradientLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        WindowManager  windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The screen size is read once at construction; no later code updates it, so a size change
        // afterwards does not resize the gradient or the drawn rectangle.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight =  windowManager.getDefaultDisplay().getHeight();
        startColor = getResources().getColor(R.color.step_bg_00c7d9);
        endColor = getResources().getColor(R.color.step_bg_00c7d9);

    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        // MIRROR tile mode would reflect the gradient outside its start and end points, but the
        // drawn rectangle covers exactly that span.
        gradient = new LinearGradient(0, 0, screenWidth, screenHeight, startColor, endColor, Shader.TileMode.MIRROR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
        }
        if (gradient == null) {
            gradient = new LinearGradient(0, 0, screenWidth, screenHeight, startColor, endColor, Shader.TileMode.MIRROR);
        }

        paint.setShader(gradient);
        // The rectangle spans the whole screen size whatever the view's own size is; the canvas
        // clips it to the view's bounds.
        canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
    }



}
