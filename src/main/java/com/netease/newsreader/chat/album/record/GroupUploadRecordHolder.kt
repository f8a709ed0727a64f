/*
 * Binds one `GroupUploadRecordInfo` to the upload-record layout and sets its click handlers on
 * each bind. Tapping a single image opens the album gallery at that content. Tapping the row opens
 * the gallery at the record's first content. Both taps report an entrance event keyed by upload
 * and content id. Tapping the cover or footer opens the uploader's profile, but only for normal
 * users. The delete option hands the record to the view model's `deleteRecord`.
 */
package com.netease.newsreader.chat.album.record

import android.view.View
import android.view.ViewGroup
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.album.GroupAlbumGalleryFragment
import com.netease.newsreader.chat.album.bean.ContentInfo
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.album.view.PicShowComp
import analytics.GalaxyReporter
import glide.mediastore.ImageSession
import app.recycler2.ManagedBindingViewHolder
import app.databinding.UploadRecordBinding
import app.R

class GroupUploadRecordHolder(
    requestManager: ImageSession,
    parent: ViewGroup,
    val groupId: String?,
    private val isOwnerOrAdmin: Boolean,
    private val groupRecordVM: GroupUploadRecordVM
) : ManagedBindingViewHolder<GroupUploadRecordInfo, UploadRecordBinding>(
    requestManager,
    parent,
    R.layout.im_group_upload_record_holder_item
) {
    override fun bindItem(itemData: GroupUploadRecordInfo) {
        binding.recordInfo = itemData
        binding.groupId = groupId
        binding.selectable = isOwnerOrAdmin
        // Checked when the record's `uiUserInfo()` user id equals the signed-in profile's id.
        // Profile navigation below reads `userInfo` instead.
        binding.checked = itemData.uiUserInfo()?.userId == ProfileManager.getProfile().userId
        binding.picShowComp.imgClickListener =
            object : PicShowComp.ImgClickListener {
                override fun onImgClick(view: View, contentInfo: ContentInfo) {
                    // A null `groupId` is sent as an empty string. "PageRecord" is the same page
                    // tag the view model uses when it talks to `GroupAlbumVM`.
                    GroupAlbumGalleryFragment.start(
                        context2,
                        groupId ?: "",
                        contentInfo.contentId,
                        "PageRecord",
                        0
                    )
                    // The event id joins the two ids with an underscore, e.g. upload "u1" and
                    // content "c9" give "u1_c9".
                    GalaxyReporter.reportEntranceWithId(
                        "群相册_上传记录_查看相册",
                        itemData.uploadId + "_" + contentInfo.contentId
                    )
                }
            }
        // A null record from the delete callback is ignored, so no request is sent.
        binding.moreOptComp.setOnDeleteCickedListener { info ->
            info?.let { groupRecordVM.deleteRecord(it) }
        }
        binding.coverImage.setOnClickListener {
            // For records that are not from a normal user, this click does nothing.
            if (itemData.isNormalUser()) {
                AppRouter.openProfile(context2, itemData.userInfo?.userId)
            }
        }
        binding.footerLayout.setOnClickListener {
            if (itemData.isNormalUser()) {
                AppRouter.openProfile(context2, itemData.userInfo?.userId)
            }
        }
        binding.root.setOnClickListener {
            val contentList = itemData.contentList
            // Only non-empty content lists open the gallery, and they always open at index 0. A
            // record without content gives a row tap with no effect.
            if (contentList != null && DataUtils.valid(contentList)) {
                GroupAlbumGalleryFragment.start(
                    context2,
                    groupId ?: "",
                    contentList[0].contentId,
                    "PageRecord",
                    0
                )
                GalaxyReporter.reportEntranceWithId(
                    "群相册_上传记录_查看相册",
                    itemData.uploadId + "_" + contentList[0].contentId
                )
            }
        }
        // Flushes the bindings set above right away, so a recycled view does not keep showing the
        // previous item's values until the next frame.
        binding.executePendingBindings()
    }
}
