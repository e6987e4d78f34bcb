/*
 * Runs a five-tab screen that keeps one fragment per tab in a single container and switches
 * between them by hiding and showing rather than replacing. Each tab's fragment is held in a
 * nullable field that is filled the first time its tab is opened and reused after that. Each click
 * handler opens one transaction, hides every existing fragment, resets all tab visuals, then adds
 * or shows its own fragment, highlights its tab and commits. The selected flag on each tab's
 * LinearLayout is the shared state that tells a handler its tab is already showing.
 */
package com.renmelio.vgtrfd

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.ui.main.actions.HomeFragment
import kepu.ui.KePuFragment
import app.mine.ui.MineFragment as TabFiveFragment
import app.wardrobe.ui.TabFourFragment
import app.main.ui.tabtwo.TabTwoFragment
import com.gyf.immersionbar.ImmersionBar
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import com.umeng.analytics.MobclickAgent
import androidx.fragment.app.FragmentTransaction

class LEIDASD : BaseActivity() {

    /**
     * Each fragment field stays null until its tab is first opened; after that the same instance
     * is hidden and shown, so its state survives tab switches.
     */
    var homeFragment: HomeFragment? = null
    var tabTwoFragment: TabTwoFragment? = null
    var tabFourFragment: TabFourFragment? = null
    var tabFiveFragment: TabFiveFragment? = null

    var tabThreeFragment: KePuFragment? = null
    /**
     * Starting at 0 means the first press always shows the prompt, because the current time minus
     * 0 is far above 2000.
     */
    var lastBackTime: Long = 0

    // Exits only when back is pressed a second time within two seconds
    override fun onBackPressed() {
        val currentBackTime = System.currentTimeMillis()
        // Example: a press at 10000 ms stores 10000; a press at 11500 gives 1500, which is not
        // above 2000, so the activity finishes; a press at 12500 instead gives 2500 and restarts
        // the window.
        if (currentBackTime - lastBackTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackTime = currentBackTime
        } else {
            finish()
        }
    }

    val handler = Handler()

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, so none runs after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null)
    }

    // Instance state is not saved
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * The layout must define fl_fragment and the ll_, tv_ and iv_ views for one through five; a
     * missing id would make the lookups below throw when used.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Only queues hide operations on the caller's transaction, skipping tabs never opened; nothing
     * changes on screen until the caller commits.
     */
    fun hideFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        tabTwoFragment?.let { transaction.hide(it) }
        tabThreeFragment?.let { transaction.hide(it) }
        tabFourFragment?.let { transaction.hide(it) }
        tabFiveFragment?.let { transaction.hide(it) }
    }

    /**
     * Puts all five tabs in the unselected look and clears their selected flags, which the click
     * handlers test, so exactly one tab is marked after the caller highlights its own.
     */
    fun resetTabs() {

        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.tab_unselected))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.tab_unselected))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_one_normal)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_two_normal)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_three_normal)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_four_normal)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.tab_five_normal)

    }

    /**
     * Shows and highlights the home tab first, then wires one click handler per tab.
     */
    override fun initView(savedInstanceState: Bundle?) {

        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }

        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            init()
        }

        val fragmentManager: FragmentManager =  obtainFragmentManager()
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // homeFragment was assigned just above, so the !! cannot throw here.
        transaction.add(R.id.fl_fragment, homeFragment!!)
        transaction.commit()

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.main_color))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_one_selected)
        // Marking the home tab selected makes its own click handler return early until another tab
        // is chosen.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // Clicking the tab that is already shown does nothing, so no transaction is built to
            // hide and re-show the same fragment.
            if (it.isSelected) return@setOnClickListener

            val fragmentManager: FragmentManager =  obtainFragmentManager()
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()

            // Hiding comes before the add or show so that, after commit, only this tab's fragment
            // is visible in the container.
            hideFragments(transaction)

            resetTabs()

            // Only the home tab records an analytics event; the other handlers skip this call.
            MobclickAgent.onEvent(this,"home")
            // Every handler applies the same dark status-bar font setting again when its tab is
            // chosen.
            ImmersionBar.with(this).run {
                statusBarDarkFont(true)
                init()
            }
            // initView has already created homeFragment, so the show branch is the usual path
            // here; the add branch covers a null field.
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                transaction.add(R.id.fl_fragment, homeFragment!!)
            }else{
                transaction.show(homeFragment!!)
            }

            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.main_color))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.tab_one_selected)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            // Committing last applies the hides, the add or show and nothing else as one change.
            transaction.commit()
        }

        // Same steps as the home tab for the second tab, without the analytics event.
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (it.isSelected) return@setOnClickListener

            val fragmentManager: FragmentManager =  obtainFragmentManager()
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()

            hideFragments(transaction)

            resetTabs()

            ImmersionBar.with(this).run {
                statusBarDarkFont(true)
                init()
            }
            // The first visit creates and adds the fragment; later visits only show the existing
            // instance.
            if (tabTwoFragment == null) {
                tabTwoFragment = TabTwoFragment()
                transaction.add(R.id.fl_fragment, tabTwoFragment!!)
            }else{
                transaction.show(tabTwoFragment!!)
            }


            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.main_color))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.tab_two_selected)
            findViewById<LinearLayout>(R.id.ll_two).isSelected = true
            transaction.commit()
        }

        // The third tab stores its fragment in tabThreeFragment and follows the same hide, reset,
        // add-or-show order.
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            if (it.isSelected) return@setOnClickListener

            val fragmentManager: FragmentManager =  obtainFragmentManager()
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()

            hideFragments(transaction)

            resetTabs()

            ImmersionBar.with(this).run {
                statusBarDarkFont(true)
                init()
            }
            if (tabThreeFragment == null) {
                tabThreeFragment = KePuFragment()
                transaction.add(R.id.fl_fragment, tabThreeFragment!!)
            }else{
                transaction.show(tabThreeFragment!!)
            }

            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.main_color))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.tab_three_selected)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            transaction.commit()
        }

        // Fourth tab, same order of steps as the others.
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if (it.isSelected) return@setOnClickListener

            val fragmentManager: FragmentManager =  obtainFragmentManager()
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()

            hideFragments(transaction)

            resetTabs()

            ImmersionBar.with(this).run {
                statusBarDarkFont(true)
                init()
            }
            if (tabFourFragment == null) {
                tabFourFragment = TabFourFragment()
                transaction.add(R.id.fl_fragment, tabFourFragment!!)
            }else{
                transaction.show(tabFourFragment!!)
            }

            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.main_color))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.tab_four_selected)
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            transaction.commit()
        }

        // Fifth tab, same order of steps as the others.
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {
            if (it.isSelected) return@setOnClickListener

            val fragmentManager: FragmentManager =  obtainFragmentManager()
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()

            hideFragments(transaction)

            resetTabs()

            ImmersionBar.with(this).run {
                statusBarDarkFont(true)
                init()
            }
            if (tabFiveFragment == null) {
                // TabFiveFragment here is the import alias for MineFragment.
                tabFiveFragment = TabFiveFragment()
                transaction.add(R.id.fl_fragment, tabFiveFragment!!)
            }else{
                transaction.show(tabFiveFragment!!)
            }

            findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.main_color))
            findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.tab_five_selected)
            findViewById<LinearLayout>(R.id.ll_five).isSelected = true
            // Until this commit runs, the other fragments are still only queued for hiding.
            transaction.commit()
        }
    }
    
}
