package com.example.photoeditor_backgroundremover.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of BlurActivity's brush: a circle of the brush radius in the view's centre, an outline
 * while the size changes (previewSize) and a disc whose alpha follows the blur strength otherwise.
 */
public class BlurBrushView extends View {
    public final Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean previewSize = true;
    private float radius;

    public BlurBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shape.setColor(Color.WHITE);
        shape.setStrokeWidth(3);
    }

    public void setShapeRadiusRatio(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shape.setStyle(previewSize ? Paint.Style.STROKE : Paint.Style.FILL);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(radius, Math.min(getWidth(), getHeight()) / 2f), shape);
    }
}
