/*
 * A wardrobe screen with two parts: a left list of sub-type filter entries for the current
 * category tab, and a right two-column grid of stored wardrobe items. initViews sets up both lists
 * and binds each button to an action object passed to Actions.launch with this fragment. initData
 * fills the left list through selectTab(0). onResume reloads allItems from WardrobeStorage and
 * calls refreshList. The shared state is currentTab, selectedSubTab and allItems: selectTab and
 * other callers write them, and refreshList reads them to decide which items the grid shows.
 */
package app.wardrobe.ui

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ClickBinder
import app.common.util.ViewHelper
import app.data.model.filter.WardrobeFilters
import app.permission.util.Actions
import app.ui.base.BaseFragment
import com.renmelio.vgtrfd.kloeds.WardrobeItem
import com.mh.blood.leida.R
import common.utils.AppUtils

class TabFourFragment : BaseFragment() {
    /**
     * Adapter for the right-hand grid. refreshList attaches this one instance to every new
     * RecyclerView it builds, so the converter callback set in initViews survives each rebuild.
     */
    var imageItemProvider: ImageItemProvider? = null
    var deleteDialog: DeleteWardrobeDialog? = null
    var enterDialog: EnterWardrobeDialog? = null
    /**
     * Replaced as a whole in onResume. Each element is a group whose categoryId and subCategoryId
     * decide whether its wardrobes list is shown.
     */
    var allItems: ArrayList<WardrobeItem> = ArrayList<WardrobeItem>()
    var leftAdapter: WardrobeTitleAdapter? = null
    var filteredItems: MutableList<WardrobeItem> = ArrayList()
    var currentTab = 0
    /**
     * -1 means no sub-type filter, so refreshList shows every group of currentTab. selectTab
     * resets it to -1, the same id as the first entry of each tab's filter list.
     */
    var selectedSubTab = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_four
    }

    /**
     * requireView throws IllegalStateException if called before the view is created or after it is
     * destroyed.
     */
    fun findView(id: Int): View = requireView().findViewById(id)

    
    override fun initViews() {
        // Set here and cleared by the first onResume that reads it, so the layout in
        // fl_a_container is shown once per initViews.
        AppUtils.put("isFirst3", true)
        ViewHelper.setupTopBar(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_wardrobe_top))
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).setLayoutManager(linearLayoutManager)
        // With no item animator, setList on the left list redraws without change animations.
        requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).setItemAnimator(null)
        leftAdapter = WardrobeTitleAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).setAdapter(leftAdapter)
        imageItemProvider = ImageItemProvider()
        // Each binder throttles clicks on its view to one per two seconds
        ClickBinder.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_shangyi), object : ClickBinder.ClickListener {
            
            override fun onClick() {
                // Each of the six category FrameLayouts maps to its own action class, and each
                // receives this fragment.
                Actions.launch(requireActivity(), WardrobeTabShangyi(this@TabFourFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_xiazhuang), object : ClickBinder.ClickListener {
            
            override fun onClick() {
                Actions.launch(requireActivity(), WardrobeTabXiazhuang(this@TabFourFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_taozhuang), object : ClickBinder.ClickListener {
            
            override fun onClick() {
                Actions.launch(requireActivity(), WardrobeTabTaozhuang(this@TabFourFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_waitao), object : ClickBinder.ClickListener {
            
            override fun onClick() {
                Actions.launch(requireActivity(), WardrobeTabWaitao(this@TabFourFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_peishi), object : ClickBinder.ClickListener {
            
            override fun onClick() {
                Actions.launch(requireActivity(), WardrobeTabPeishi(this@TabFourFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_xiezi), object : ClickBinder.ClickListener {
            
            override fun onClick() {
                Actions.launch(requireActivity(), ShowShoesTab(this@TabFourFragment))
            }
        })
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.tv_wardrobe_right_add), object : ClickBinder.ClickListener {
            
            override fun onClick() {
                Actions.launch(requireActivity(), ShowEnterDialog(this@TabFourFragment))
            }
        })
        // The tap passes the adapter position into WardrobeItemSelect. When the list came from
        // selectTab, position 0 is its first entry, the one with id -1.
        leftAdapter?.setOnItemClickListener { adapter, view, position ->
            Actions.launch(requireActivity(), WardrobeItemSelect(this@TabFourFragment, position))
        }
        // Selection only triggers refreshList. The listener does not change currentTab or
        // selectedSubTab; it uses whatever values they already hold.
        leftAdapter?.onItemSelected = { _, wardrobeBean ->
            refreshList()
        }
        // Tapping an item in the right grid launches ShowDialogAction for that item.
        imageItemProvider?.converter = { _, wardrobeBean ->
            Actions.launch(requireActivity(), ShowDialogAction(this@TabFourFragment, wardrobeBean))
        }
    }

    
    override fun initData() {
        // Loads tab 0's filter entries into the left list. As a side effect currentTab becomes 0
        // and selectedSubTab becomes -1, which the next refreshList uses.
        leftAdapter?.setList(selectTab(0))
    }

    
    override fun onResume() {
        super.onResume()
        if (AppUtils.getBoolean("isFirst3")) {
            AppUtils.put("isFirst3", false)
            Actions.showLayout(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
        }
        // onResume runs on the main thread, where Activity.runOnUiThread runs the block at once,
        // so allItems is reloaded before refreshList reads it.
        requireActivity().runOnUiThread {
            allItems = WardrobeStorage.getWardrobes()
        }
        refreshList()
    }

    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1111 is handled. openActivity is passed as the callback to
        // Actions.storagePermissions.
        if (requestCode == 1111) {
            Actions.storagePermissions {
                openActivity(this@TabFourFragment)
            }
        }
    }

    fun refreshList() {
        // Each call discards the previous grid and builds a fresh RecyclerView with a two-column
        // GridLayoutManager, reusing the same imageItemProvider adapter.
        requireView().findViewById<LinearLayout>(R.id.ll_wardrobe_group).removeAllViews()
        val rightRecycler: RecyclerView = RecyclerView(requireActivity())
        rightRecycler.setLayoutManager(GridLayoutManager(getContext(), 2))
        rightRecycler.setAdapter(imageItemProvider)
        val rightParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        requireView().findViewById<LinearLayout>(R.id.ll_wardrobe_group).addView(rightRecycler, rightParams)
        // data collects the wardrobes of the matching groups. If allItems is empty, data stays
        // empty and the grid is cleared.
        val data = ArrayList<WardrobeItem>()
        // Example: with currentTab 1 and selectedSubTab -1, every group whose categoryId is 1
        // contributes. With selectedSubTab 2, only groups with categoryId 1 and subCategoryId 2
        // do. Matching groups' lists are appended in allItems order.
        if (selectedSubTab == -1) {
            if (!allItems.isEmpty()) {
                for (item in allItems) {
                    if (item.categoryId == currentTab) {
                        data.addAll(item.wardrobes)
                    }
                }
            }
            imageItemProvider?.setList(data)
        } else {
            if (!allItems.isEmpty()) {
                for (item in allItems) {
                    if (item.categoryId == currentTab && item.subCategoryId == selectedSubTab) {
                        data.addAll(item.wardrobes)
                    }
                }
            }
            imageItemProvider?.setList(data)
        }
    }

    /**
     * Sets currentTab, clears the sub-type filter and refills filteredItems with that tab's filter
     * entries. The same list
     * instance is returned every time, so a caller holding it sees it change on the next call.
     */
    fun selectTab(tab: Int): List<WardrobeItem> {
        currentTab = tab
        selectedSubTab = -1
        filteredItems.clear()
        // Each tab lists -1 first, then sub-type ids from 0 upward, with the tab number as the
        // fourth argument. Tabs 0 to 5 give 7, 6, 5, 4, 6 and 6 entries, and any other tab leaves
        // the list empty. selectTab does not call refreshList, so callers must call it themselves
        // for the grid to follow.
        when (tab) {
            0 -> {
                WardrobeFilters.add(-1, "\u5168\u90E8", "", 0, filteredItems)
                WardrobeFilters.add(0, "\u77ED\u8896", "", 0, filteredItems)
                WardrobeFilters.add(1, "\u957F\u8896", "", 0, filteredItems)
                WardrobeFilters.add(2, "\u536B\u8863", "", 0, filteredItems)
                WardrobeFilters.add(3, "\u6BDB\u8863", "", 0, filteredItems)
                WardrobeFilters.add(4, "\u79CB\u8863", "", 0, filteredItems)
                WardrobeFilters.add(5, "\u5176\u4ED6", "", 0, filteredItems)
            }
            1 -> {
                WardrobeFilters.add(-1, "\u5168\u90E8", "", 1, filteredItems)
                WardrobeFilters.add(0, "\u77ED\u4E0B\u88C5", "", 1, filteredItems)
                WardrobeFilters.add(1, "\u957F\u88E4", "", 1, filteredItems)
                WardrobeFilters.add(2, "\u957F\u88D9", "", 1, filteredItems)
                WardrobeFilters.add(3, "\u68C9\u88E4", "", 1, filteredItems)
                WardrobeFilters.add(4, "\u5176\u4ED6", "", 1, filteredItems)
            }
            2 -> {
                WardrobeFilters.add(-1, "\u5168\u90E8", "", 2, filteredItems)
                WardrobeFilters.add(0, "\u590F\u88C5\u5957\u88C5", "", 2, filteredItems)
                WardrobeFilters.add(1, "\u957F\u8896\u8FDE\u8863\u88D9", "", 2, filteredItems)
                WardrobeFilters.add(2, "\u79CB\u88C5\u5957\u88C5", "", 2, filteredItems)
                WardrobeFilters.add(3, "\u51AC\u88C5\u5957\u88C5", "", 2, filteredItems)
            }
            3 -> {
                WardrobeFilters.add(-1, "\u5168\u90E8", "", 3, filteredItems)
                WardrobeFilters.add(0, "\u8584\u5916\u5957", "", 3, filteredItems)
                WardrobeFilters.add(1, "\u539A\u5916\u5957", "", 3, filteredItems)
                WardrobeFilters.add(2, "\u7FBD\u7ED2\u670D", "", 3, filteredItems)
            }
            4 -> {
                WardrobeFilters.add(-1, "\u5168\u90E8", "", 4, filteredItems)
                WardrobeFilters.add(0, "\u5305\u5305", "", 4, filteredItems)
                WardrobeFilters.add(1, "\u56F4\u5DFE", "", 4, filteredItems)
                WardrobeFilters.add(2, "\u6BDB\u5462\u5E3D", "", 4, filteredItems)
                WardrobeFilters.add(3, "\u9E2D\u820C\u5E3D", "", 4, filteredItems)
                WardrobeFilters.add(4, "\u5176\u4ED6", "", 4, filteredItems)
            }
            5 -> {
                WardrobeFilters.add(-1, "\u5168\u90E8", "", 5, filteredItems)
                WardrobeFilters.add(0, "\u5E06\u5E03\u978B", "", 5, filteredItems)
                WardrobeFilters.add(1, "\u9A6C\u4E01\u9774", "", 5, filteredItems)
                WardrobeFilters.add(2, "\u51C9\u62D6\u978B", "", 5, filteredItems)
                WardrobeFilters.add(3, "\u8FD0\u52A8\u978B", "", 5, filteredItems)
                WardrobeFilters.add(4, "\u5176\u4ED6", "", 5, filteredItems)
            }
        }
        return filteredItems
    }

    companion object {
        @JvmStatic
        fun openActivity(fragment: TabFourFragment) {
            Actions.launch(fragment.requireActivity(), OpenActivityAction(fragment))
        }

        @JvmStatic
        fun takePhoto(fragment: TabFourFragment) {
            Actions.launch(fragment.requireActivity(), TakePhotoAction(fragment))
        }
    }
}
