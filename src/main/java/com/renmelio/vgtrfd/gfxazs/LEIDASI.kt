/*
 * Shows an about screen, with a title, the app's version name and a back button that closes the
 * activity; on every pause it stores a flag through AppUtils.
 */
package com.renmelio.vgtrfd.gfxazs

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import common.ui.support.setStatusBarMode
import common.ui.support.setTopBarPadding
import common.utils.AppUtils

class LEIDASI : BaseActivity() {
    override fun onPause() {
        super.onPause()
        // This runs on each pause, not only the first one, so the "isFirst" key is rewritten with
        // true every time the screen loses focus.
        AppUtils.putString("isFirst", true)
    }
    override fun initData() {
        setTopBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        setStatusBarMode(this, true)
        findViewById<TextView>(R.id.tv_title).setText("关于我们")
        // The version name gets a "V" prefix, so a version name of 1.2.0 shows as "V1.2.0".
        findViewById<TextView>(R.id.tv_version).setText("V${AppUtils.getVersionName()}")
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }
}
