package app.ui.page.kepu.adapter

import android.view.View
import app.base.ui.list.adapter.ItemProvider
import app.widget.adapter.base.core.BaseListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.rttpas.lpwsaz.HistoryItem

/**
 * The health article list: each row shows an article's title and description.
 */
class KePuAdapter : ItemProvider<HistoryItem>(R.layout.item_kepu) {

    /** Called with the adapter, the row and its position when a row is tapped. */
    var onItemClickListener: ((BaseListAdapter, View, Int) -> Unit)? = null
        set(value) {
            field = value
            // The wrapper uses the value passed to this setter; setting null installs a wrapper
            // that does nothing on tap.
            setOnItemClickListener { adapter, view, position -> value?.invoke(adapter, view, position) }
        }

    override fun convert(holder: BaseViewHolder, item: HistoryItem) {
        holder.setText(R.id.tv_kepu_item_title, item.bt)
        holder.setText(R.id.tv_kepu_item_describe, item.dy)
    }
}
