/*
 * Shows image paths in a three-column grid and keeps the ticked ones in selectedPaths. The adapter
 * reads that list on each bind to set the check mark. The grid stays empty until the companion's
 * queryImages fills the adapter from MediaStore. Taps toggle a path and rebind only the tapped
 * cell, and the confirm button hands off to OnEventClickCoroutine.
 */
package com.renmelio.vgtrfd.kloeds

import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.permission.util.PermissionUtil
import app.wardrobe.ui.OnEventClickCoroutine
import app.wardrobe.ui.QueryImagesAction
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mh.blood.leida.R
import com.bridatro.main.base.BaseActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 相册选图页: lists the gallery's images, several can be ticked, and confirm hands the ticked paths on.
 */
class LEIDASW : BaseActivity() {
    /** Ticked paths, in the order they were ticked. */
    var selectedPaths = ArrayList<String>()
    /**
     * Created with the activity, so queryImages can fill it through the activity reference it
     * receives.
     */
    val adapter = PictureAdapter()

    override fun getLayoutId(): Int = R.layout.activity_picture_list

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_picture_back).setOnClickListener { finish() }
        val recyclerPicture = findViewById<RecyclerView>(R.id.recycler_picture)
        // Three images per row.
        recyclerPicture.layoutManager = GridLayoutManager(this, 3)
        recyclerPicture.adapter = adapter
        // A tap ticks an image, a second tap unticks it.
        adapter.setOnItemClickListener { _, _, position ->
            val path = adapter.getItem(position)
            // remove returns false when the path wasn't ticked, so one call both unticks and,
            // failing that, ticks; a path never appears twice.
            if (!selectedPaths.remove(path)) {
                selectedPaths.add(path)
            }
            // Rebinds only this cell, so convert re-reads selectedPaths for its check mark.
            adapter.notifyItemChanged(position)
        }
        findViewById<TextView>(R.id.tv_picture_confirm).onClick {
            // Builds an OnEventClickCoroutine for this activity and invokes it with the click
            // handler's receiver.
            OnEventClickCoroutine(this@LEIDASW)(this)
        }
    }

    /**
     * The adapter has no items until queryImages calls setList.
     */
    override fun initData() {
        PermissionUtil.runTask(this, QueryImagesAction(this))
    }

    inner class PictureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Missing or unreadable files show the placeholder too, since error uses the same
            // drawable.
            Glide.with(context)
                .load(item)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .centerCrop()
                .into(holder.getView<ImageView>(R.id.iv_picture))
            // contains scans the ticked list on every bind.
            holder.getView<ImageView>(R.id.iv_picture_check).isSelected = selectedPaths.contains(item)
        }
    }

    companion object {
        /** Reads the paths of the gallery's images, newest first, into [activity]'s list. */
        @JvmStatic
        fun queryImages(context: Context, activity: LEIDASW) {
            val paths = ArrayList<String>()
            // Sorted by DATE_ADDED descending, so the newest image comes first.
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA),
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows with a null DATA value are skipped.
                    cursor.getString(0)?.let { paths.add(it) }
                }
            }
            // setList replaces the whole list; a null cursor leaves an empty grid.
            activity.adapter.setList(paths)
        }
    }
}
