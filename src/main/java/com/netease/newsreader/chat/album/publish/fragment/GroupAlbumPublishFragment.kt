/*
 * Runs a page that publishes a text note plus photos, live photos or videos to a group album.
 * `onViewReady` reads a `GoGroupAlbum` argument. When that album was not picked locally, its items
 * are converted into `MediaInfoBean` entries and pushed into the shared `SelectedMediaManager`
 * singleton, which the media grid then reloads from. The view model, bound into the layout, holds
 * the group id, the album, a text-width count and a has-media flag. The manager is cleared in
 * `exitPage` and again in `onDestroyView`, so selections do not leak into the next page.
 */
package com.netease.newsreader.chat.album.publish.fragment

import analytics.GalaxyReporter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.viewModels
import app.chat.model.GroupChatViewModel
import app.databinding.PublishFragmentBinding3
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.touch.TextWidthUtils
import album.media.SelectedMediaManager
import app.callback2.FragmentIntentHelper
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.community.livephoto.data.NetLivePhoto
import com.netease.community.modules.publish.api.bean.MediaInfoBean
import com.netease.community.modules.publishnew.PublishHelper
import com.netease.community.modules.publishnew.ReaderPublishActivity
import com.netease.newsreader.chat.album.publish.bean.GoGroupAlbum
import com.netease.newsreader.chat.album.publish.gridview.GroupMediaPublishGridView
import com.netease.newsreader.chat.base.video.VideoInfoUtil
import com.netease.newsreader.common.album.AlbumFile
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import functional.Func0
import java.io.File
import kotlin.math.ceil

class GroupAlbumPublishFragment : BaseVDBFragment<PublishFragmentBinding3>() {
    private val viewModel by viewModels<GroupAlbumPublishViewModel>()
    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding3.setPublishInfo(viewModel)
        // A missing bundle entry, or one of another type, falls back to a default `GoGroupAlbum`
        // instead of failing.
        val album = arguments?.getSerializable("EXTRA_GO_PUBLISH") as? GoGroupAlbum ?: GoGroupAlbum()
        viewModel.groupId = album.groupId
        GalaxyReporter.reportPdgvxWithType(album.groupId, "群相册上传页")
        // Locally picked albums skip conversion, since their media is expected to be in
        // `SelectedMediaManager` already.
        if (!album.isFromLocal) {
            if (album.mediaList.isEmpty()) {
                exitPage()
            }
            val media = ArrayList<MediaInfoBean>()
            for (bean in album.mediaList) {
                val mediaInfo = MediaInfoBean()
                mediaInfo.setIsNet(bean.isNet)
                mediaInfo.setMediaWidth((bean.width ?: 0).toLong())
                mediaInfo.setMediaHeight((bean.height ?: 0).toLong())
                // `contentType` picks the mapping: "albumLive" becomes an image carrying
                // live-photo data, "albumVideo" becomes a video with cover and length, and
                // anything else becomes a plain image.
                if (bean.contentType == "albumLive") {
                    mediaInfo.setMediaType("image")
                    // Paths starting with "/" are local files, anything else is parsed as a URI
                    mediaInfo.setMediaUri(
                        if (bean.url?.startsWith("/") == true) Uri.fromFile(File(bean.url!!)) else bean.url?.let { Uri.parse(it) }
                    )
                    // `isNet` decides which live-photo field is filled; a `livePhoto` of the wrong
                    // class gives null there through the safe cast.
                    mediaInfo.albumFile = AlbumFile().apply {
                        if (bean.isNet) {
                            netLivePhoto = bean.livePhoto as? NetLivePhoto
                        } else {
                            livePhotoInfo = bean.livePhoto as? LivePhotoInfo
                        }
                        isLivePhoto = true
                    }
                } else if (bean.contentType == "albumVideo") {
                    mediaInfo.setMediaType("video")
                    mediaInfo.setMediaUri(
                        if (bean.videoUrl?.startsWith("/") == true) Uri.fromFile(File(bean.videoUrl!!)) else bean.videoUrl?.let { Uri.parse(it) }
                    )
                    mediaInfo.setCoverUri(
                        if (bean.coverUrl?.startsWith("/") == true) Uri.fromFile(File(bean.coverUrl!!)) else bean.coverUrl?.let { Uri.parse(it) }
                    )
                    mediaInfo.setLength(bean.videoLength ?: 0)
                } else {
                    mediaInfo.setMediaType("image")
                    mediaInfo.setMediaUri(
                        if (bean.url?.startsWith("/") == true) Uri.fromFile(File(bean.url!!)) else bean.url?.let { Uri.parse(it) }
                    )
                }
                media.add(mediaInfo)
                // `albumFile` is reassigned from `covertToAlbumFile` after the bean is fully
                // populated, so the final value is whatever that conversion returns.
                mediaInfo.albumFile = MediaInfoBean.covertToAlbumFile(mediaInfo)
            }
            // The same list is set as both preview and selected media; the grid reload below reads
            // from the manager.
            SelectedMediaManager.getInstance().setPreviewMedia(media)
            SelectedMediaManager.getInstance().setSelectedMedia(media)
        }
        binding3.mediaGrid.reloadMediaInfos()
        viewModel.groupAlbum = album
        viewModel.uploadTypeLiveData.value = album.isFromLocal
        binding3.mediaGrid.setIsLocal(album.isFromLocal)
        binding3.mediaGrid.setAddEnable(album.isFromLocal)
        // Keeps `selectedLiveData` and the `cancelText` label in step with the grid. With three
        // preview items the label reads "上传(3)", and it drops the count once the grid is empty.
        binding3.mediaGrid.setMediaEmptyCallback(object : GroupMediaPublishGridView.MediaEmptyCallback {
            override fun onEmptyChanged(isEmpty: Boolean) {
                viewModel.selectedLiveData.value = !isEmpty
                if (!isEmpty) {
                    binding3.cancelText.text = "上传(${SelectedMediaManager.getInstance().previewMedia.size})"
                } else {
                    binding3.cancelText.text = "上传"
                }
            }

            override fun onAddClick() {
            }
        })
        // The `confirmText` view acts as the exit control and goes through the same
        // confirm-on-unsaved-content path as the back press.
        binding3.confirmText.setOnClickListener { requestExit() }
        // Shows the count against a limit of 100. A width of 105 renders "105/100" with the span
        // covering characters 0 to 3, so only the count is red.
        viewModel.progressLiveData.observe(this, androidx.lifecycle.Observer { count ->
            val progress = count.toString()
            val target = "$progress/100"
            val spannableStringBuilder = SpannableStringBuilder(target)
            if (count > 100) {
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(Core.context().getColor(ColorRes2.red_4e)),
                    0,
                    progress.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding3.countText.text = spannableStringBuilder
        })
        binding3.contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The stored value is the text's measured width rounded up, not its character
                // count; a width of 12.3 stores 13.
                viewModel.progressLiveData.value = ceil(TextWidthUtils.getTextWidth(s)).toInt()
            }
        })
        // Sets the initial has-media flag before any grid callback fires, reading the manager for
        // local albums and the raw album list otherwise.
        val selectedList = if (album.isFromLocal) SelectedMediaManager.getInstance().previewMedia else album.mediaList
        viewModel.selectedLiveData.value = !selectedList.isNullOrEmpty()
        // Publishing is refused when the count exceeds 100 or the group is disbanded. Each lookup
        // step uses safe calls, so a missing view model or group info leaves `disbands` false and
        // publishing proceeds.
        binding3.cancelText.setOnClickListener {
            if ((viewModel.progressLiveData.value ?: 0) > 100) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_group_chat_album_publish_toast)
                return@setOnClickListener
            }
            val groupId = viewModel.groupId
            val vm = GroupChatViewModel.getInstance(groupId ?: "")
            val groupChatHome = vm?.state?.value?.groupChatHome
            // Status 2 means the group has been disbanded
            val disbands = groupChatHome?.groupInfo?.status == 2
            if (disbands) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_group_chat_album_publish_toast_group_disbanded)
                return@setOnClickListener
            }
            GalaxyReporter.reportEntranceWithId("群相册_上传", viewModel.groupId)
            val text = binding3.contentInput.text.toString().trim()
            // `publishAlbum` receives a fresh `ArrayList`, a separate object from the manager's
            // own list, which `exitPage` clears right after.
            val mediaList = ArrayList<MediaInfoBean>().apply {
                addAll(SelectedMediaManager.getInstance().previewMedia)
            }
            viewModel.publishAlbum(text, mediaList)
            exitPage()
        }
    }

    /**
     * Hides the keyboard first. It asks for confirmation only when `isContentEmpty` reports
     * something entered or selected; the positive button exits, and the negative one only closes
     * the dialog.
     */
    fun requestExit() {
        PublishHelper.hideKeyboard(activity)
        if (!isContentEmpty()) {
            showConfirmDialog(title = Core.context().getString(ResourceIds.biz_group_chat_album_publish_cancel_title), positiveText = Core.context().getString(ResourceIds.app_exit), negativeText = Core.context().getString(
                ResourceIds.app_cancel
            ), {
                exitPage()
                false
            }, {
                false
            })
        } else {
            exitPage()
        }
    }

    private fun showConfirmDialog(
        title: String,
        positiveText: String?,
        negativeText: String?,
        positiveFunc: Func0<Boolean>,
        negativeFunc: Func0<Boolean>,
    ) {
        // The dialog is built with cancel, outside-touch dismissal and the close button all turned
        // off, leaving the two buttons as its only controls.
        StandardCornerDialog.newBuilder()
            .setTitle(title)
            .setCustomTextColor(ColorRes2.milk_Orange)
            .setPositiveText(positiveText)
            .setNegativeText(negativeText)
            .setContentWrapContent(true)
            .setPositiveListener { p ->
                positiveFunc.call()
            }
            .setNegativeListener { n ->
                negativeFunc.call()
            }
            .setCancelable(false)
            .setCancelOnTouch(false)
            .setShowCloseButton(false)
            .show(activity)
    }

    /**
     * Clearing and finishing happen only while the fragment is attached; a detached call just
     * hides the keyboard.
     */
    fun exitPage() {
        PublishHelper.hideKeyboard(activity)
        if (activity != null) {
            SelectedMediaManager.getInstance().clear()
            activity?.finish()
        }
    }

    /**
     * Empty means all three hold: a zero or unset count, no preview media, and input that is blank
     * after trimming.
     */
    fun isContentEmpty(): Boolean {
        return (viewModel.progressLiveData.value ?: 0) == 0 && SelectedMediaManager.getInstance().previewMedia.size == 0 && TextUtils.isEmpty(binding3.contentInput.text.trim())
    }

    /**
     * Returning true consumes the back press, so leaving the page always goes through
     * `requestExit`.
     */
    override fun onBackPressed(): Boolean {
        requestExit()
        return true
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.biz_group_chat_album_publish_layout
    }

    /**
     * Clears the shared selection again and drops cached video info, covering teardown paths that
     * skip `exitPage`.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        SelectedMediaManager.getInstance().clear()
        VideoInfoUtil.clearCache()
    }

    companion object {
        /**
         * The bundle key must match the one read in `onViewReady`. The fragment is hosted in
         * `ReaderPublishActivity` with the `KEY_PARAMS_ADJUST_NOTHING` extra set to true.
         */
        fun newIntent(context: Context, album: GoGroupAlbum): Intent {
            val bundle = Bundle()
            bundle.putSerializable("EXTRA_GO_PUBLISH", album)
            val intent: Intent =
                FragmentIntentHelper.createIntentWithClass(context, GroupAlbumPublishFragment::class.java.name, GroupAlbumPublishFragment::class.java.name, bundle, ReaderPublishActivity::class.java)
            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            return intent
        }
    }
}
