/*
 * Wraps LEIDASW.queryImages as a no-argument function and passes the activity as both arguments.
 */
package app.wardrobe.ui

import com.renmelio.vgtrfd.kloeds.LEIDASW

class QueryImagesAction(private val activity: LEIDASW) : () -> Unit {
    override fun invoke() {
        LEIDASW.queryImages(activity, activity)
    }
}
