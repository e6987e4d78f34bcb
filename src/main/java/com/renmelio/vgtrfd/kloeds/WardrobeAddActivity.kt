/*
 * Lets the user file a batch of image URIs, received through the "imageUriList" intent extra,
 * under one wardrobe subcategory and saves them with the stored wardrobe data. initView reads the
 * extra, builds a three-column grid of category groups and wires the back, close and save buttons.
 * A grid click records the chosen entry in currentItem and toggles the save button. initData can
 * only show the count and first image once initView has filled imageUriList. saveWardrobe merges
 * the new images into the stored group with the same categoryId and subCategoryId, caps it at 50
 * and writes the result as JSON under "wardrobe".
 */
package com.renmelio.vgtrfd.kloeds

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.util.checkPermission
import app.permission.util.checkPermissionAndSave
import app.ui.actions.NoopAction
import app.wardrobe.ui.WardrobeAdapter
import app.wardrobe.ui.WardrobeStorage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.jakewharton.rxbinding.view.RxView
import com.bridatro.main.base.BaseActivity
import com.mh.blood.leida.R
import java.util.concurrent.TimeUnit
import common.utils.AppUtils
import app.view.util.Checks

/**
 * 我的衣橱添加页
 */
class WardrobeAddActivity : BaseActivity() {

    private lateinit var adapter: WardrobeAdapter
    /**
     * Holds the last clicked grid entry; until a click happens its -1 values match no category
     * built in initView.
     */
    private var currentItem = WardrobeItem(-1, "", "", -1, -1)
    private var imageUriList: ArrayList<String>? =null

    override fun initData() {
        // Nothing is shown when the extra was missing or empty; otherwise the count appears and
        // only the first URI is loaded as a preview, with the same image used as placeholder and
        // error.
        imageUriList?.let {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_wardrobe_add_number).text = it.size.toString()
                val options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.glide_error_img)
                    .error(R.mipmap.glide_error_img)
                Glide.with(this)
                    .load(it[0])
                    .apply(options)
                    .into(findViewById<ImageView>(R.id.iv_wardrobe_add_picture))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wardrobe_add
    }

    override fun initView(savedInstanceSate: Bundle?) {
        // 适配状态栏
        val rlWardrobeAddTop = findViewById<RelativeLayout>(R.id.rl_wardrobe_add_top)
        Checks.adjustStatusBar(this, rlWardrobeAddTop)

        // Stays null if the activity was started without this extra, and saveWardrobe then adds no
        // items.
        imageUriList = intent?.getStringArrayListExtra("imageUriList")

        val recyclerWardrobeAdd = findViewById<RecyclerView>(R.id.recycler_wardrobe_add)
        recyclerWardrobeAdd.layoutManager = GridLayoutManager(this, 3)

        // Each group is a row whose last argument is -1, followed by rows whose last argument
        // equals that row's first argument. For example 下装 has 1 and its five rows end in 1; the
        // first argument numbers rows within a group from 0.
        val list = ArrayList<WardrobeItem>()
        list.add(WardrobeItem(0, "上装", "", -1))
        list.add(WardrobeItem(0, "短袖", "", 0))
        list.add(WardrobeItem(1, "长袖", "", 0))
        list.add(WardrobeItem(2, "卫衣", "", 0))
        list.add(WardrobeItem(3, "毛衣", "", 0))
        list.add(WardrobeItem(4, "秋衣", "", 0))
        list.add(WardrobeItem(5, "其他", "", 0))

        list.add(WardrobeItem(1, "下装", "", -1))
        list.add(WardrobeItem(0, "短下装", "", 1))
        list.add(WardrobeItem(1, "长裤", "", 1))
        list.add(WardrobeItem(2, "长裙", "", 1))
        list.add(WardrobeItem(3, "棉裤", "", 1))
        list.add(WardrobeItem(4, "其他", "", 1))

        list.add(WardrobeItem(2, "套装", "", -1))
        list.add(WardrobeItem(0, "夏装套装", "", 2))
        list.add(WardrobeItem(1, "长袖连衣裙", "", 2))
        list.add(WardrobeItem(2, "秋装套装", "", 2))
        list.add(WardrobeItem(3, "冬装套装", "", 2))

        list.add(WardrobeItem(3, "外套", "", -1))
        list.add(WardrobeItem(0, "薄外套", "", 3))
        list.add(WardrobeItem(1, "厚外套", "", 3))
        list.add(WardrobeItem(2, "羽绒服", "", 3))

        list.add(WardrobeItem(4, "配饰", "", -1))
        list.add(WardrobeItem(0, "包包", "", 4))
        list.add(WardrobeItem(1, "围巾", "", 4))
        list.add(WardrobeItem(2, "毛呢帽", "", 4))
        list.add(WardrobeItem(3, "鸭舌帽", "", 4))
        list.add(WardrobeItem(4, "其他", "", 4))

        list.add(WardrobeItem(5, "鞋子", "", -1))
        list.add(WardrobeItem(0, "帆布鞋", "", 5))
        list.add(WardrobeItem(1, "马丁靴", "", 5))
        list.add(WardrobeItem(2, "凉拖鞋", "", 5))
        list.add(WardrobeItem(3, "运动鞋", "", 5))
        list.add(WardrobeItem(4, "其他", "", 5))

        adapter = WardrobeAdapter(list)
        // Stores the clicked entry even when it is being unchecked, but the save button is enabled
        // only when checked is true.
        adapter.onItemClick = { position, wardrobe, checked ->

            checkPermission(this, NoopAction)

            currentItem = wardrobe

            findViewById<TextView>(R.id.tv_wardrobe_add_save).isEnabled = checked
        }
        recyclerWardrobeAdd.adapter = adapter

        // throttleFirst passes the first click and drops any further clicks for 2 seconds, so a
        // double tap cannot run finish or save twice.
        RxView.clicks(findViewById<ImageView>(R.id.iv_wardrobe_add_back))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                finish()
            }
        RxView.clicks(findViewById<ImageView>(R.id.iv_wardrobe_add_close))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                // Unlike back, close finishes only through the callback passed to checkPermission.
                checkPermission(this, doSomething = {
                    finish()
                })
            }
        RxView.clicks(findViewById<TextView>(R.id.tv_wardrobe_add_save))
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe {
                saveWardrobe()
            }
    }

    private fun saveWardrobe() {
        val wardrobes = WardrobeStorage.getWardrobes()
        var wardrobeList: ArrayList<WardrobeItem> = ArrayList()
        // If several stored groups match, the last match wins, and wardrobeList is that group's
        // own list rather than a copy.
        if (wardrobes.size > 0) {
            for (oldWardrobe in wardrobes) {
                if (oldWardrobe.categoryId == currentItem.categoryId && oldWardrobe.subCategoryId == currentItem.subCategoryId) {
                    wardrobeList = oldWardrobe.wardrobes
                }
            }
        }
        // A group that already holds 50 items is rejected before anything is added.
        if (wardrobeList.size >= 50) {
            AppUtils.showToast("每个分类最多可添加50件衣服")
            return
        }
        imageUriList?.let {
            if (it.size > 0) {
                for (i in it.indices) {
                    val item =
                        WardrobeItem(wardrobeList.size, "", it[i], currentItem.categoryId, currentItem.subCategoryId)
                    wardrobeList.add(item)
                }
            }
        }
        // The same example ends with 51 items, so the whole batch is refused here.
        if (wardrobeList.size > 50) {
            AppUtils.showToast("每个分类最多可添加50件衣服")
            return
        }
        // Reloads storage, removes every group with the same categoryId and subCategoryId, appends
        // currentItem holding the merged list, then writes the result and closes the page.
        checkPermissionAndSave(this, doSomething =  {
            currentItem.wardrobes = wardrobeList
            val wardrobes1 = WardrobeStorage.getWardrobes()
            val iterator = wardrobes1.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.categoryId == currentItem.categoryId && item.subCategoryId == currentItem.subCategoryId) {
                    iterator.remove()
                }
            }
            wardrobes1.add(currentItem)
            if (wardrobes1.isEmpty()) {
                AppUtils.putString("wardrobe", "")
            } else {
                AppUtils.putString("wardrobe", Gson().toJson(wardrobes1))
            }
            finish()
        })
    }
}
