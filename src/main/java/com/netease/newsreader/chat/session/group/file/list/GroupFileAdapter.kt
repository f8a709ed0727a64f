/*
 * Binds group file records as list rows, with a summary header and a loading footer, and attaches
 * the row's tap and menu handlers each time a row is bound. In edit mode a row tap adds or removes
 * the record from the selection held in listVM.fileRecords, up to a cap, and gives each selected
 * record an order number. Outside edit mode a tap opens an image preview, a local video preview or
 * the file detail page. The status icon opens a share panel whose receive, save, open-with and
 * delete actions are handled here. Those actions go through GroupFileTransferManager, FileUtils2
 * and listVM.
 */
package com.netease.newsreader.chat.session.group.file.list

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import analytics.GalaxyReporter
import com.netease.cm.core.Core
import com.netease.community.App
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.community.utils.MediaDownloadHelper
import com.netease.newsreader.chat.session.basic.file.fragment.FileDetailFragment
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileSummaryInfo
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferManager
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.activity.FragmentActivity as BaseFragmentActivity
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment
import com.netease.newsreader.share_api.data.ShareParam
import android.net.Uri
import glide.mediastore.ImageSession
import java.io.File
import app.util3.JsonUtils
import adapter.ListAdapter2
import app.video2.ImageItem
import app.video2.VideoItem
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringRes2
import app.card.holder.BaseFooterHolder
import app.card.holder.BaseViewHolder
import app.card.holder.FooterLoadingHolder

/**
 * groupId drives the ban check, event reports and the header title; isOwnerOrAdmin decides whether
 * delete is offered; highlightKeyword is optional and only passed on to item holders.
 */
class GroupFileAdapter(requestManager: ImageSession?,
                       private val groupId: String?, private val isOwnerOrAdmin: Boolean,
                       private val listVM: GroupFileListVM, private val highlightKeyword: LiveData<String>? = null)
    : ListAdapter2<GroupFileRecordInfo, GroupFileSummaryInfo>(requestManager) {
    companion object {
        /**
         * Cap on files selected in edit mode, also shown in the limit toast.
         */
        private val MAX_SELECT_COUNT = 9
    }

    /**
     * Listeners are set again on every bind, after super binds the data, so each one reads the
     * record now held by the reused holder.
     */
    override fun onBindBasicItemViewHolder(holder: BaseViewHolder<GroupFileRecordInfo>?, basicPos: Int) {
        super.onBindBasicItemViewHolder(holder, basicPos)
        if (holder is GroupFileItemHolder) {
            holder.binding.root.setOnClickListener {
                // Row taps do nothing in the expired-files list.
                if (listVM.isExpiredList()) {
                    return@setOnClickListener
                }

                // Expired records ignore taps in any list, not just the expired list.
                if (holder.data2?.isExpired() == true) {
                    return@setOnClickListener
                }

                // In edit mode a tap toggles selection and never opens the file.
                if (holder.binding.isEditing()) {
                    val fileRecord = holder.binding.getFileRecord()
                    // A null checkedNum marks the record as not selected.
                    if (fileRecord?.checkedNum == null) {
                        // For example, with 9 files already selected a tenth tap only shows the
                        // toast and leaves the selection unchanged.
                        if ((listVM.fileRecords.value?.size ?: 0) >= MAX_SELECT_COUNT) {
                            ToastUtils.showToast(holder.getContext2(), "最多可选${MAX_SELECT_COUNT}个文件")
                        } else {
                            // The order number is the selection size plus one, so with 2 selected
                            // the new record gets 3; it is set before selectFile adds the record.
                            fileRecord?.checkedNum = (listVM.fileRecords.value?.size ?: 0) + 1
                            listVM.selectFile(fileRecord, true)
                        }
                    } else {
                        // On deselect the record leaves the VM selection first, then its number is
                        // cleared; other records keep their numbers here.
                        listVM.selectFile(fileRecord, false)
                        fileRecord?.checkedNum = null
                    }
                    fileRecord?.let {
                        // Rebinding redraws this row's check state at once.
                        holder.bindItem(it)
                    }
                } else {
                    holder.binding.getFileRecord()?.let {
                        when {
                            it.isImg() -> {
                                // An image opens as a one-item preview from its URL, or "" if file
                                // info is missing.
                                CommonPreviewMediaFragment.launch(
                                    holder.getContext2(),
                                    CommonPreviewMediaArguments(listOf(it.fileInfo).map { fileInfo ->
                                        ImageItem(url = fileInfo?.url ?: "")
                                    }))
                            }

                            it.isVideo() -> {
                                // Received videos play from the local path built from
                                // conversationId and URL, with the remote cover; videos not yet
                                // received open the detail page instead.
                                if (it.isReceived()) {
                                    // received videos are played from the local copy
                                    CommonPreviewMediaFragment.launch(
                                        holder.getContext2(),
                                        CommonPreviewMediaArguments(listOf(FileUtils2.buildFilePath(it.conversationId, it.fileInfo?.url ?: "")).map { path ->
                                            VideoItem(localUri = Uri.fromFile(File(path)),
                                                      coverUrl = it.fileInfo?.videoInfo?.cover ?: "")
                                        }))
                                } else {
                                    // The cast requires the row's context to be a
                                    // FragmentActivity.
                                    FileDetailFragment.startFromMessage(holder.getContext2() as FragmentActivity, buildFileMessage(it), listVM.conversationId ?: "")
                                }
                            }

                            else -> {
                                if (it.isReceived()) {
                                    FileUtils2.buildFilePath(it.conversationId, it.fileInfo?.url)
                                }
                                // Any other file type opens the detail page with a FILE message
                                // built from the record.
                                FileDetailFragment.startFromMessage(holder.getContext2() as FragmentActivity, buildFileMessage(it), listVM.conversationId ?: "")
                            }
                        }
                    }
                }
            }
            // The status icon opens the action panel for this record.
            holder.binding.statusIcon.setOnClickListener {
                // The menu is suppressed while editing so taps only change the selection.
                if (holder.binding.isEditing()) {
                    return@setOnClickListener
                }
                // When MessageUtils.isGroupInfoBanned(groupId) is true, the ban tip is shown and
                // no menu opens.
                if (MessageUtils.isGroupInfoBanned(groupId)) {
                    ToastUtils.showToastFromRes(holder.getContext2(), StringRes2.biz_im_group_chat_ban_tip)
                    return@setOnClickListener
                }
                val fileRecord = holder.binding.getFileRecord()
                showMoreMenu(fileRecord, it, isOwnerOrAdmin, listVM)
            }
        }
    }

    /**
     * Builds a share panel with chat sharing and file actions, and handles the file actions itself
     * through the interceptor.
     */
    private fun showMoreMenu(itemData: GroupFileRecordInfo?, clickView: View, isOwnerOrAdmin: Boolean, listVM: GroupFileListVM) {
        val activity = clickView.context as BaseFragmentActivity
        val builder = SnsSelectFragment.Builder().setShowRecentContact(true)
            .addSnsType("share_chat")

        // Received files offer saving; otherwise "receiving_file" is offered when
        // FileUtils2.isFileAvailable reports true, and "receive_file" when it does not.
        if (itemData?.isReceived() == true) {
            builder.addNormalType("save_file")
        } else {
            builder.addNormalType(if (FileUtils2.isFileAvailable(itemData?.fileInfo?.url ?: "", itemData?.conversationId ?: "")) "receiving_file" else "receive_file")
        }

        builder.addNormalType("open_with_other_app")

        // Deleting is offered to owners or admins, or to the uploader of the record.
        if (isOwnerOrAdmin || itemData?.isSelftUpload() == true) {
            builder.addNormalType("delete_file")
        }
        // The same share parameters are returned for every panel type.
        builder.setParamProvider { type ->
            return@setParamProvider buildShareParam(itemData, type)
        }.setInterceptor { type ->
            when (type) {
                "open_with_other_app" -> {
                    // Opens the download URL that listVM builds from the file id, or from "" when
                    // the id is missing.
                    FileUtils2.openWithOtherApp(listVM.getFileDownloadUrl(itemData?.fileId ?: ""))
                    true
                }

                "receive_file" -> {
                    // The report is sent even if the download is skipped because file info is
                    // null.
                    GalaxyReporter.reportEntranceWithId("分享面板_接收群文件", groupId ?: "")
                    itemData?.fileInfo?.let {
                        GroupFileTransferManager.downloadFile(
                            listVM.conversationId ?: "", groupId ?: "",
                            it, itemData, null
                        )
                    }
                    true
                }

                "receiving_file" -> {
                    // Taps on the in-progress entry are consumed with no action.
                    true
                }

                "save_file" -> {
                    GalaxyReporter.reportEntranceWithId("分享面板_保存群文件", groupId ?: "")
                    // Saving runs only when the callback reports the STORAGE config and its scene
                    // is enabled; a disabled scene shows the storage-permission tip instead.
                    PermissionConfigManager.checkScenePermission(SceneConfig.STORAGE_IM, activity)
                    { permissionConfig, scense ->
                        if (permissionConfig == PermissionConfig.STORAGE) {
                            if (scense.enable) {
                                // Saving runs as a Core task tied to the activity rather than
                                // inside the callback.
                                Core.task()
                                    .with(activity)
                                    .call {
                                        saveFileToLocal(itemData, activity)
                                    }.enqueue()
                            } else {
                                ToastUtils.showToastFromRes(Core.context(), StringRes2.biz_android_m_permission_storage_detail2)
                            }
                        }
                    }
                    true
                }

                "delete_file" -> {
                    // Deletion waits for confirmation in the dialog.
                    showDeleteDialog(activity, itemData?.fileId ?: "", listVM)
                    true
                }

                else -> {
                    // Other types, such as chat sharing, go unhandled here.
                    false
                }
            }
        }
        if (clickView.context is BaseFragmentActivity) {
            builder.build(clickView.context as BaseFragmentActivity)
        }
    }

    /**
     * Shows a confirm dialog that cannot be cancelled; confirming deletes this single file id
     * through listVM.launchIo, and both buttons return false.
     */
    private fun showDeleteDialog(activity: BaseFragmentActivity, fileId: String, listVM: GroupFileListVM) {
        StandardCornerDialog.newBuilder()
            .setTitle("确定删除该文件")
            .setNegativeText(Core.context().getString(StringRes2.app_cancel))
            .setSubtitle("文件将永久从群文件删除")
            .setPositiveText(Core.context().getString(StringRes2.app_delete))
            .setPositiveListener { view ->
                listVM.launchIo {
                    listVM.deleteFile(listOf(fileId))
                }
                false
            }.setNegativeListener {
                false
            }.setCancelable(false)
            .show(activity)
    }

    /**
     * Images are downloaded again from their URL through MediaDownloadHelper; other files are
     * copied from their local conversation path into Downloads under their original name.
     */
    private fun saveFileToLocal(itemData: GroupFileRecordInfo?, activity: BaseFragmentActivity) {
        if (itemData?.isImg() == true) {
            val media = MediaDownloadHelper.MediaDownloadItem(MediaDownloadHelper.MediaDownloadType.Image, itemData.fileInfo?.url)
            MediaDownloadHelper.downloadMedias(activity, listOf(media))
        } else {
            val path = FileUtils2.buildFilePath(itemData?.conversationId, itemData?.fileInfo?.url)
            val file = File(path)
            // 保存到downloads文件夹
            FileUtils2.saveFileToDownloads(file, itemData?.fileInfo?.name)
        }
        // The success toast is shown once either branch returns, whatever the result.
        ToastUtils.showToastFromRes(Core.context(), StringRes2.biz_file_save_success)
    }

    /** A FILE instant message for the record: a missing URL becomes "" and a missing size 0. */
    private fun buildFileMessage(itemData: GroupFileRecordInfo?): InstantMessageBean =
        InstantMessageBean.newBuilder().msgType(InstantMessageType.FILE)
            .content(
                InstantMessageContentBean.File.FileBuilder()
                    .url(itemData?.fileInfo?.url ?: "")
                    .name(itemData?.fileInfo?.name).size(itemData?.fileInfo?.size ?: 0L)
                    .build()
            ).build()

    /**
     * The type is ignored, so every target gets the same IM file share.
     */
    private fun buildShareParam(
        itemData: GroupFileRecordInfo?,
        type: String?
    ): ShareParam {
        val shareParam = ShareParam("im")
        shareParam.shareType = "file"
        shareParam.bizShareType = 35
        // The share content is the JSON of the same FILE message used for the detail page.
        shareParam.contentData = JsonUtils.toJsonWithAdapters(buildFileMessage(itemData))
        shareParam.materialType = "FILE"
        shareParam.skipType = "imMsg"
        return shareParam
    }

    override fun onCreateViewHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // When no image session is given, one is made from the App instance; each holder also gets
        // the edit-mode LiveData, the selection list, the keyword and the top file id.
        return GroupFileItemHolder(requestManager
                                       ?: ImageSession(App.getInstance()), parent, groupId, isOwnerOrAdmin, listVM.getEditorModeLive(), listVM.fileRecords, highlightKeyword, listVM.getTopFileId())
    }

    override fun createHeaderViewHolder(requestManager: ImageSession?, parent: ViewGroup, viewType: Int): BaseViewHolder<GroupFileSummaryInfo> {
        // The header uses the same image-session fallback as item rows.
        return GroupFileHeaderHolder(requestManager ?: ImageSession(App.getInstance()), parent, groupId, isOwnerOrAdmin)
    }

    override fun onCreateFooterViewHolder(requestManager: ImageSession?, parent: ViewGroup?, viewType: Int): BaseFooterHolder {
        // The footer uses the loading holder with the group-file footer layout.
        return FooterLoadingHolder(parent, LayoutRes2.adapter_list_footer_group_file)
    }

}
