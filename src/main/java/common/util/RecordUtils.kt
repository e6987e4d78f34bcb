package common.util

import java.util.Calendar

/**
 * Date parts for a new blood pressure record made now: its day (y, m, d) and its time
 * (y, m, d, h, min).
 */
object RecordUtils {

    fun defaultTitle(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    fun defaultContent(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(
            c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)
        )
    }
}
