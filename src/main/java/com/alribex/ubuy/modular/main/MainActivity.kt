/*
 * Hosts three tab fragments in one container and switches between them with a bottom navigation
 * bar, next to a side drawer that cannot be swiped open. onCreate builds the bar, locks the drawer
 * and then creates the fragments. The tab listener relies on the fm and fragments fields that
 * initFragment fills. All fragments are added at once, and a tab change only hides the current one
 * and shows the chosen one, so none is recreated. The back key first closes an open drawer, then
 * needs a second press within two seconds to reach the default back handling.
 */
package com.alribex.ubuy.modular.main

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.widget.DrawerLayout
import android.transition.TransitionInflater
import android.view.KeyEvent

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.alribex.ubuy.R
import com.alribex.ubuy.base.BaseActivity
import com.alribex.ubuy.modular.find.FindFragment
import com.alribex.ubuy.modular.home.HomeFragment
import com.alribex.ubuy.modular.recommend.RecommendFragment
import com.alribex.ubuy.util.ToastUtil
import kotlinx.android.synthetic.main.activity_main.*

/**
 * Description : 主页，包含滑动导航栏，底部导航栏。
 */

class MainActivity : BaseActivity() {

    // Time of the previous back press in milliseconds; starting at zero makes the first press
    // always count as the first of a pair.
    private var lastBackTime: Long = 0L

    private var fm: FragmentManager? = null
    // Tab fragments in the same order as the bar items, so a tab position is also an index into
    // this list.
    private var fragments: MutableList<Fragment>?=null
    // The fragment now visible; the next tab switch hides it.
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
    }

    private fun initView() {
        initBottomNavigationBar()
        initSlideNavigationBar()
        initFragment()
    }

    /**
     * 初始化滑动导航栏。并禁止左右滑动退出滑动导航栏
     */
    private fun initSlideNavigationBar() {
        // The lock only stops gestures; onKeyDown can still close the drawer through closeDrawer.
        main_drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }


    /**
     * 初始化底部导航栏,根据导航到目标fragment
     */
    private fun initBottomNavigationBar() {
        main_bottomNavigationBar
                .addItem(BottomNavigationItem(R.drawable.icon_home_focus, R.string.home).setInactiveIconResource(R.drawable.icon_home_not_focus).setActiveColor(resources.getColor(R.color.colorblue)))
                .addItem(BottomNavigationItem(R.drawable.icon_catagory_focus, R.string.recommand).setInactiveIconResource(R.drawable.icon_catagary_not_focus).setActiveColor(resources.getColor(R.color.colorblue)))
                .addItem(BottomNavigationItem(R.drawable.icon_find_focus, R.string.find).setInactiveIconResource(R.drawable.icon_find_not_focus).setActiveColor(resources.getColor(R.color.colorblue)))
                // 固定模式，静态背景
                .setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener{
                    override fun onTabSelected(position: Int) {
                        // Skips a position that has no fragment, such as a bar item without a
                        // matching list entry.
                        if (position < fragments!!.size) {
                            val transaction = fm!!.beginTransaction()
                            if (currentFragment != null) {
                                transaction.hide(currentFragment!!)
                            }
                            transaction.show(fragments!![position])
                            currentFragment = fragments!![position]
                            transaction.commit()
                        }

                    }

                    override fun onTabUnselected(position: Int) {

                    }
                    override fun onTabReselected(position: Int) {
                    }

                })
                .initialise()
    }


    /**
     * 初始化对应的fragment，并导航到目标fragment
     */
    private fun initFragment() {
        val homeFragment:Fragment =  HomeFragment.newInstance("home","0")
        val recommendFragment:Fragment =  RecommendFragment.newInstance("recommend","1")
        val findFragment:Fragment =  FindFragment.newInstance("find","2")

        //使用转场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition objects exist only from API 21, so older devices switch without
            // animation. All three fragments share the same fade as their exit transition.
            val slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide)
            val explodeTransition = TransitionInflater.from(this).inflateTransition(R.transition.explode)
            val fadeTransision = TransitionInflater.from(this).inflateTransition(R.transition.fade)
            homeFragment.enterTransition= slideTransition
            homeFragment.exitTransition = fadeTransision
            recommendFragment.enterTransition= explodeTransition
            recommendFragment.exitTransition = fadeTransision
            findFragment.enterTransition= slideTransition
            findFragment.exitTransition = fadeTransision
        }

        fragments = mutableListOf<Fragment>()
        fragments!!.add(homeFragment)
        fragments!!.add(recommendFragment)
        fragments!!.add(findFragment)

        fm = supportFragmentManager
        val transaction = fm!!.beginTransaction()
        // Fragments restored from saved state are removed, so these three are the only ones.
        fm!!.fragments.forEach { transaction.remove(it) }
        // Index 0 (home) is added visible and becomes current, and the other two are added hidden,
        // matching the bar's first tab.
        for (index in 0..fragments!!.size - 1) {
            val fragment = fragments!![index]
            transaction.add(R.id.main_frameLayout, fragment)
            if (index != 0) {
                transaction.hide(fragment)
            } else {
                transaction.show(fragment)
                currentFragment = fragment
            }
        }
        // The removals and adds go in one commit, so the container never shows the restored
        // fragments and the new ones together.
        transaction.commit()
    }

    override fun showLoaderService(): Boolean {
        return false
    }

    companion object {
        /**
         * Window in milliseconds in which a second back press leaves the app.
         */
        private const val BACK_DURATION = 2000L
    }

    /**
     * 监听手机返回键，实现连续两次返回键退出应用程序
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (main_drawer_layout.isDrawerOpen(main_include_slide)) {//如果导航栏开关，则先关闭导航栏。
                main_drawer_layout.closeDrawer(main_include_slide)
                return true
            }

            // Example: presses at 10000 and 11500 ms give a gap of 1500, which is not above 2000,
            // so the second press falls through to super. A gap of 2500 shows the hint again and
            // starts a new window.
            val currentTime = System.currentTimeMillis()
            val timeGap = currentTime - lastBackTime
            lastBackTime = currentTime
            if (timeGap > BACK_DURATION) {
                ToastUtil.show(context!!, "再按一次返回，退出应用程序")
                return true
            }
        }
        // Other keys, and a back press inside the window, go to the default handling.
        return super.onKeyDown(keyCode, event)
    }

}
