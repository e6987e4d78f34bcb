/*
 * After a 1.2-second pause, starts WardrobeAddActivity with the activity's selected paths under
 * the imageUriList extra, then finishes the calling activity.
 */
package app.wardrobe.ui

import android.content.Intent
import com.renmelio.vgtrfd.kloeds.WardrobeAddActivity
import com.renmelio.vgtrfd.kloeds.LEIDASW
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class OnEventClickCoroutine(private val activity: LEIDASW) {

    suspend operator fun invoke(scope: CoroutineScope) {
        delay(1200)
        val intent = Intent(activity, WardrobeAddActivity::class.java)
        intent.putStringArrayListExtra("imageUriList", activity.selectedPaths)
        activity.startActivity(intent)
        // Calling finish after startActivity takes this screen off the back stack, so Back does
        // not return to it.
        activity.finish()
    }
}
