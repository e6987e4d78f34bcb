/*
 * Binds one blood-sugar record per list row: picks a low, normal or high background and status
 * label from xtz, then shows the formatted time and the raw value.
 */
package app.ui.actions.bloodsugar.adapter

import app.common.adapter.base.list.BaseListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmelio.vgtrfd.uwsazx.kjuwsa.BloodSugarRecord
import com.mh.blood.leida.R

class XueTangAdapter : BaseListAdapter(R.layout.item_select_date) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Casts without a check, so any item that is not a BloodSugarRecord throws
        // ClassCastException.
        var data = item as BloodSugarRecord

        // Bands are ≤3.9 low, ≥6.2 high, else normal; a value between 3.9 and 4.0, such as 3.95,
        // is normal.
        if (data.xtz <= 3.9) {
            holder.setBackgroundResource(
                R.id.iv_bg,
                R.drawable.ic_xuetang_down
            )
            holder.setText(R.id.tv_status, "低血糖")
        } else if (3.9 < data.xtz && data.xtz < 6.2) {
            holder.setBackgroundResource(R.id.iv_bg, R.drawable.ic_xuetang_normal)
            holder.setText(R.id.tv_status, "正常血糖")
        } else {
            holder.setBackgroundResource(R.id.iv_bg, R.drawable.ic_xuetang_up)
            holder.setText(R.id.tv_status, "高血糖")
        }
        // time must be non-null with at least five entries; for [1, 2, 3, 4, 5] the label reads
        // "1.2.3 04:05", with only hour and minute zero-padded.
        val time = data.time!!;
        holder.setText(
            R.id.tv_time,
            "${time[0]}.${time[1]}.${time[2]} ${"%02d".format(time[3])}:${"%02d".format(time[4])}"
        )
        holder.setText(
            R.id.tv_date,
            "${data.xtz}"
        )
    }
}
