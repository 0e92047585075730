/*
 * A sideways dial for an integer degree in [minDegree, maxDegree]. onDraw places one step per
 * degree across the padded width, and dragging changes the value by whole steps of finger travel.
 * setCurrentDegrees clamps every value, so setDegreeRange also pulls the current value into the
 * new range. A drag reports onScrollStart, then onScroll only when the value changes, then
 * onScrollEnd on lift or cancel.
 */
package com.example.photoeditor_backgroundremover.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-way bar: a row of points from the minimum to the maximum degree with the centre at 0,
 * dragged sideways to pick a value. The current value is written above the bar.
 */
public class DegreeSeekBar extends View {
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerTextColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int minDegree = -45, maxDegree = 45, currentDegrees;
    private float lastX;
    private ScrollingListener scrollingListener;

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int degrees);

        void onScrollEnd();
    }

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setColor(Color.WHITE);
        // 4 dp, converted to pixels; the knob radius reuses it.
        pointPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setPointColor(int color) {
        pointPaint.setColor(color);
        invalidate();
    }

    public void setDegreeRange(int min, int max) {
        minDegree = min;
        maxDegree = max;
        // Re-clamps, e.g. 40 becomes 30 for a -30..30 range, with no listener call.
        setCurrentDegrees(currentDegrees);
    }

    /** Moves the bar without telling the listener. */
    public void setCurrentDegrees(int degrees) {
        // If min is above max the result is always min.
        currentDegrees = Math.max(minDegree, Math.min(maxDegree, degrees));
        invalidate();
    }

    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    // Pixels per degree: the whole range spans the width.
    private float step() {
        // Math.max keeps an equal min and max from dividing by zero. Example: 900 pixels over
        // -45..45 gives 10 pixels per degree.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) Math.max(1, maxDegree - minDegree);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a parent from taking the sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (scrollingListener != null) scrollingListener.onScrollStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Rounded to whole steps: a 26-pixel move at 10 pixels per step gives 3.
                int delta = Math.round((event.getX() - lastX) / step());
                if (delta != 0) {
                    // lastX moves only by the steps used, so the leftover (-4 in that example)
                    // carries into the next move.
                    lastX += delta * step();
                    int old = currentDegrees;
                    setCurrentDegrees(currentDegrees + delta);
                    // At either end the clamp leaves the value unchanged, and nothing is reported.
                    if (old != currentDegrees && scrollingListener != null) {
                        scrollingListener.onScroll(currentDegrees);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) scrollingListener.onScrollEnd();
                return true;
        }
        // Other actions go to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = step();
        float y = getHeight() * 0.7f;
        float left = getPaddingLeft();
        // Thins the points to about 30 gaps: a 90-degree range draws every 3rd degree.
        int every = Math.max(1, (maxDegree - minDegree) / 30);
        for (int d = minDegree; d <= maxDegree; d += every) {
            // 0 and the current value stand out only when they fall on a drawn step.
            pointPaint.setAlpha(d == 0 || d == currentDegrees ? 255 : 110);
            canvas.drawPoint(left + (d - minDegree) * step, y, pointPaint);
        }
        float x = left + (currentDegrees - minDegree) * step;
        textPaint.setColor(currentDegrees == 0 ? centerTextColor : textColor);
        canvas.drawText(String.valueOf(currentDegrees), x, getHeight() * 0.4f, textPaint);
        textPaint.setColor(centerTextColor);
        // The knob takes the centre text colour and a radius equal to the point width.
        canvas.drawCircle(x, y, pointPaint.getStrokeWidth(), textPaint);
    }
}
