/*
 * Shows the stored records as a vertical list and routes user actions from it. initView builds the
 * RecyclerView and its adapter and wires the back, delete and item-click handlers. refreshList
 * fills that adapter from loadXueyaRecords, but every call goes through adapter?, so it does
 * nothing until the adapter exists. Opening an item passes it and the shared companion historyType
 * to LEIDASO, then closes this screen. Delete passes a permission check and then opens a dialog
 * whose listener is a DeleteAllAction.
 */
package com.renmelio.vgtrfd.ppwsas

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import common.utils.AppUtils
import com.jakewharton.rxbinding.view.RxView
import com.bridatro.main.base.BaseActivity
import com.app.main.feature.model.LEIDAXB
import app.delete.action.DeleteAllAction
import app.blood.xueya.action.adapter.XueyaRecordAdapter as HistoryAdapter
import app.blood.xueya.action.storage.loadXueyaRecords
import app.delete.action.view.XueyaDeleteDialog
import app.main.ui.common.callback.OnXueyaRecordChangeListener
import com.mh.blood.leida.R
import app.permission.util.PermissionKt
import com.ui.util.TopBarUtils
import kotlinx.android.synthetic.main.xueyajilu.*
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class LEIDASP : BaseActivity() {
    var adapter: HistoryAdapter? = null

    override fun onPause() {
        super.onPause()
        // Written on every pause, not only the first one.
        AppUtils.putString("isFirst", true)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        refreshList()
    }

    fun refreshList() {
        val history = loadXueyaRecords()
        // A non-empty result is copied with toList before the adapter gets it. An empty result
        // sets the empty layout first and is then handed over as the adapter's list.
        if (history.isNotEmpty()) {
            adapter?.setList(history.toList())
        } else {
            // Nothing stored yet: show the empty layout
            adapter?.setEmptyView(R.layout.xueyajilu_empty)
            adapter?.setNewInstance(history as MutableList<LEIDAXB>)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        PermissionKt.setupBanner(this, this.fy_history_xueya)
        AppUtils.putString("is_home_xy", true)
        TopBarUtils.setupTopBar(this, this.ll_history_xueya_top)

        TopBarUtils.setHeaderVisible(this, true)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        this.rv_history_xueya_recycler.setLayoutManager(linearLayoutManager)
        // With no item animator, list updates appear without change animations.
        this.rv_history_xueya_recycler.setItemAnimator(null)
        adapter = HistoryAdapter()
        rv_history_xueya_recycler.adapter = adapter

        // throttleFirst passes the first click and drops any others within the next 2 seconds, so
        // rapid taps act only once.
        RxView.clicks(iv_history_xueya_back).throttleFirst(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe {
            finish()
        }

        RxView.clicks(iv_history_xueya_delete).throttleFirst(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe {
            PermissionKt.checkPermission(this) {
                val deleteDialog = XueyaDeleteDialog(this, 1)
                val deleteAllAction = DeleteAllAction(this, deleteDialog)
                deleteDialog.listener = deleteAllAction
                deleteDialog.show()
            }
        }

        adapter?.setOnItemClickListener { adapter, view, position ->
            PermissionKt.runAfterPermission(this) {
                // Reads from the activity's adapter field by the clicked position, not from the
                // lambda's adapter parameter.
                this.adapter!!.data.get(position).let { item ->
                    LEIDASO.start(this, item, historyType)
                    finish()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.xueyajilu
    }

    companion object {
        // Passed on to LEIDASO when an item is opened
        @JvmField
        var historyType: OnXueyaRecordChangeListener? = null
    }
}
