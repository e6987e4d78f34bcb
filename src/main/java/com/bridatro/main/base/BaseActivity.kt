/*
 * Base for screens: onCreate applies the app theme, sets the subclass layout, locks portrait, adds
 * itself to a shared activity list, styles the system bars, then calls setup, which runs initView
 * before initData. onDestroy removes the entry and calls finish only when the list held it.
 */
package com.bridatro.main.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import app.common.util.ActivityStack
import com.mh.blood.leida.R

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            // Any exception from the orientation request is swallowed so creation goes on.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        // Track this activity in the shared activity stack
        ActivityStack.Holder.instance.activities.add(this)

        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.nav_bar)
            .init()

        // setup runs after setContentView, so subclasses can find their views by id.
        setup(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        val manager = ActivityStack.Holder.instance
        if (manager.activities.contains(this)) {
            manager.activities.remove(this)
            finish()
        }
    }

    fun obtainFragmentManager() = supportFragmentManager

    open fun setup(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }
}
