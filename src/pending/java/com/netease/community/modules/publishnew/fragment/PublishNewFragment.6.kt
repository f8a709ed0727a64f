package com.netease.community.modules.publishnew.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DataUtils
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.publishnew.ReaderPublishFragmentActivity
import com.netease.community.modules.publishnew.atuser.AtUserCallback
import com.netease.community.modules.publishnew.topic.TopicSelectionListener
import com.netease.community.modules.publishnew.utils.TopicTextUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.ui.text.CommentEditView
import app.databinding.PublishFragmentBinding
import app.editor.PlaceholderSpan
import app.ui.keyboard.SoftKeyboardWatcher
import app.callback2.FragmentIntentHelper
import app.res.ResourceIds
import textspan.ColorForegroundSpan
import app.touch.TextWidthUtils

class PublishNewFragment : BaseVDBFragment<PublishFragmentBinding>(), TopicSelectionListener,
    AtUserCallback, PublishActionListener, SoftKeyboardWatcher.KeyboardCallback {
    private var editorSpacerHeight: Int = 0
    private var bottomInset: Int = 0
    private lateinit var launcher: ActivityResultLauncher<Any>
    companion object Launcher {
        fun createIntent(context: Context?): Intent? {
            // Without a context no intent is built, so start2 then does nothing.
            if (context == null) return null
            val argument = Bundle()

            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                PublishNewFragment::class.java.name,
                PublishNewFragment::class.java.name,
                argument,
                ReaderPublishFragmentActivity::class.java
            )

            intent.putExtra("KEY_PARAMS_ADJUST_NOTHING", true)
            FragmentIntentHelper.applyStatusBarType4(intent)
            return intent
        }

        fun start2(context: Context?) {
            context?.startActivity(createIntent(context))
        }
    }
    private var currentTopic: PreTopicData? = null
    private fun setupCommentEdit(){
        // Posted so the height is synced after the view has been laid out.
        binding.commentEditView.post { syncEditorHeight() }
        binding.commentEditView.setPasteCallback { clearTitleToastFlag() }
        binding.commentEditView.setTextIsSelectable(true)
        binding.commentEditView.addTextChangedListener(object : TextWatcher {
            private var changeStart = 0// 输入框变动开始的下标
            private var changeCount = 0 // 输入框变动的长度
            private var lengthDiff = 0 // 变动前后字符串长度差异
            override fun afterTextChanged(editable: Editable) {
                // Stores the rounded-up text width; the observer below turns it into the word
                // count.
                viewModel.stepIndex.value=Math.ceil(TextWidthUtils.getTextWidth(editable)).toInt()
                val start = editable.length
                topicText = null
                atText = null
                //截取改变的文字长度
                val lengths: Int //此为字符长度
                // Clamped because changeStart + changeCount can exceed the current length; e.g.
                // start 5 and count 3 on a 6-character text give 6.
                lengths = if (changeStart + changeCount > editable.length) editable.length else changeStart + changeCount
                val subText = editable.subSequence(0, lengths)
                // Only insertions yield the inserted text; deletions and same-length replacements
                // give "", so the @ and # branches below react only to added characters.
                val subText3= if (lengthDiff > 0) {
                    editable.subSequence(changeStart, lengths) //此为改变的文字内容
                } else {
                    ""
                }
                //确保正在插入新话题是原子操作
                if (isTopicEditing) {
                    // Cleared before the replace below, because replacing the editable fires this
                    // watcher again and the nested pass must not be handled as another topic
                    // insertion.
                    isTopicEditing = false
                    // Above 50 topics the whole edit is undone by restoring previousText, which
                    // again re-enters this watcher.
                    if(TopicTextUtils.countTopics("$editable ")>50){
                        editable.replace(0,editable.length,previousText)
                        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_topic_out_max_count_toast)
                        return
                    }
                    val content=TopicTextUtils.formatTopicText(editable.toString())
                    editable.replace(0, editable.length, content)
                    return
                }
                //计算出@号、#号、空格号、换行号的位置
                var atIndex = subText.indexOf("@")
                var topicIndex = subText.indexOf("#")
                val spaceIndex = subText.indexOf(" ")
                val netIndex = subText.indexOf("\n")
                forwardTextChange(binding.commentEditView, editable)
                // One-shot flag: the pass right after it is set skips the @ and # analysis, but
                // forwardTextChange above has still run.
                if (isAtPanelActive) {//标记已设置时，不再分析数据正确性，直接跳过此逻辑。
                    isAtPanelActive = false
                    return
                }

                if (TextUtils.equals(subText3, "@")) { //插入@
                    val atCount = viewModel.atUserHelper?.atUserCount ?: 0
                    // At 50 mentions the typed "@" is kept as plain text; unlike the topic limits,
                    // nothing is rolled back.
                    if (atCount >= 50) {
                        ToastUtils.showToastFromRes(context, ResourceIds.at_user_limit_max_toast)
                        return
                    }
                    applyAtState()
                    insertAtUser("",atIndex, changeStart + changeCount)
                    return
                } else if (TextUtils.equals(subText3, "#")) { //插入#
                    val subTopicCount=TopicTextUtils.countTopics(editable)
                    val preSubTopicCount=TopicTextUtils.countSpacedTopics(previousText)
                    // With 10 topics both before and after the edit, the new "#" is undone by
                    // restoring previousText.
                    if(subTopicCount==10&&preSubTopicCount==10){
                        editable.replace(0,editable.length,previousText)
                        ToastUtils.showToast(context,Core.context().getString(ResourceIds.biz_publish_topic_out_count_toast,10))
                        return
                    }
                    if(TopicTextUtils.countTopics(editable)>10){
                        editable.replace(0,editable.length,previousText)
                        ToastUtils.showToastFromRes(context, ResourceIds.biz_publish_topic_out_max_count_toast)
                        return
                    }
                    if ((presenter?.preStr?.length ?: 0) > 0) {
                        val subCount=TopicTextUtils.countTopics(subText);
                        val preSubCount=TopicTextUtils.countSpacedTopics(subText)
                        applyAtState()
                        val totalCount=TopicTextUtils.countTopics(editable)
                        val preTotalCount=TopicTextUtils.countSpacedTopics(editable)
                        if(subCount!=preSubCount&&subCount==10&&totalCount==preTotalCount){
                            if(TopicTextUtils.countSpacedTopics(editable)==10){
                                val index=editable.indexOf("#")
                                editable.replace(index,index+1,"")
                                ToastUtils.showToast(context,Core.context().getString(ResourceIds.biz_publish_topic_out_count_toast,10))
                            }
                        }
                    } else if (binding.commentEditView.getSelectionStart() > 0) {
                        insertTopic("",topicIndex, changeStart + changeCount)
                    }
                    clearPendingTrigger()
                    return
                } else if (!subText3.isEmpty() && !isAtTrigger(subText3)) {
                    clearPendingTrigger()
                } else if (lengthDiff == 1 && netIndex > atIndex && atIndex >= 0) {
                    //输入换行符加上一个@符，取消@操作
                    if (pendingTopic != null) { //如果有过时的@字符，清除.若没有则保留
                        clearPendingTrigger()
                    }
                } else if (atIndex >= 0 && ((spaceIndex in 1.. atIndex-1) || spaceIndex < 0|| spaceIndex < atIndex)) {
                    atText = subText.subSequence(atIndex, subText.length)
                    if (viewModel.atUserHelper?.atUserCount ?: 0 >= 50) {
                        if (atText?.length == 1 && atText?.contains("@") == true) {
                            if (subText3.isNotEmpty()) {
                                ToastUtils.showToastFromRes(context, ResourceIds.at_user_limit_max_toast)
                            }
                        }
                        return
                    } else {
                        val preStr = atText?.replace(Regex("@"), "")
                        // Elvis binds tighter than >=, so with no pending @ the lower bound is
                        // Int.MAX_VALUE and isTheEnd is false; otherwise it is true when the edit
                        // starts inside [flag, index].
                        val isTheEnd = changeStart >= pendingTopic?.flag ?: Int.MAX_VALUE && changeStart <= (pendingTopic?.index ?: -1)
                        if (((pendingTopic?.preStr?.length ?: 0) > 0) && !isTheEnd) {
                            clearPendingTrigger()
                        } else if (isAtTrigger(atText) && TextWidthUtils.getCeilTextWidth(preStr) <= 10) {
                            insertAtUser(preStr, atIndex, changeStart + changeCount)
                        } else {
                            if(TextWidthUtils.getCeilTextWidth(pendingTopic?.preStr)>0){
                                ToastUtils.showToast(context,"用户名最多10个字")
                            }
                            clearPendingTrigger()
                        }
                    }

                } else if (pendingTopic != null) {
                    if(pendingTopic?.preStr?.isEmpty() ?: true){
                        clearPendingTrigger()
                    }else{
                        // An edit before the pending range shifts both bounds; e.g. flag 5 and
                        // index 9 become 7 and 11 after two characters are inserted at 3.
                        if (changeStart <= (pendingTopic?.flag ?: -1)) {
                            pendingTopic?.flag = (pendingTopic?.flag ?: 0) + lengthDiff
                            pendingTopic?.index = (pendingTopic?.index ?: 0) + lengthDiff
                        }
                    }
                }
                // Any inserted text that is not a topic trigger ends the pass here, so the cursor
                // reset and placeholder check below are skipped.
                if (subText3.isNotEmpty()&&!isTopicTrigger(subText3)) {
                    applyAtState(subText3)
                    return
                } else if (lengthDiff == 1 && netIndex > topicIndex && topicIndex >= 0) {
                    //输入换行符加上一个#符
                    if (presenter != null) {
                        if((presenter?.preStr?.length ?: 0)==0){
                            clearTopicTrigger()
                        }else{
                            presenter?.preStr = subText.subSequence(topicIndex, changeStart).replace(Regex("#"), "")
                            presenter?.index= changeStart
                            onTextChanged3(editable, topicIndex, changeStart + changeCount,true)
                            applyAtState()
                        }
                    }
                } else if (topicIndex >= 0 && ((spaceIndex in 1.. topicIndex-1) || spaceIndex < 0|| spaceIndex < topicIndex)) {
                    topicText = subText.subSequence(topicIndex, subText.length)
                    if (viewModel.topicInfo?.topicCount ?: 0 >= 10) {
                        if (topicText?.length == 1 && topicText?.contains("#") == true) {
                            if (subText3.isNotEmpty()) {
                                ToastUtils.showToast(context,Core.context().getString(ResourceIds.biz_publish_topic_out_count_toast,10))
                            }
                        }
                        return
                    } else {
                        val preStr = topicText?.replace(Regex("#"), "")
                        val isTheEnd = changeStart >= presenter?.flag ?: Int.MAX_VALUE && changeStart <= (presenter?.index ?: -1)

                        if (((presenter?.preStr?.length ?: 0) > 0) && !isTheEnd) {
                            onTextChanged3(editable, topicIndex, changeStart + changeCount,true)
                            applyAtState()
                        } else if (presenter != null && isTheEnd &&
                            (changeStart < (presenter?.index ?: -1) ||
                                (lengthDiff > 0 && changeStart <= (presenter?.index ?: -1)))
                        ) {
                            //在已有话题内编辑，更新话题范围
                            presenter?.index = (presenter?.index ?: 0) + lengthDiff
                            // Keeps index within [flag, editable.length] so the subSequence and
                            // getSpans calls below get a valid range.
                            if ((presenter?.index ?: 0) > editable.length) {
                                presenter?.index = editable.length
                            }
                            if ((presenter?.index ?: 0) < (presenter?.flag ?: 0)) {
                                presenter?.index = presenter?.flag
                            }
                            presenter?.preStr = editable.subSequence(
                                presenter?.flag?.coerceIn(0, editable.length) ?: 0,
                                presenter?.index?.coerceIn(0, editable.length) ?: 0
                            )
                            val checkedContent = presenter?.preStr?.replace(Regex("#"), "")
                            // The topic text without "#" may be at most width 15; wider input
                            // drops the topic trigger.
                            if (TextWidthUtils.getCeilTextWidth(checkedContent) > 15) {
                                ToastUtils.showToast(context,"话题最多只允许输入15个字")
                                clearTopicTrigger()
                            } else {
                                val topicContent = presenter?.preStr?.replace(Regex("#"), "")
                                val topicSpans = editable.getSpans(
                                    presenter!!.flag ?: 0,
                                    presenter?.index ?: 0,
                                    ColorForegroundSpan::class.java
                                )
                                if (topicSpans.isNotEmpty()) {
                                    // When the range already holds a colored span, the topic end
                                    // snaps to that span's end.
                                    presenter?.index = editable.getSpanEnd(topicSpans[0])
                                    onTextChanged3(editable, topicIndex, changeStart + changeCount,true)
                                } else {
                                    onTextChanged3(editable, topicIndex, changeStart + changeCount,false)
                                }
                                insertTopic(topicContent, presenter!!.flag, presenter!!.index)
                            }
                        } else if (isTopicTrigger(topicText) && TextWidthUtils.getCeilTextWidth(preStr)<=15) {
                            onTextChanged3(editable, topicIndex, changeStart + changeCount,false)
                            insertTopic(preStr, topicIndex, changeStart + changeCount)
                        } else {
                            if(TextWidthUtils.getCeilTextWidth(presenter?.preStr)>0){
                                ToastUtils.showToast(context,"话题最多只允许输入15个字")
                            }
                            onTextChanged3(editable, topicIndex, changeStart + changeCount,true)
                            clearTopicTrigger()
                        }
                    }
                } else if (presenter != null) {
                    if((presenter?.preStr?.length ?: 0)==0){
                        clearTopicTrigger()
                    }else{
                        // Same shift as for the pending @: edits before flag move both bounds,
                        // later edits leave them unchanged.
                        if (changeStart <= (presenter?.flag ?: -1)) {
                            presenter?.flag = (presenter?.flag ?: 0) + lengthDiff
                            presenter?.index = (presenter?.index ?: 0) + lengthDiff
                        } else {
                            presenter?.index
                        }
                        onTextChanged3(editable, topicIndex, changeStart + changeCount,true)
                        applyAtState()
                    }
                } else if (lengthDiff > 0 && subText3.length > 1) {
                    applyAtState()
                }

                // start is the length read on entry to this pass, before any replacement made
                // here.
                setCursorPosition(start)
                val placeHolder= editable.getSpans(0, editable.length, PlaceholderSpan::class.java)
                // The location is cleared once no placeholder span is left; the null check avoids
                // a redundant LiveData update.
                if(placeHolder.isEmpty()){
                    if(viewModel.currentLocation.value!=null){
                        viewModel.currentLocation.value = null
                    }
                }
            }

            // Runs before every edit, including the whole-text replacements below. It zeroes
            // lengthDiff and snapshots previousText, which is the text every rollback in
            // afterTextChanged restores.
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                lengthDiff = 0
                previousText=charSequence.toString()
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                changeStart = start
                changeCount = count
                // Positive when text was added, negative when removed, zero for same-length
                // replacements; e.g. typing "@" at 4 gives changeStart 4, changeCount 1,
                // lengthDiff 1.
                lengthDiff = changeCount - before
            }
        })
        viewModel.stepIndex.observe(this) {
            updateWordCount(it)
        }
        binding.llAudioBar.getViewTreeObserver()
            .addOnGlobalLayoutListener { adjustLayoutForKeyboard() }
        binding.commentEditView.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            onEditorFocusChanged(v, hasFocus)
        }
        binding.commentEditView.setOnSelectionListener(object : CommentEditView.SelectionListener {
            override fun onSelectionChanged(start: Int, end: Int) {
                val selectionStart = binding.commentEditView.selectionStart
                val selectionEnd = binding.commentEditView.selectionEnd
                val placeimage =
                    binding.commentEditView.text.getSpans(0, binding.commentEditView.text.length, PlaceholderSpan::class.java)
                if (DataUtils.isEmpty(placeimage)) return
                val placeimageVesselStart = binding.commentEditView.text.getSpanStart(placeimage[0])
                val placeimageVesselEnd = binding.commentEditView.text.getSpanEnd(placeimage[0])
                if (selectionStart == selectionEnd) {
                    // A collapsed caret inside the first placeholder snaps to its nearer edge;
                    // e.g. a span 10..14 has midpoint 12, so caret 11 moves to 10 and caret 13 to
                    // 14.
                    val midSeletion = (placeimageVesselEnd + placeimageVesselStart) / 2
                    // getSpanStart returns -1 once the span is no longer attached to the text.
                    if (placeimageVesselStart < 0) { //占位符不存在
                        return
                    }
                    if (selectionStart >= placeimageVesselStart && selectionStart <= midSeletion) {
                        Selection.setSelection(binding.commentEditView.text, placeimageVesselStart)
                    } else if (selectionEnd <= placeimageVesselEnd && selectionEnd >= midSeletion) {
                        Selection.setSelection(binding.commentEditView.text, placeimageVesselEnd)
                    }
                    placeimage[0].getView().setSelected(false)
                } else {
                    // A selection that overlaps the placeholder is widened to cover it whole; e.g.
                    // selection 8..12 over span 10..14 becomes 8..14.
                    if (placeimageVesselStart >= selectionStart && placeimageVesselEnd <= selectionEnd) {
                        placeimage[0].getView().setSelected(true)
                    } else if (placeimageVesselStart >= selectionStart && placeimageVesselStart < selectionEnd) {
                        Selection.setSelection(binding.commentEditView.text, selectionStart, placeimageVesselEnd)
                        placeimage[0].getView().setSelected(true)
                    } else if (placeimageVesselEnd > selectionStart && placeimageVesselEnd <= selectionEnd) {
                        Selection.setSelection(binding.commentEditView.text, placeimageVesselStart, selectionEnd)
                        placeimage[0].getView().setSelected(true)
                    } else {
                        placeimage[0].getView().setSelected(false)
                    }
                }
            }
        })
        binding.commentEditView.setOnDragListener { view, dragEvent -> ignoreDragEvent(view, dragEvent) }
        binding.commentEditView.setOnLongClickListener { view -> hasTextSelection(view) }
    }
}
