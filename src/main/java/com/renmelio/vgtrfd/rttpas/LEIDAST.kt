/*
 * Shows one article, taken from the static kepuItem, which the caller must set before starting
 * this screen. initView stores the "is_kepu" flag, sets up the status bar and wires a throttled
 * back button. initData then sets the title from bt, inflates the article layout that matches the
 * item's id, and adds it to the scroll view. Every pause stores "isFirst" as true.
 */
package com.renmelio.vgtrfd.rttpas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.jakewharton.rxbinding.view.RxView
import com.bridatro.main.base.BaseActivity
import com.renmelio.vgtrfd.rttpas.lpwsaz.HistoryItem
import com.mh.blood.leida.R
import java.util.concurrent.TimeUnit
import base.common.utils.StatusBarUtil
import common.utils.AppUtils

class LEIDAST : BaseActivity() {

    override fun onPause() {
        super.onPause()
        AppUtils.putString("isFirst",true)
    }

    override fun initData() {
        // With no item set, the screen keeps only its empty base layout.
        if (kepuItem==null){
            return
        }
        // A null bt leaves the title that the layout defines.
        if (kepuItem!!.bt!=null){
            findViewById<TextView>(R.id.tv_kepu_details_title).text=
                kepuItem!!.bt
        }
        val fl=findViewById<NestedScrollView>(R.id.fl_kepu_details)
        var view : View
        val layoutParams= LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val layoutInflater=LayoutInflater.from(this)
        // content layout resource id chosen by the item id
        when(kepuItem!!.id){
            2->{view =layoutInflater.inflate(R.layout.kepu_article_2,null,false)}
            3->{view =layoutInflater.inflate(R.layout.kepu_article_3,null,false)}
            4->{view =layoutInflater.inflate(R.layout.kepu_article_4,null,false)}
            5->{view =layoutInflater.inflate(R.layout.kepu_article_5,null,false)}
            6->{view =layoutInflater.inflate(R.layout.kepu_article_6,null,false)}
            7->{view =layoutInflater.inflate(R.layout.kepu_article_7,null,false)}
            8->{view =layoutInflater.inflate(R.layout.kepu_article_8,null,false)}
            else->{view =layoutInflater.inflate(R.layout.kepu_article_1,null,false)}
        }
        view.layoutParams = layoutParams
        fl.addView(view)
    }

    override fun initView(savedInstanceState: Bundle?) {
        AppUtils.putString("is_kepu",true)
        StatusBarUtil.setTitleBar(this,findViewById(R.id.rl_kepu_details_top))
        StatusBarUtil.setStatusBarDarkFont(this,false)
        // throttleFirst passes the first tap and drops further taps for two seconds, so repeated
        // taps do not call finish again.
        RxView.clicks(findViewById<ImageView>(R.id.iv_kepu_details_back)).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        // layout resource id
        return R.layout.activity_kepu_detail
    }

    companion object {

        @JvmField
        var kepuItem: HistoryItem?= null
    }

}
