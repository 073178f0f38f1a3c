/*
 * ViewPager page transformer that gives a stacked-card effect. The current page and pages to its
 * left rotate and slide away as they move left. Pages to the right are held in place under the
 * current page, scaled down and pushed down by mOffset for each step of position.
 */
package com.alribex.pointviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class OverCardTransformer implements ViewPager.PageTransformer {

    /**
     * 切换动画的偏移量
     */
    private float mOffset;

    public OverCardTransformer(float offset) {
        mOffset = offset;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0){
            page.setRotation(45 * position); //只有左划的时候，立方体才会产生旋转
            if (page.getWidth() > page.getHeight()){
                // The slide uses the larger side: a 900-pixel-wide page at position -0.5 shifts by
                // 300 * -0.5 = -150.
                page.setTranslationX(page.getWidth() / 3 * position);
            } else {
                page.setTranslationX(page.getHeight() / 3 * position);
            }
        }else {
            //对page进行边界初始化
            page.setRotation(0);
            // ViewPager lays right-hand pages one width apart, so this cancels that shift and
            // stacks them under the current page.
            page.setTranslationX(-page.getWidth()* position);
            // For example, width 1000, mOffset 40 and position 1 give a scale of 960 / 1000 = 0.96
            // and a 40-pixel drop.
            float scale = (page.getWidth() - mOffset * position) / page.getWidth();
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationY(mOffset * position);
        }
    }
}
