package com.example.photoeditor_backgroundremover.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Preview of SplashActivity's brush: while drawing is off (the opacity bar moves) it shows a disc
 * of the brush radius at the brush opacity in the view's centre.
 */
public class SplashBrushView extends View {
    public final Brush brush = new Brush();
    public boolean drawingEnabled = true;
    private float radius;

    public SplashBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeRadiusRatio(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawingEnabled) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(radius, Math.min(getWidth(), getHeight()) / 2f), brush.paint);
        }
    }

    public static class Brush {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Brush() {
            paint.setColor(Color.WHITE);
        }

        public void setOpacity(int opacity) {
            paint.setAlpha(opacity);
        }
    }
}
