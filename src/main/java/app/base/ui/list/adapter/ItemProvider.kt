package app.base.ui.list.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A one-layout list adapter over items of type T. */
abstract class ItemProvider<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId)
