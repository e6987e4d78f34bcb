/*
 * Binds wardrobe items as tab-styled text rows, highlights the row at selectedPosition, and gives
 * the last row extra bottom margin. A throttled click moves the selection and rebinds the old and
 * new rows through notifyItemChanged. It then reports the position, the item and the item's enable
 * flag to onItemClick.
 */
package app.wardrobe.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding.view.RxView
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.kloeds.WardrobeItem

import java.util.concurrent.TimeUnit

import app.base.adapter.Actions
import common.utils.AppUtils

// 衣柜列表适配器
class WardrobeAdapter(data: List<WardrobeItem>) :
    Actions(R.layout.adapter_tab_text, R.layout.item_wardrobe_tab, data) {
    /**
     * -1 means no row is selected, so every row starts unhighlighted until the first click.
     */
    var selectedPosition = -1
    /**
     * Receives the clicked position, its item and that item's enable flag; when null, clicks only
     * move the highlight.
     */
    var onItemClick: ((Int, WardrobeItem, Boolean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: Any) {
        val wardrobeBean = item as WardrobeItem
        val textView = holder.getView<TextView>(R.id.tv_tab_text)
        textView.text = wardrobeBean.title

        // Both branches set the color and background, because a recycled holder may still carry
        // the other row's styling.
        if (selectedPosition == holder.adapterPosition) {
            AppUtils.setTextColorRes(textView, R.color.main_color)
            textView.setBackgroundResource(R.drawable.button_title_blue)
        } else {
            AppUtils.setTextColorRes(textView, R.color.wardrobe_selected_text)
            textView.setBackgroundResource(R.drawable.button_title_default)
        }

        // Only the last row gets a 95dp bottom margin while the others get 0dp; the else branch
        // resets margins on recycled views.
        if (holder.adapterPosition == data.size - 1) {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(AppUtils.dp(5f), AppUtils.dp(10f), AppUtils.dp(5f), AppUtils.dp(95f))
            textView.layoutParams = layoutParams
        } else {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(AppUtils.dp(5f), AppUtils.dp(10f), AppUtils.dp(5f), AppUtils.dp(0f))
            textView.layoutParams = layoutParams
        }

        // Only the first click in each two-second window is handled
        RxView.clicks(textView)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // The position is read when the click happens, not at bind time, so it stays
                // correct after rows shift.
                val newPosition = holder.adapterPosition
                val previousSelected = selectedPosition
                selectedPosition = newPosition
                // Rebinding both rows lets convert recolor them from the updated selectedPosition:
                // the old row loses its highlight and the new one gains it.
                notifyItemChanged(previousSelected)
                notifyItemChanged(selectedPosition)
                onItemClick?.invoke(newPosition, wardrobeBean, wardrobeBean.enable)
            }
    }
}
