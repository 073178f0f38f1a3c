/*
 * Stacks a LoopViewPager of pageWidth by pageHeight, centred, under a full-size PointView, and
 * connects the pager to report page changes to the points. The setters only store sizes and
 * effects; initialise() applies them to the pager, so it runs after them.
 */
package com.alribex.pointviewpager.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A gallery of pages: the loop pager shows a page of pageWidth in the middle with its neighbours
 * beside it, smaller (pageScale) and faded (pageAlpha), and the point view draws one point a page
 * over it.
 */
public class PointGalleryViewPager extends FrameLayout {

    private final LoopViewPager loopViewPager;
    private final PointView pointView;
    private int pageWidth = LayoutParams.MATCH_PARENT;
    private int pageHeight = LayoutParams.MATCH_PARENT;
    private float pageDistance;
    private float pageScale = 1f;
    private float pageAlpha = 1f;

    public PointGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both this layout and the pager draw outside their bounds, so neighbour pages beside a
        // narrower centred pager stay visible.
        setClipChildren(false);
        loopViewPager = new LoopViewPager(context);
        loopViewPager.setClipChildren(false);
        // Keeps two pages on each side built, enough for the visible neighbours.
        loopViewPager.setOffscreenPageLimit(2);
        pointView = new PointView(context);
        loopViewPager.setPointView(pointView);
        addView(loopViewPager);
        // Added second, so the points are drawn over the pages.
        addView(pointView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LoopViewPager getLoopViewPager() {
        return loopViewPager;
    }

    public PointView getPointView() {
        return pointView;
    }

    public PointGalleryViewPager setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
        return this;
    }

    public PointGalleryViewPager setPageHeight(int pageHeight) {
        this.pageHeight = pageHeight;
        return this;
    }

    public PointGalleryViewPager setPageDistance(float pageDistance) {
        this.pageDistance = pageDistance;
        return this;
    }

    public PointGalleryViewPager setPageScale(float pageScale) {
        this.pageScale = pageScale;
        return this;
    }

    public PointGalleryViewPager setPageAlpha(float pageAlpha) {
        this.pageAlpha = pageAlpha;
        return this;
    }

    public void initialise() {
        loopViewPager.setLayoutParams(new LayoutParams(pageWidth, pageHeight, Gravity.CENTER));
        // The margin is truncated to whole pixels, e.g. 12.7 becomes 12.
        loopViewPager.setPageMargin((int) pageDistance);
        loopViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 1 for the centred page, 0 from one page away on
                float centred = 1 - Math.min(1, Math.abs(position));
                // Interpolates from pageScale at one page away to full size when centred;
                // pageScale 0.8 at position 0.5 gives 0.9. Only the height is scaled.
                page.setScaleY(pageScale + (1 - pageScale) * centred);
                page.setAlpha(pageAlpha + (1 - pageAlpha) * centred);
            }
        });
    }
}
