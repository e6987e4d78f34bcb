/*
 * Item-action callback that passes the holder's current adapter position, and the WardrobeItem at
 * that position, to the adapter's converter when one is set.
 */
package app.wardrobe.ui

import app.common.widget.ItemActionHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmelio.vgtrfd.kloeds.WardrobeItem

class WardrobeItemDeleter(private val adapter: ImageItemProvider, private val holder: BaseViewHolder) : ItemActionHelper.OnActionListener {
            override fun onAction() {
                adapter.converter?.invoke(holder.adapterPosition, adapter.getItem(holder.adapterPosition) as WardrobeItem)
            }
        }
