/*
 * Image view that clips everything it draws to a rounded rectangle filling its bounds. The corner
 * radius comes from setRadius and is read on the next onDraw. Until it is set, the radius stays 0
 * and corners are square.
 */
package com.alribex.pointviewpager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import me.panpf.sketch.SketchImageView;

public class RoundImageView extends SketchImageView {

    private float radius;
    private float[] radii;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The eight entries are x and y radii for each of the four corners, so every corner gets
        // the same circular radius.
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        Path path = new Path();
        int w = getWidth();
        int h = getHeight();
        RectF rect = new RectF(0, 0, w, h);
        path.addRoundRect(rect, radii, Path.Direction.CCW);
        // Clipping has to happen before super.onDraw so that the image drawn by the parent is
        // masked to the rounded shape.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
