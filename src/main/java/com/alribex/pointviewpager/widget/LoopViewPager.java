/*
 * Shows a list of beans as image pages through the inner adapter, which builds a new view each
 * time a position is created and removes it when destroyed. In loop mode the adapter reports 200
 * positions per bean, and every position maps back to a bean by position % beans.size(). The
 * setters only store values; initialise() applies them by installing a fresh adapter, jumping to
 * the start position, updating the points and, with auto and more than one bean, posting autoTurn.
 */
package com.alribex.pointviewpager.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alribex.pointviewpager.bean.LoopViewPagerBean;
import com.alribex.pointviewpager.listener.OnLoopPagerClickListener;
import com.alribex.pointviewpager.model.ResourceConfige;
import com.alribex.pointviewpager.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * The gallery's pager: shows each bean as an image page (optionally on a card), loops by repeating
 * the beans many times and starting in the middle, and turns to the next page every autoTime
 * seconds when auto is set.
 */
public class LoopViewPager extends ViewPager {

    /**
     * With 3 beans and loop set there are 600 positions, and initialise starts at 300, which maps
     * to bean 0.
     */
    private static final int LOOP_ROUNDS = 200;

    private List<LoopViewPagerBean> beans = new ArrayList<>();
    private boolean auto;
    private boolean loop;
    /**
     * Seconds between automatic turns, turned into milliseconds with 1000L.
     */
    private int autoTime = 3;
    private int[] defaultResouces;
    private ImageView.ScaleType imageScale = ImageView.ScaleType.FIT_XY;
    private OnLoopPagerClickListener onLoopPagerClickListener;
    private boolean card;
    private float cardElevation;
    private int cardPadding;
    /**
     * Attached through a package-private setter; while it is null, showPoints does nothing.
     */
    private PointView pointView;

    private final Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            // Moves one position on and re-posts itself, so turning continues until autoTurn is
            // removed from the queue.
            setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, autoTime * 1000L);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        // Registered once here, so each adapter that initialise installs later still reports
        // selections to the points.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoints(position);
            }
        });
    }

    void setPointView(PointView pointView) {
        this.pointView = pointView;
    }

    public LoopViewPager setAuto(boolean auto) {
        this.auto = auto;
        return this;
    }

    public LoopViewPager setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public LoopViewPager setAutoTime(int autoTime) {
        this.autoTime = autoTime;
        return this;
    }

    public LoopViewPager setBeans(List<LoopViewPagerBean> beans) {
        this.beans = beans;
        return this;
    }

    public LoopViewPager setDefaultResouces(int[] defaultResouces) {
        this.defaultResouces = defaultResouces;
        return this;
    }

    public LoopViewPager setImageScale(ImageView.ScaleType imageScale) {
        this.imageScale = imageScale;
        return this;
    }

    public LoopViewPager setOnLoopPagerClickListener(OnLoopPagerClickListener onLoopPagerClickListener) {
        this.onLoopPagerClickListener = onLoopPagerClickListener;
        return this;
    }

    public LoopViewPager setCard(boolean card) {
        this.card = card;
        return this;
    }

    public LoopViewPager setCardElevation(float cardElevation) {
        this.cardElevation = cardElevation;
        return this;
    }

    public LoopViewPager setCardPadding(int cardPadding) {
        this.cardPadding = cardPadding;
        return this;
    }

    /**
     * Builds the pages from the current settings; called again after the beans change.
     */
    public void initialise() {
        // Removes a pending turn first; otherwise a second initialise would queue a second
        // self-reposting chain and pages would turn twice per period.
        removeCallbacks(autoTurn);
        // A new adapter makes getCount read the current beans and loop flag.
        setAdapter(new LoopAdapter());
        setCurrentItem(loop ? LOOP_ROUNDS / 2 * beans.size() : 0, false);
        showPoints(getCurrentItem());
        // One bean or none leaves nothing to turn to, so no turn is posted.
        if (auto && beans.size() > 1) {
            postDelayed(autoTurn, autoTime * 1000L);
        }
    }

    public void destoryViewPager() {
        // Stops automatic turning; a posted autoTurn otherwise keeps re-posting itself.
        removeCallbacks(autoTurn);
    }

    private void showPoints(int position) {
        if (pointView != null) {
            // Maps a pager position to a bean index, e.g. position 301 with 3 beans lights point
            // 1; empty beans draw no points.
            pointView.setPoints(beans.size(), beans.isEmpty() ? 0 : position % beans.size());
        }
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return loop ? beans.size() * LOOP_ROUNDS : beans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // In loop mode many positions share one bean, each getting its own view; 301 with 3
            // beans is bean 1.
            final int index = position % beans.size();
            final LoopViewPagerBean bean = beans.get(index);
            SketchImageView imageView = new SketchImageView(container.getContext());
            imageView.setScaleType(imageScale);
            // With no defaults the shared ResourceConfige.resourceID is used; otherwise they
            // cycle, e.g. with 2 defaults bean 3 gets the second one.
            int defaultResource = defaultResouces == null || defaultResouces.length == 0
                    ? ResourceConfige.resourceID : defaultResouces[index % defaultResouces.length];
            ImageLoadUtil.loadImage(container.getContext(), bean, imageView, defaultResource);
            View page = imageView;
            if (card) {
                CardView cardView = new CardView(container.getContext());
                cardView.setCardElevation(cardElevation);
                cardView.setContentPadding(cardPadding, cardPadding, cardPadding, cardPadding);
                cardView.addView(imageView);
                // When carded, the card is the view that takes clicks, is added to the container
                // and is returned as the page key.
                page = cardView;
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onLoopPagerClickListener != null) {
                        // Reports the bean index, not the pager position, so the listener sees the
                        // same number for every loop copy.
                        onLoopPagerClickListener.onLoopPagerClick(index, bean);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
