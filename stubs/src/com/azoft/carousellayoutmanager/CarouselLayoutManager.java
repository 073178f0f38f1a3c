/*
 * Stand-in for the CarouselLayoutManager library, which no registry serves: a small working
 * replacement with only the members UBuy calls, handing the layout on to the RecyclerView's
 * LinearLayoutManager. After each layout or scroll it tells the post-layout listener how far each
 * item is from the centre, hides items beyond maxVisibleItems, and reports a new centred item.
 */
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends LinearLayoutManager {

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    /** Changes a laid-out item; itemsFromCenter is its distance from the centre in item sizes. */
    public interface PostLayoutListener {
        void transformChild(View child, float itemsFromCenter, int orientation);
    }

    private final List<OnCenterItemSelectionListener> listeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int maxVisibleItems = Integer.MAX_VALUE;
    private int centerItemPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        afterLayout();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        afterLayout();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        afterLayout();
        return scrolled;
    }

    /** Signed distance in pixels from the child's centre to the list's centre. */
    int offsetFromCenter(View child) {
        return getOrientation() == VERTICAL
                ? (getDecoratedTop(child) + getDecoratedBottom(child) - getHeight()) / 2
                : (getDecoratedLeft(child) + getDecoratedRight(child) - getWidth()) / 2;
    }

    /** The laid-out child nearest the centre, or null when there is none. */
    View centerChild() {
        View center = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (center == null || Math.abs(offsetFromCenter(child)) < Math.abs(offsetFromCenter(center))) {
                center = child;
            }
        }
        return center;
    }

    private void afterLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == VERTICAL ? getDecoratedMeasuredHeight(child) : getDecoratedMeasuredWidth(child);
            float itemsFromCenter = offsetFromCenter(child) / (float) Math.max(1, size);
            child.setVisibility(Math.abs(itemsFromCenter) <= maxVisibleItems / 2f ? View.VISIBLE : View.INVISIBLE);
            if (postLayoutListener != null) {
                postLayoutListener.transformChild(child, itemsFromCenter, getOrientation());
            }
        }
        View center = centerChild();
        int position = center == null ? RecyclerView.NO_POSITION : getPosition(center);
        if (position != centerItemPosition) {
            centerItemPosition = position;
            for (OnCenterItemSelectionListener listener : listeners) {
                listener.onCenterItemChanged(position);
            }
        }
    }
}
