/*
 * Item-action callback that stores the holder's current position as the adapter's selection. It
 * reports that position and its WardrobeItem through onItemClick, then redraws all rows.
 */
package app.wardrobe.ui

import app.common.widget.ItemActionHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmelio.vgtrfd.kloeds.WardrobeItem

class WardrobeItemSelector(private val adapter: WardrobeAdapter, private val holder: BaseViewHolder) :
        ItemActionHelper.OnActionListener {
    override fun onAction() {
            adapter.selectedPosition = holder.adapterPosition
            adapter.onItemClick?.invoke(holder.adapterPosition, adapter.getItem(holder.adapterPosition) as WardrobeItem, adapter.selectedPosition == holder.adapterPosition)
            adapter.notifyDataSetChanged()

    }
}
