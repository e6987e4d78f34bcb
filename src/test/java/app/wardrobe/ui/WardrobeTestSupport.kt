/*
 * Shared helpers for the wardrobe tab tests. They store groups as Gson JSON under the wardrobe
 * key, read them back through WardrobeStorage, open the main activity on tab four, set all-files
 * access, and lay out RecyclerViews so their rows exist. Callers run idle() after taps that post
 * work to the main looper.
 */
package app.wardrobe.ui

import android.app.AppOpsManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mh.blood.leida.R
import com.renmelio.vgtrfd.LEIDASD
import com.renmelio.vgtrfd.kloeds.WardrobeItem
import common.utils.AppUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

object WardrobeTestSupport {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sets the all-files access that the camera and gallery gates check on Android 11+. */
    fun allFilesAccess(granted: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        // Adds an external directory before setting the app-op for this app's uid and package; a
        // denial is set as MODE_ERRORED.
        ShadowEnvironment.addExternalDir("external")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName,
            if (granted) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        )
    }

    /** A stored group of [category]/[sub] holding one item per url. */
    fun group(category: Int, sub: Int, vararg urls: String) = WardrobeItem(
        0, "", "", category, sub,
        ArrayList(urls.mapIndexed { i, url -> WardrobeItem(i, "", url, category, sub) })
    )

    /**
     * Writes every group as a single JSON array under the wardrobe key.
     */
    fun store(vararg groups: WardrobeItem) = AppUtils.putString("wardrobe", Gson().toJson(groups.toList()))

    /**
     * Collects the urls of every group matching both ids, in stored order, or an empty list if
     * none match.
     */
    fun stored(category: Int, sub: Int): List<String> = WardrobeStorage.getWardrobes()
        .filter { it.categoryId == category && it.subCategoryId == sub }
        .flatMap { group -> group.wardrobes.map { it.imageUrl } }

    /** The main screen with tab 4 chosen. */
    fun openTab(): Pair<LEIDASD, TabFourFragment> {
        val main = Robolectric.buildActivity(LEIDASD::class.java).setup().get()
        // Idles after setup and again after the tab tap so tabFourFragment is set; the !! throws
        // if it is not.
        idle()
        main.findViewById<View>(R.id.ll_four).performClick()
        idle()
        return main to main.tabFourFragment!!
    }

    /** The right grid and the image urls it shows. */
    fun grid(tab: TabFourFragment): RecyclerView =
        (tab.findView(R.id.ll_wardrobe_group) as LinearLayout).getChildAt(0) as RecyclerView

    /**
     * Rows are counted from the grid adapter, but each item is read from the fragment's
     * imageItemProvider, so both must hold the same data.
     */
    fun gridUrls(tab: TabFourFragment): List<String> =
        grid(tab).adapter!!.let { a -> (0 until a.itemCount).map { (tab.imageItemProvider!!.getItem(it) as WardrobeItem).imageUrl } }

    /** Lays [list] out and gives the view of row [position]. */
    fun row(list: RecyclerView, position: Int): View {
        // An exact 6000 px height gives every row in these small tests a view holder; a row beyond
        // that height would make the !! throw.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 6000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
