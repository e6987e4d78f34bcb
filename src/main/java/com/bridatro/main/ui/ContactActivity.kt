/*
 * Contact screen that pads its top bar below the status bar and turns off dark status-bar text.
 * The back icon closes it, and a click on the qqfz view copies a fixed text to the clipboard and
 * shows a short toast.
 */
package com.bridatro.main.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.permission.util.setOnClick
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import app.common.util.Checks

class ContactActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_contact
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rl = findViewById<RelativeLayout>(R.id.rl_contact_top)
        Checks.addStatusBarPadding(this, rl)
        Checks.setStatusBarDarkFont(this, false)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.qqfz).setOnClick {
            val cmb = this@ContactActivity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager //获取剪贴板管理器
            // Replaces whatever the clipboard held with this plain-text clip.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
            // The toast is built on the application context, not the activity.
            Toast.makeText(
                this@ContactActivity.application,
                "复制成功", Toast.LENGTH_SHORT
            ).show()
        }
    }
}
