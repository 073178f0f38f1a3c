package com.alribex.pointviewpager.listener;

import com.alribex.pointviewpager.bean.LoopViewPagerBean;

public interface OnLoopPagerClickListener {

    /**
     * @param position the bean's index in the list given to the pager
     */
    void onLoopPagerClick(int position, LoopViewPagerBean loopViewPagerBean);
}
