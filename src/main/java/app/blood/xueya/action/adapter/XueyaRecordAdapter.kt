/*
 * Binds one blood-pressure record to a list row by choosing a category label and background from
 * its ssy and szy readings, then filling in the time and both readings. The bands are tested from
 * the most severe down, so the row takes the first band that either reading reaches.
 */
package app.blood.xueya.action.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.app.main.feature.model.LEIDAXB
import com.mh.blood.leida.R
import app.base.ui.list.adapter.ItemProvider

class XueyaRecordAdapter : ItemProvider<LEIDAXB>(R.layout.item_xueya) {

    override fun convert(holder: BaseViewHolder, item: LEIDAXB) {
        when {
            // Either reading alone can reach a band. For 150/105, this check passes, so it is not
            // stage three, but the next check fails on the diastolic (105 is not below 100), so
            // the row shows stage two.
            !(item.ssy < 180 && item.szy < 110) -> {
                holder.setBackgroundResource(R.id.item_layout, R.drawable.sw)
                holder.setText(R.id.tv_wd, "高血压三期")
            }
            !(item.ssy < 160 && item.szy < 100) -> {
                holder.setBackgroundResource(R.id.item_layout, R.drawable.sw2)
                holder.setText(R.id.tv_wd, "高血压二期")
            }
            !(item.ssy < 140 && item.szy < 90) -> {
                holder.setBackgroundResource(R.id.item_layout, R.drawable.dbp)
                holder.setText(R.id.tv_wd, "高血压一期")
            }
            !(item.ssy < 120 && item.szy < 80) -> {
                holder.setBackgroundResource(R.id.item_layout, R.drawable.jb)
                holder.setText(R.id.tv_wd, "正常偏高")
            }
            // This is reached only below 120/80, and either value low makes low pressure: 85/65
            // shows as low.
            item.ssy < 90 || item.szy < 60 -> {
                holder.setBackgroundResource(R.id.item_layout, R.drawable.ddbp)
                holder.setText(R.id.tv_wd, "低血压")
            }
            else -> {
                holder.setBackgroundResource(R.id.item_layout, R.drawable.zc)
                holder.setText(R.id.tv_wd, "正常血压")
            }
        }
        // time must be non-null and hold at least five entries. The first three are printed
        // unpadded and joined by dots, while hour and minute are padded to two digits, so an hour
        // of 7 and a minute of 5 show as 07:05.
        val t = item.time!!
        val hour = "%02d".format(t[3])
        val minute = "%02d".format(t[4])
        holder.setText(R.id.tv_time, "${t[0]}.${t[1]}.${t[2]} $hour:$minute")
        holder.setText(R.id.tv_ssy, item.ssy.toString())
        holder.setText(R.id.tv_szy, item.szy.toString())
    }
}
