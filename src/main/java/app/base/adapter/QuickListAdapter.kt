package app.base.adapter

import app.base.ui.list.adapter.ItemProvider
import androidx.recyclerview.widget.RecyclerView

typealias QuickListAdapter = ItemProvider<Any>

/**
 * A list adapter with data from the start and a layout shown while the list is empty.
 */
abstract class Actions(layoutResId: Int, private val emptyLayoutId: Int, data: List<Any>) :
    ItemProvider<Any>(layoutResId) {

    init {
        setList(data)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Set on attach, after super has recorded the RecyclerView, because inflating the empty
        // layout needs the attached list's context.
        setEmptyView(emptyLayoutId)
    }
}
