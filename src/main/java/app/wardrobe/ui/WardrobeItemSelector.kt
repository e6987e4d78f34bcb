package app.wardrobe.ui

import app.common.widget.ItemActionHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WardrobeItemSelector(private val adapter: WardrobePickAdapter, private val holder: BaseViewHolder) :
        ItemActionHelper.OnActionListener {
    override fun onAction() {
            // Selection is stored before the callback, so the final flag is always true here.
            adapter.selectedPosition = holder.adapterPosition
            adapter.onItemSelect?.invoke(holder.adapterPosition, adapter.getItem(holder.adapterPosition), adapter.selectedPosition == holder.adapterPosition)
            // Redraws every row so the previously selected item loses its highlight.
            adapter.notifyDataSetChanged()

    }
}
