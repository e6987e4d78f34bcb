/*
 * Shows a screen listing the records returned by loadXueTang, with a back button, a delete-all
 * button and rows that open EditXuetangActivity. initView builds the RecyclerView and the adapter,
 * and loadHistory then fills that adapter. While adapter is still null, each `?.` call in
 * loadHistory does nothing. The delete and edit paths run only inside the confirmPermission and
 * requestPermission callbacks. The companion field sourceKey is passed on to the edit screen.
 */
package com.renmelio.vgtrfd.uwsazx

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.blood.popup.DeleteAllXueTangAction
import app.ui.actions.bloodsugar.adapter.XueTangAdapter as HistoryAdapter
import app.ui.actions.bloodsugar.data.loadXueTang
import app.ui.blood.popup.dialog.DeleteDialog as ConfirmDialog
import app.ui.main.actions.listener.OnXuetangRecordChangeListener
import com.elvaro.app.activity.EditXuetangActivity
import com.ext.util.ClickUtils
import com.ext.util.applyStatusBarPadding
import com.ext.util.setLightStatusBar
import com.bridatro.main.base.BaseActivity
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import com.mh.blood.leida.R
import com.permission.util.applyInset
import com.permission.util.confirmPermission
import com.permission.util.requestPermission
import common.utils.AppUtils

class LEIDASS : BaseActivity() {
    /**
     * Stays null until initView creates it, and every later use goes through it.
     */
    var adapter: HistoryAdapter? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        loadHistory()
    }

    fun loadHistory() {
        val list = loadXueTang()
        if (list.isNotEmpty()) {
            // The list is shown in reverse of the order loadXueTang returns it, so [a, b, c] is
            // displayed as c, b, a.
            adapter?.setList(list.reversed())
        } else {
            // 无记录时显示空布局
            adapter?.setEmptyView(R.layout.layout_xuetang_empty)
            // Setting the empty list replaces any rows shown before, so the empty layout set just
            // above can take their place.
            adapter?.setNewInstance(list as MutableList<Any?>)
        }
    }

    override fun onPause() {
        super.onPause()
         // Stores true under the key "isFirst" on each pause, including the pause before finish().
         AppUtils.putString("isFirst",true)
    }
    override fun initView(savedInstanceState: Bundle?) {

        val rl = findViewById<FrameLayout>(R.id.fy_history_xuetang)
        applyInset(this,rl)
        //首页还是回退标记
        AppUtils.putString("is_home_xt",true)
        val rlTop = findViewById<RelativeLayout>(R.id.ll_history_xuetang_top)
        applyStatusBarPadding(this,rlTop)

        setLightStatusBar(this,true)


        // 设置 LinearLayoutManager 并设置 RecyclerView
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).layoutManager = layoutManager
        // With the item animator removed, setList and setNewInstance redraw rows without change
        // animations.
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).itemAnimator = null
        adapter = HistoryAdapter()
        findViewById<RecyclerView>(R.id.rv_history_xuetang_recycler).adapter = adapter

        // 点击直接返回
        ClickUtils.onViewClick(findViewById<ImageView>(R.id.iv_history_xuetang_back), object : ClickUtils.OnEventListener {
            override fun onEvent() {
                finish()
            }
        })

        // 删除点击事件处理，确认删除
        ClickUtils.onViewClick(findViewById<ImageView>(R.id.iv_history_xuetang_delete), object : ClickUtils.OnEventListener {
            override fun onEvent() {
                // 弹出提示框确认删除
                val leidass: LEIDASS = this@LEIDASS
                confirmPermission(leidass) {
                    val transitionSystemDialog = ConfirmDialog(leidass, 1)
                    // The click on the dialog is handled by DeleteAllXueTangAction, which receives
                    // both this activity and the dialog.
                    transitionSystemDialog.onClickListener = DeleteAllXueTangAction(leidass, transitionSystemDialog)
                    transitionSystemDialog.show()
                }
            }
        })

        // 绑定进入历史详情事件
        adapter?.setOnItemClickListener { _, _, position ->
            requestPermission {
                val historyAdapter = adapter
                // The tapped position indexes the adapter's data, and the cast assumes every row
                // is a BloodSugarRecord.
                EditXuetangActivity.start(
                    this,
                    historyAdapter!!.data[position] as BloodSugarRecord,
                    sourceKey
                )
                // Closing the list after the edit screen starts keeps it from staying behind in
                // the back stack.
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xuetang_history
    }
    companion object {
        @JvmField
        var sourceKey: OnXuetangRecordChangeListener? = null
    }
}
