/*
 * Renders a wardrobe image cell in a list adapter: Glide loads the item's imageUrl center-cropped,
 * with a placeholder while loading and on error, and a tap on the delete icon passes the holder's
 * position and the item to converter, if one is set.
 */
package app.wardrobe.ui

import android.view.View
import android.widget.ImageView
import app.common.adapter.base.provider.BaseItemProvider
import com.renmelio.vgtrfd.kloeds.WardrobeItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mh.blood.leida.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class ImageItemProvider : BaseItemProvider<Any>(R.layout.item_wardrobe_image) {
	var converter: ((position: Int, WardrobeItem) -> Unit)? = null
	override fun convert(holder: BaseViewHolder, item: Any) {
		val wardrobeItem = item as WardrobeItem
		val ivImageItem = holder.getView<ImageView>(R.id.ivImageItem)
		Glide.with(context)
			.load(wardrobeItem.imageUrl)
			.placeholder(R.drawable.ic_placeholder)
			.error(R.drawable.ic_placeholder)
			.centerCrop()
			.into(ivImageItem)

		val iv_item_delete = holder.getView<View>(R.id.iv_item_delete)
		iv_item_delete.onClick {
			// The position is read when the icon is tapped, not when the cell is bound.
			converter?.invoke(holder.adapterPosition, wardrobeItem)
		}
	}
}
