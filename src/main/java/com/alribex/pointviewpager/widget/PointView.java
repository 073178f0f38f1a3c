/*
 * Draws count circles in a centred row near its bottom edge. setPoints stores both values and
 * redraws; the size setters do not redraw, so initialise() follows them.
 */
package com.alribex.pointviewpager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws one point a page along the bottom of the gallery, the current page's point in white and
 * the others half transparent.
 */
public class PointView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rudis = 6;
    private float disbottom = 16;
    private float distance = 16;
    private int count;
    private int current;

    public PointView(Context context) {
        super(context);
    }

    public PointView setRudis(float rudis) {
        this.rudis = rudis;
        return this;
    }

    public PointView setDisbottom(float disbottom) {
        this.disbottom = disbottom;
        return this;
    }

    public PointView setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public void initialise() {
        invalidate();
    }

    void setPoints(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = rudis * 2 + distance;
        // Centres the row: width 300, radius 6, gap 16 and 3 points give a step of 28 and centres
        // at 122, 150 and 178.
        float x = (getWidth() - step * (count - 1)) / 2;
        // Leaves disbottom between the circles' lowest edge and the view's bottom.
        float y = getHeight() - disbottom - rudis;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + step * i, y, rudis, paint);
        }
    }
}
