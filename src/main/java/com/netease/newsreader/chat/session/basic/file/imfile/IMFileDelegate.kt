/*
 * Renders chat file records as list rows, each with a cover or type icon, a file name, and a line
 * of size, time and sender or recipient, highlighting any search keyword. IMFileDelegate only
 * creates FileViewHolder instances and hands each one the shared selection and keyword LiveData
 * plus the two click callbacks. A holder draws everything in bind. While it is attached to the
 * window, it observes both LiveData so that its selection state and highlights stay current
 * without a rebind. Row and badge clicks are passed back to the caller's lambdas together with the
 * bound record.
 */
package com.netease.newsreader.chat.session.basic.file.imfile

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.binding.DataBindingViewHolder
import app.card.holder.BaseViewHolder
import app.databinding.ChatItemBinding
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import com.netease.community.biz.account.AccountManager
import com.netease.community.utils.SpanUtils
import com.netease.community.utils.VersionUtils
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat_api.db.IMFileRecord
import glide.mediastore.ImageSession
import adapter.ListAdapter2
import java.util.Calendar

/**
 * List adapter whose every item uses the same holder type; selection and keyword state live in the
 * caller's LiveData, so this adapter holds none of its own.
 */
class IMFileDelegate(
    private val pageType: IMFilePageType,
    private val selects: LiveData<Set<IMFileRecord>>,
    private val requestManager: ImageSession?,
    private val onPreviewClick: (IMFileRecord) -> Unit,
    private val onItemClick: (IMFileRecord) -> Unit,
    private var highlightKeyword: LiveData<String>? = null,
) : ListAdapter2<IMFileRecord, Unit>(requestManager) {
    /**
     * Ignores the view type and the request manager, so every row is a FileViewHolder bound to the
     * same shared LiveData and callbacks.
     */
    override fun onCreateViewHolder(
        requestManager: ImageSession?,
        parent: ViewGroup,
        feedsBaseViewType: Int
    ): BaseViewHolder<*> {
        return FileViewHolder(
            parent,
            pageType,
            selects,
            onPreviewClick,
            onItemClick,
            highlightKeyword
        )
    }

    /**
     * One file row; it reads selection and keyword from LiveData owned outside, so several holders
     * observe the same sources.
     */
    class FileViewHolder(
        parent: ViewGroup,
        private val pageType: IMFilePageType,
        private val selects: LiveData<Set<IMFileRecord>>,
        private val onPreviewClick: (IMFileRecord) -> Unit,
        private val onItemClick: (IMFileRecord) -> Unit,
        private var highlightKeyword: LiveData<String>?
    ) : DataBindingViewHolder<IMFileRecord, ChatItemBinding>(
        parent,
        LayoutRes2.im_file_holder_item
    ) {
        /**
         * Kept as fields so the exact same instances can be removed on detach; a new lambda would
         * not match in removeObserver.
         */
        private val selectsObserver = Observer<Set<IMFileRecord>> { updateSelection(it) }
        private val keywordObserver = Observer<String> { onKeywordChanged(it) }

        private fun handleItemClick(data: IMFileRecord, view: View) {
            onItemClick(data)
        }

        private fun handlePreviewClick(data: IMFileRecord, view: View) {
            onPreviewClick(data)
        }

        /**
         * Picks the shown recipient as the remark if non-empty, else the name; with a keyword it
         * prefers whichever field contains it, e.g. remark Bob, name Alice, keyword Ali shows
         * Alice highlighted instead of Bob.
         */
        private fun getReceiveName(record: IMFileRecord, highLightStr: String?): CharSequence {
            val receive: CharSequence =
                record.receiveNickRemark?.emptyToNull() ?: record.receiveName ?: ""
            // 优先高亮包含关键词的字段
            val keyword = highLightStr?.emptyToNull()
            val matched: CharSequence = if (keyword != null) {
                (if (record.receiveNickRemark?.contains(keyword) == true) record.receiveNickRemark
                else if (record.receiveName?.contains(keyword) == true) record.receiveName
                else receive) ?: receive
            } else {
                receive
            }
            return if (!highLightStr.isNullOrEmpty()) {
                SpanUtils.highlight(matched, highLightStr, ColorRes2.bee_Medium_Yellow)!!
            } else {
                receive
            }
        }

        /**
         * Same scheme as getReceiveName with a three-level order: group nickname, then remark,
         * then account name, both for the default text and for the field chosen to carry the
         * highlight.
         */
        private fun getSenderName(record: IMFileRecord, highLightStr: String?): CharSequence {
            val sender: CharSequence =
                record.senderNickInGroup?.emptyToNull()
                    ?: record.senderNickRemark?.emptyToNull()
                    ?: record.senderName ?: ""
            // 优先高亮包含关键词的字段
            val keyword = highLightStr?.emptyToNull()
            val matched: CharSequence = if (keyword != null) {
                (if (record.senderNickInGroup?.contains(keyword) == true) record.senderNickInGroup
                else if (record.senderNickRemark?.contains(keyword) == true) record.senderNickRemark
                else if (record.senderName?.contains(keyword) == true) record.senderName
                else sender) ?: sender
            } else {
                sender
            }
            return if (!highLightStr.isNullOrEmpty()) {
                SpanUtils.highlight(matched, highLightStr, ColorRes2.bee_Medium_Yellow)!!
            } else {
                sender
            }
        }

        /**
         * Redraws only the keyword-dependent texts of data2 when the keyword LiveData emits,
         * leaving the cover and click listeners untouched.
         */
        private fun onKeywordChanged(keyword: String) {
            bindFileName(data2.fileName, keyword)
            bindFileInfo(data2, keyword)
        }

        /**
         * Matches on id rather than object equality, so a selected copy of the record still checks
         * this row; a record without an id leaves the icon state unchanged.
         */
        private fun updateSelection(selectedData: Set<IMFileRecord>) {
            val currentFilterId = data2.id ?: return
            val selected = selectedData.firstOrNull { it.id == currentFilterId } != null
            binding.iconImage.isSelected = selected
        }

        /**
         * With a non-empty keyword the name is passed to SpanUtils.highlight; otherwise a null
         * name is shown as empty text.
         */
        private fun bindFileName(fileNameStr: String?, highLightStr: String?) {
            val fileName = with(fileNameStr) {
                if (!highLightStr.isNullOrEmpty()) {
                    return@with SpanUtils.highlight(
                        fileNameStr,
                        highLightStr,
                        ColorRes2.bee_Medium_Yellow
                    )
                }
                return@with this ?: ""
            }
            binding.nameText.text = fileName
        }

        /**
         * Builds the secondary line as size · time · origin, skipping missing parts; e.g. size S,
         * a time today at 09:05 and a group Team sent by me give S · 09:05 · 发给 Team.
         */
        private fun bindFileInfo(fileData: IMFileRecord, highLightStr: String?) {
            val fileInfos = mutableListOf<CharSequence>()

            // 1. 文件大小
            val fileSize = VersionUtils.formatFileSize(fileData.fileInfo?.size ?: 0L)
            if (fileSize.isNotEmpty()) {
                fileInfos.add(fileSize)
            }

            // 2. 文件时间（统一格式化）
            if (fileData.timestamp > 0) {
                fileInfos.add(formatTimestamp(fileData.timestamp))
            }

            var fileInfoText: CharSequence = fileInfos.joinToString(" · ")

            // 3. 群名（高亮）
            val groupName = fileData.groupName
            // A record counts as sent by me when its senderId equals the signed-in account's
            // passport; that decides between the 发给 and 来自 prefixes.
            val senderId = AccountManager.getData().passport
            val isMyself = fileData.senderId == senderId
            val highLightReceive = getReceiveName(fileData, highLightStr)

            val highLightGroup = SpanUtils.highlight(
                groupName,
                highLightStr,
                ColorRes2.bee_Medium_Yellow
            )

            // 前缀
            val prefix = SpannableStringBuilder(if (isMyself) "发给 " else "来自 ")

            // Own files name the group, or the recipient in a private chat; others' files show
            // group | sender, then group alone, then sender alone. With none of these the result
            // is empty and no prefix is shown.
            val forWhat: CharSequence = if (isMyself) {
                // 2. 是我发的
                if (!groupName.isNullOrEmpty()) {
                    // 2.1 群聊
                    prefix.append(highLightGroup)
                } else if (highLightReceive.isNotEmpty()) {
                    // 2.2 私聊
                    prefix.append(highLightReceive)
                } else {
                    ""
                }
            } else {
                // 3. 是别人发的
                val highLightSender = getSenderName(fileData, highLightStr)
                if (!groupName.isNullOrEmpty() && highLightSender.isNotEmpty()) {
                    // 3.1 群聊
                    val separator = SpannableStringBuilder(" | ")
                    prefix.append(highLightGroup).append(separator).append(highLightSender)
                } else if (!groupName.isNullOrEmpty()) {
                    // 3.2 仅群名
                    prefix.append(highLightGroup)
                } else if (highLightSender.isNotEmpty()) {
                    // 3.3 仅发送者
                    prefix.append(highLightSender)
                } else {
                    ""
                }
            }

            // The separator is added only between two non-empty parts, so the line never starts or
            // ends with a dangling ·.
            binding.countText.text = if (fileInfoText.isEmpty()) {
                forWhat
            } else {
                if (!TextUtils.isEmpty(forWhat)) {
                    fileInfoText = SpannableStringBuilder(fileInfoText)
                        .append(" · ")
                        .append(forWhat)
                }
                fileInfoText
            }
        }

        /**
         * Compares calendar year and day-of-year in the device's default time zone: today gives
         * HH:mm, the previous day gives 昨天 HH:mm, other days of this year give MM/dd, and older
         * files give yyyy/MM/dd.
         */
        private fun formatTimestamp(timestamp: Long): String {
            val fileCalendar = Calendar.getInstance().apply { timeInMillis = timestamp }
            val nowCalendar = Calendar.getInstance()

            val fileYear = fileCalendar.get(Calendar.YEAR)
            val fileDayOfYear = fileCalendar.get(Calendar.DAY_OF_YEAR)
            val nowYear = nowCalendar.get(Calendar.YEAR)
            val nowDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR)

            return when {
                // 当天
                fileYear == nowYear && fileDayOfYear == nowDayOfYear -> {
                    String.format(
                        "%02d:%02d",
                        fileCalendar.get(Calendar.HOUR_OF_DAY),
                        fileCalendar.get(Calendar.MINUTE)
                    )
                }

                // 昨天
                fileYear == nowYear && (nowDayOfYear - fileDayOfYear == 1) -> {
                    String.format(
                        "昨天 %02d:%02d",
                        fileCalendar.get(Calendar.HOUR_OF_DAY),
                        fileCalendar.get(Calendar.MINUTE)
                    )
                }

                // 今年（且不是当天/昨天）
                fileYear == nowYear -> {
                    String.format(
                        "%02d/%02d",
                        fileCalendar.get(Calendar.MONTH) + 1,
                        fileCalendar.get(Calendar.DAY_OF_MONTH)
                    )
                }

                // 非今年
                else -> {
                    String.format(
                        "%d/%02d/%02d",
                        fileYear,
                        fileCalendar.get(Calendar.MONTH) + 1,
                        fileCalendar.get(Calendar.DAY_OF_MONTH)
                    )
                }
            }
        }

        /**
         * Observers are registered only while attached; observeForever has no lifecycle owner, so
         * removal on detach is what stops off-screen holders from receiving updates and keeps the
         * LiveData from holding them.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            selects.observeForever(selectsObserver)
            highlightKeyword?.observeForever(keywordObserver)
        }

        override fun onDetachedFromWindow() {
            selects.removeObserver(selectsObserver)
            highlightKeyword?.removeObserver(keywordObserver)
            super.onDetachedFromWindow()
        }

        /**
         * A rebind of an already attached holder gets no new emission, so the current selection is
         * applied directly here.
         */
        override fun bind(data: IMFileRecord) {
            super.bind(data)
            selects.value?.let { updateSelection(it) }

            // Listeners are reset on every bind so that the lambdas capture the record now bound
            // rather than one from a recycled use.
            binding.rootContainer.setOnClickListener {
                handleItemClick(data, it)
            }

            binding.badgeImage.setOnClickListener {
                handlePreviewClick(data, it)
            }

            // 文件名（高亮）
            val fileName = data.fileName
            bindFileName(fileName, highlightKeyword?.value)

            // 文件信息（高亮）
            bindFileInfo(data, highlightKeyword?.value)

            val fileInfo = data.fileInfo
            // Images show their own URL and videos their cover plus a play icon; any other file
            // gets a type icon chosen from its name, or from its path when the name is null.
            if (fileInfo != null && fileInfo.isFileImg()) {
                binding.coverImage.loadImage(fileInfo.imageInfo?.url)
                binding.videoPlayIcon.setVisible(false)
            } else if (fileInfo != null && fileInfo.isFileVideo()) {
                binding.coverImage.loadImage(fileInfo.videoInfo?.cover)
                binding.videoPlayIcon.setVisible(true)
            } else {
                val fileName = data.fileName ?: data.filePath ?: ""
                val fileIconResId = FileUtils2.getFileIconResId(fileName, true)
                binding.coverImage.loadImageByResId(fileIconResId, true)
                binding.videoPlayIcon.setVisible(false)
            }
        }
    }
}
