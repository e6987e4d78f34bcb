/*
 * Lists a category's filter titles, showing the row at selectedPosition in bold with selected
 * colors and the others in normal style. onTabChange resets the choice to the first row before it
 * replaces the list.
 */
package app.wardrobe.ui

import android.graphics.Typeface
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.kloeds.WardrobeItem

import app.base.adapter.QuickListAdapter
import common.utils.AppUtils

// 衣柜列表适配器
class WardrobeTitleAdapter : QuickListAdapter(R.layout.adapter_title) {
    /**
     * Starts at 0, so the first title is highlighted as soon as data is shown.
     */
    var selectedPosition = 0
    var onItemSelected: ((Int, WardrobeItem) -> Unit)? = null

    /** Shows a category's filters with the first one chosen. */
    fun onTabChange(data: List<WardrobeItem>) {
        selectedPosition = 0
        setList(data)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val wardrobeBean = item as WardrobeItem
        val textView = holder.getView<TextView>(R.id.tv_wardrobe_title)

        // Each branch sets the text, typeface, text color and background, so a recycled row never
        // keeps the other state's styling.
        if (holder.adapterPosition == selectedPosition) {
            textView.text = wardrobeBean.title
            textView.setTypeface(null, Typeface.BOLD)
            AppUtils.setTextColorRes(textView, R.color.wardrobe_selected_text)
            AppUtils.setBackgroundColorRes(holder.itemView, R.color.wardrobe_title_selected_bg)
        } else {
            textView.text = wardrobeBean.title
            textView.setTypeface(null, Typeface.NORMAL)
            AppUtils.setTextColorRes(textView, R.color.wardrobe_title_text)
            AppUtils.setBackgroundColorRes(holder.itemView, R.color.wardrobe_title_bg)
        }
    }
}
