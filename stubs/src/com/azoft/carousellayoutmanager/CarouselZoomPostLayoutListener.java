/*
 * Stand-in for the CarouselLayoutManager library (no registry serves it): see CarouselLayoutManager.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

/** Shrinks each item the further it is from the centre, down to half its size. */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemsFromCenter, int orientation) {
        float scale = Math.max(0.5f, 1 - 0.2f * Math.abs(itemsFromCenter));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
