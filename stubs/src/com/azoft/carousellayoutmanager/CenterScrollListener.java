/*
 * Stand-in for the CarouselLayoutManager library (no registry serves it): see CarouselLayoutManager.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** When a scroll settles, scrolls on until the item nearest the centre stands in the centre. */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        View center = layoutManager.centerChild();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && center != null) {
            int offset = layoutManager.offsetFromCenter(center);
            if (offset != 0) {
                if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                    recyclerView.smoothScrollBy(0, offset);
                } else {
                    recyclerView.smoothScrollBy(offset, 0);
                }
            }
        }
    }
}
