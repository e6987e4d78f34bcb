/*
 * Hands the holder's current adapter position and the matching WardrobeItem to the provider's
 * converter callback, but only when a converter is set.
 */
package app.wardrobe.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmelio.vgtrfd.kloeds.WardrobeItem
import kotlinx.coroutines.CoroutineScope

class ConvertCoroutine(
    private val provider: ImageItemProvider,
    private val holder: BaseViewHolder
) {

    suspend operator fun invoke(scope: CoroutineScope, view: View) {
        // The cast throws if the provider's item at that position is not a WardrobeItem.
        provider.converter?.invoke(holder.adapterPosition, provider.getItem(holder.adapterPosition) as WardrobeItem)
    }
}
