/*
 * Turns group album ContentInfo items into a RecyclerView list with a FilterHeaderInfo header on
 * top, using TitleHolder for title items and GroupPhotoHolder for the rest. Photo holders get the
 * shared GroupPhotoVM contents LiveData so they can restyle when the selection changes. A tap on a
 * photo goes to onItemClick. When the holder's binding reports isChecked, the tap toggles the
 * item's selection through the VM, numbers picks in order and caps them at maxCheckedCount.
 * Otherwise it opens GroupAlbumGalleryFragment for that content and reports the entrance.
 */
package com.netease.newsreader.chat.album.photo

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import analytics.GalaxyReporter
import adapter.ListAdapter2
import app.card.holder.BaseViewHolder
import glide.mediastore.ImageSession
import com.netease.community.App
import com.netease.newsreader.chat.album.GroupAlbumGalleryFragment
import com.netease.newsreader.chat.album.bean.ContentInfo
import com.netease.newsreader.chat.album.photo.bean.FilterHeaderInfo
import com.netease.newsreader.common.base.view.ToastUtils

internal class GroupPhotoAdapter(rm: ImageSession?, private var groupId: String?, private var isOwnerOrAdmin: Boolean,
                                 private var groupPhotoVM: GroupPhotoVM, private var editorMode: LiveData<Boolean>?,
                                 private var uploadType: Int?): ListAdapter2<ContentInfo, FilterHeaderInfo>(rm) {

    companion object {
        /**
         * Upper bound on picked items, also read by GroupPhotoHolder to decide when unpicked items
         * show their divider.
         */
        val maxCheckedCount = 30

        private fun onItemClick(holder: BaseViewHolder<*>, adapter: GroupPhotoAdapter, view: View) {
            holder as GroupPhotoHolder
            when {
                holder.binding.isChecked -> {

                    val info = holder.binding.contentInfo
                    // A null checkedNum means the item is not picked yet, so this branch selects
                    // it; a non-null number sends it to the deselect branch.
                    val isIntCheckedNum = info?.checkedNum == null
                    var contentInfo = holder.binding.contentInfo
                    when {
                        isIntCheckedNum -> {

                            // The new pick is numbered one past the count already picked: with 4
                            // picked it becomes 5. At 30 picked a toast is shown instead and
                            // nothing changes.
                            val checkedSize: Int = adapter.groupPhotoVM.getContents().value?.size ?: 0
                            when {
                                checkedSize >= maxCheckedCount -> {
                                    ToastUtils.showToast(holder.context2, "最多可选${maxCheckedCount}个内容")
                                }
                                else -> {
                                    contentInfo?.checkedNum = checkedSize + 1
                                    adapter.groupPhotoVM.onCheckedChanged(contentInfo, true)
                                }
                            }
                        }

                        else -> {
                            // The VM is told before checkedNum is cleared, so the item still
                            // carries its old number when it is passed to onCheckedChanged.
                            adapter.groupPhotoVM.onCheckedChanged(contentInfo, false)
                            contentInfo?.checkedNum = null
                        }
                    }

                    // Rebinds this holder so its views reflect the updated checkedNum straight
                    // away.
                    contentInfo?.let {
                        holder.bindItem(it)
                    }

                }
                else -> {
                    // Nothing happens when contentInfo or its contentId is null; a null groupId is
                    // passed to the gallery as an empty string.
                    holder.binding.contentInfo?.let{
                        it.contentId?.let{contentId->
                            GroupAlbumGalleryFragment.start(holder.context2,
                                adapter.groupId ?: "", contentId, "PagePhotos",adapter.uploadType)

                            // The reported id is uploadId and contentId joined by an underscore;
                            // String?.plus turns a null uploadId into the text null.
                            GalaxyReporter.reportEntranceWithId("群相册_相册_查看相册", holder.binding.contentInfo?.recordInfo?.uploadId.plus("_").plus(contentId))
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 0 comes from getItemType for title items, and any other type builds a photo holder. A
     * null ImageSession is replaced by a new one built on the application instance.
     */
    override fun onCreateViewHolder(rm: ImageSession?, parent: ViewGroup, type: Int): BaseViewHolder<*>  = when (type) {
        0 -> TitleHolder(rm ?: ImageSession(App.getInstance()), parent, groupId, isOwnerOrAdmin)
        else -> GroupPhotoHolder(rm ?: ImageSession(App.getInstance()), parent, groupId, isOwnerOrAdmin, editorMode, groupPhotoVM?.getContents())
    }

    override fun createHeaderViewHolder(rm: ImageSession?, parent: ViewGroup, type: Int): BaseViewHolder<FilterHeaderInfo> =
        FilterHeaderHolder(rm ?: ImageSession(App.getInstance()), parent, groupId, isOwnerOrAdmin)

    override fun getItemType(position: Int): Int = if (getItem(position).isTitleItem) 0 else 1

    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<ContentInfo>?, position: Int) {
        super.onBindBasicItemViewHolder(holder, position)
        if(holder is GroupPhotoHolder) {
            // The listener is set again on every bind, replacing the one from the holder's
            // previous item, so a tap always acts on the current binding.
            holder.binding.root.setOnClickListener {
                onItemClick(holder, this, it)
            }
        }
    }

}
