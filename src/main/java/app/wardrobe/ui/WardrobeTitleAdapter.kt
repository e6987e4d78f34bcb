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
     * Starts at 0, so the first title is drawn bold and highlighted until another is chosen.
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
        val textView = holder.getView<TextView>(2131297120)

        // Every branch sets typeface, colour and background, because a recycled holder keeps
        // whatever a previous item left on it.
        if (holder.adapterPosition == selectedPosition) {
            textView.text = wardrobeBean.title
            textView.setTypeface(null, Typeface.BOLD)
            AppUtils.setTextColorRes(textView, 2131099710)
            AppUtils.setBackgroundColorRes(holder.itemView, 2131099757)
        } else {
            textView.text = wardrobeBean.title
            textView.setTypeface(null, Typeface.NORMAL)
            AppUtils.setTextColorRes(textView, 2131099717)
            AppUtils.setBackgroundColorRes(holder.itemView, 2131099759)
        }
    }
}
