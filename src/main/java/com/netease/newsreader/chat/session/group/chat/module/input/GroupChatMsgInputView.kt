/*
 * Implements the group-chat message input, adding '@' mentions, a game-activity entry in the more
 * panel, and sending text on the reference action. When exactly one character is added and it is
 * an '@' before the cursor, afterTextChanged opens a member picker, and the chosen members return
 * through AtMemberSelectCallback into insertAtUser. Each mention is stored as a MentionSpan on the
 * trailing space after "@nick". collectAtUsers reads those spans back into AtUser positions for
 * sending or drafts, and restoreAtUsers re-attaches spans from saved positions. setupInput must
 * run first, since the picker opens only with a FragmentManager and admin checks use chatId.
 */
package com.netease.newsreader.chat.session.group.chat.module.input

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentManager
import app.chat.member.AllMemberHolder
import app.chat.member.MentionSpan
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.view.input.BaseChatInputSendState
import com.netease.newsreader.chat.session.basic.view.input.BaseChatMsgInputView
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat.session.basic.view.input.more.BaseChatMsgMoreView
import com.netease.newsreader.chat.session.basic.view.input.more.BaseChatMsgMoreView.ItemType
import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.bean.GameInfoBean
import com.netease.newsreader.chat.session.group.select.ChatMembersListener
import com.netease.newsreader.chat.session.group.select.SelectAtFragment
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean

/**
 * 群聊消息输入View
 */
open class GroupChatMsgInputView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : BaseChatMsgInputView(context, attrs, defStyleAttr, defStyleRes) {

    private var fragmentManager: FragmentManager? = null
    /**
     * Text length seen on the previous afterTextChanged, used to work out how many characters the
     * latest edit added.
     */
    private var lastTextLength = 0
    private var gameInfos: List<GameInfoBean>? = null
    /**
     * Members keyed by encrypted passport; collectAtUsers and getSenderNick look members up here.
     */
    private var chatMembers: HashMap<String, ChatMember>? = HashMap()
    /**
     * Members ordered by PermissionComparator; this is the source list for the '@' picker.
     */
    private var sortedMembers: MutableList<ChatMember> = mutableListOf()
    /**
     * Creates one shared AtMemberSelectCallback on first use, so every picker launch reports back
     * to the same instance.
     */
    private val selectCallbackLazy = lazy { createSelectCallback(this) }

    protected var chatMembersMap: HashMap<String, ChatMember>?
        get() = chatMembers
        set(value) {
            chatMembers = value
        }

    private val selectCallback
        get() = selectCallbackLazy.value

    /**
     * A null or empty map returns early and keeps the previous sorted list instead of clearing it.
     */
    private fun updateChatMembers(chatMembersMap: HashMap<String, ChatMember>?) {
        if (chatMembersMap.isNullOrEmpty()) {
            return
        }

        val sortedMs = chatMembersMap
                .values
                .toList()
                .sortedWith(PermissionComparator())

        sortedMembers.clear()
        sortedMembers.addAll(sortedMs)
    }

    private fun deleteAtSpan() {
        val editable: Editable = dataBinding.edit.text ?: return
        if(Selection.getSelectionStart(editable) != Selection.getSelectionEnd(editable)) {
            return
        }
        // With the cursor at the end it probes the cursor index itself, otherwise the character
        // just before it; for "@Tom " with the cursor at 5 (the end) the probe is 5.
        val position = Selection.getSelectionStart(editable).run { if(this == editable.length) this else this - 1 }
        val mentionSpans = editable.getSpans(position, position, MentionSpan::class.java)
        // Acts only when exactly one mention touches the probe. It removes the text from the nearest
        // '@' before the span up to the span start. The span character itself is removed by the
        // key's default handling, because onKey returns false.
        if(mentionSpans != null && mentionSpans.size == 1) {
            val spanStart = editable.getSpanStart(mentionSpans[0])
            NTLog.i("GroupChatMsgInputView", "delAtSpan:" + spanStart + ";" + editable)
            val str = editable.subSequence(0, spanStart).toString()
            if(str.lastIndexOf('@') >= 0) {
                editable.delete(str.lastIndexOf('@'), editable.getSpanStart(mentionSpans[0]))
            }
        }
    }

    /**
     * Runs before the base handling so the '@' check sees the updated length.
     */
    override fun afterTextChanged(s: Editable?) {
        s ?: return

        if (lastTextLength != s.length) {
            // The argument is the net change, so deleting gives a negative value and pasting
            // several characters gives more than 1; in both cases showAtSelector does nothing.
            // Typing one character moves 4 to 5 and passes 1.
            showAtSelector(s.length - lastTextLength)
            lastTextLength = s.length
        }

        super.afterTextChanged(s)
    }

    private fun showAtSelector(inputCount: Int) {
        if (inputCount != 1) {
            return
        }

        val selectionStart = dataBinding.edit.selectionStart
        if (selectionStart - 1 < 0) {
            return
        }

        // Reads the character just left of the cursor, which is the one just typed.
        val lastInput = dataBinding.edit.text?.get(dataBinding.edit.selectionStart - 1)
        if (lastInput != '@') {
            return
        }

        //排除群组中自己的账号
        val members = sortedMembers.filterTo(mutableListOf()) {
            !TextUtils.equals(it.userInfo?.encPassport, MessageUtils.encryptPassport(AccountManager.getData().mainAccount))
        }
        if (MessageUtils.isOwnerOrAdmin(chatId)) {
            //如果是管理员 把All放在列表第一位
            members.add(0, AllMemberHolder.allMember)
        }

        // Without a FragmentManager from setupInput, the typed '@' stays plain text and no picker
        // opens.
        if (fragmentManager != null) {
            // Hides the keyboard before the picker opens; insertAtUser shows it again later.
            toggleKeyboard(false)
            SelectAtFragment.start(context, members, selectCallback)
        }
    }

    /**
     * isSearch leaves out the leading '@' because the user already typed one; the callback passes
     * true only for the first picked member.
     */
    fun insertAtUser(userInfo: BaseChatUserInfo?, isSearch: Boolean) {
        userInfo ?: return
        if (userInfo.nick.isNullOrEmpty() || userInfo.encPassport.isNullOrEmpty()) return
        val userName = userInfo.nickInGroup?.emptyToNull() ?: userInfo.nick

        dataBinding.edit.requestFocus()
        // For a nick "Tom" this builds "@Tom " of length 5, and the span covers only index 4, the
        // trailing space.
        val atTextContent = if (isSearch) "$userName " else "@$userName "
        // The "all" sentinel is kept as is; other passports are decrypted before being stored in
        // the span.
        val strId = if (userInfo.encPassport == "all") "all" else MessageUtils.decryptPassport(userInfo.encPassport)
        val spannableString = SpannableStringBuilder(atTextContent).apply {
            setSpan(MentionSpan(strId, userName), atTextContent.length - 1, atTextContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Inserts at a cursor strictly inside the text; a cursor at 0 or at the end appends.
        if (dataBinding.edit.selectionStart in 1 until dataBinding.edit.text.length) {
            dataBinding.edit.text.insert(dataBinding.edit.selectionStart, spannableString)
        } else {
            dataBinding.edit.text.append(spannableString)
        }
        dataBinding.edit.requestLayout()

        // Shows the keyboard after a delay instead of at once, following the keyboard hide done
        // when the picker opened.
        postDelayed({ showKeyboard(this) }, 300)
        showEditInput(true)
    }

    fun setReferenceMsg(refMsgBean: InstantMessageBean?) {
        showReferenceMessage(refMsgBean) {
            getSenderNick(this, refMsgBean)
        }
    }

    /**
     * With isStashDraft true every matched span is recorded for a draft; otherwise only spans
     * whose passport is "all" or found in chatMembers are kept.
     */
    fun collectAtUsers(isStashDraft: Boolean): List<InstantMessageContentBean.Text.AtUser> {
        val atUsers = mutableListOf<InstantMessageContentBean.Text.AtUser>()
        val editable = dataBinding.edit.text
        if(editable == null || !editable.contains('@')) {
            return atUsers
        }
        val mentionSpans = editable.getSpans(0, editable.length, MentionSpan::class.java)
        if(mentionSpans != null) {
            kotlin.runCatching {
                // Start of the segment not yet scanned; it moves to each processed span's end so
                // every '@' is matched to at most one span.
                var startIndex = 0
                mentionSpans.forEach {
                    if(it == null) {
                        return@forEach
                    }
                    val spanStart = editable.getSpanStart(it)
                    val spanEnd = editable.getSpanEnd(it)
                    NTLog.i("GroupChatMsgInputView", "checkAtUsers:" + spanStart + ";" + spanEnd + ";" + editable)
                    // The segment runs from the previous span end to this span's start and should
                    // contain "@nick".
                    var str = editable.subSequence(startIndex, spanStart).toString()
                    // 文本中已找不到该昵称时跳过，起始位置保持不变
                    if(!str.contains(it.nick)) {
                        return@forEach
                    }
                    // An '@' inside the nick is masked in the local copy only, so indexOf('@')
                    // still finds the mention's leading '@'.
                    if(it.nick.contains('@')) {
                        val start = str.indexOf(it.nick)
                        val end = start + it.nick.length
                        if(start in 0..str.length && end in 0..str.length) {
                            str = str.replaceRange(start, end, it.nick.replace('@', '_'))
                        }
                    }
                    if(str.indexOf('@') >= 0 && str.indexOf('@') + 1 <= (spanStart - startIndex)) {
                        if(isStashDraft) {
                            atUsers.add(
                                InstantMessageContentBean.Text.AtUser().apply {
                                    nickName = it.nick
                                    passport = it.passport
                                    // Absolute index of the '@'. For "hi @Tom " with the span at
                                    // 7, startIndex 0 gives pos 3.
                                    pos = startIndex + str.indexOf('@')
                                    // Length counts the '@' and the trailing space, so "@Tom "
                                    // gives 5.
                                    len = it.nick.length + 2
                                }
                            )
                        } else {
                            val m = if(it.passport == "all") AllMemberHolder.allMember else chatMembers?.get(MessageUtils.encryptPassport(it.passport))
                            if(m != null) {
                                atUsers.add(
                                    InstantMessageContentBean.Text.AtUser().apply {
                                        nickName = it.nick
                                        passport = it.passport
                                        pos = startIndex + str.indexOf('@')
                                        len = nickName.length + 2
                                    }
                                )
                            }
                        }
                    }
                    startIndex = spanEnd
                }
            }.onFailure {
                NTLog.i("GroupChatMsgInputView", "checkAtUsers is error: " + it)
            }
        }
        return atUsers
    }

    fun setupInput(chatId: String, fragmentManager: FragmentManager?, inputCallback: ChatInputListener?) {
        this.chatId = chatId
        this.fragmentManager = fragmentManager
        this.inputCallback = inputCallback
        showEditInput(false)
    }

    /**
     * Expects positions written by collectAtUsers; the text must already match the draft.
     */
    fun restoreAtUsers(recoveryAtUsers: List<InstantMessageContentBean.Text.AtUser>?) {
        if(recoveryAtUsers.isNullOrEmpty()) {
            return
        }
        val editable = dataBinding.edit.text ?: return
        recoveryAtUsers.forEach {
            val target = SpannableStringBuilder(" ").apply {
                setSpan(MentionSpan(it.passport, it.nickName), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // end minus 1 is the trailing space of the mention; pos 3 with len 5 replaces index 7.
            val end = it.pos + it.len
            // Entries whose range falls outside the current text are skipped.
            if(end in 1..editable.length) {
                dataBinding.edit.text.replace(end - 1, end, target)
            }
        }
    }

    /**
     * Mention cleanup runs only on key-down of delete; returning false lets the normal delete
     * still happen.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
            deleteAtSpan()
        }
        return false
    }

    /**
     * Subclasses may override this to send the built text another way.
     */
    protected open fun sendTextContent(textContentBean: InstantMessageBean.IContentBean) {
        MessageUtils.dispatchContentBean(inputCallback, textContentBean)
    }

    /**
     * The list is stored even when the panel is missing, so later createMoreItems calls still
     * include it.
     */
    fun showGameInfos(infoList: List<GameInfoBean>) {
        gameInfos = infoList
        val items = morePanel?.getData() ?: return
        // Returns early if an activity item is already shown, so the panel is not rebuilt again.
        if (items.isNotEmpty() && items.any { it.itemType == ItemType.ACTIVITY }) {
            return
        }
        morePanel?.updateItems(chatId, createMoreItems(), null)
    }

    /**
     * Appends one ACTIVITY item for each stored game info after the base items.
     */
    protected override fun createMoreItems() = super.createMoreItems().toMutableList().apply {
        gameInfos?.forEach {
            add(BaseChatMsgMoreView.ItemData(ItemType.ACTIVITY, it))
        }
    }

    override fun trackReferenceClick() {
        super.trackReferenceClick()
        // Read before the checks; sending goes ahead only in the NORMAL state.
        val sendState = checkSendState()
        val msg = dataBinding.edit.text?.toString()
        if (msg.isNullOrEmpty()) {
            return
        }
        if (sendState != BaseChatInputSendState.NORMAL) {
            return
        }
        val textContent = InstantMessageContentBean.Text.TextBuilder()
            .text(msg).apply {
                // Collected before the field is cleared below, since the spans exist only in the
                // current text.
                val atUserList = collectAtUsers(false)
                if(atUserList.isNotEmpty()) {
                    atUsers(atUserList)
                }
            }
            .apply {
            // Adds the stashed reference message, if any, to the outgoing text.
            _stashReferBean?.let {
                reference(it)
            }
        }.build()
        sendTextContent(textContent)
        // Clearing the field and the reference comes only after the content is dispatched.
        dataBinding.edit.setText("")
        clearReference()
    }

    override fun isGiftEnabled(): Boolean {
        return false
    }

    override fun getChatType(): Int {
        return InstantChatType.GROUP.value()
    }

    companion object ChatMembersBinder {

        @JvmStatic
        @BindingAdapter("groupMembersMap")
        fun bindChatMembers(view: GroupChatMsgInputView, chatMembersMap: HashMap<String, ChatMember>?) {
            view.chatMembersMap = chatMembersMap
            view.updateChatMembers(view.chatMembersMap)
        }

        private fun showKeyboard(view: GroupChatMsgInputView) {
            KeyBoardUtils.showSoftInput(view.dataBinding.edit)
        }

        private fun createSelectCallback(view: GroupChatMsgInputView): AtMemberSelectCallback {
            return AtMemberSelectCallback(view)
        }

        private fun getSenderNick(view: GroupChatMsgInputView, bean: InstantMessageBean?): String {
            // Uses the in-group nickname when it is non-empty, then the plain nick, and "" when
            // the sender is not in chatMembers.
            return view.chatMembers?.get(MessageUtils.encryptPassport(bean?.senderId))?.userInfo?.let {
                it.nickInGroup?.emptyToNull() ?: it.nick
            } ?: ""
        }
    }

    class AtMemberSelectCallback(val view: GroupChatMsgInputView) : ChatMembersListener {

        override fun onMembersChanged(members: List<ChatMember>?) {
            // Inserts after a short delay instead of immediately after the picker reports its
            // result.
            view.postDelayed({
                insertAtMembers(members, view)
            }, 100)
        }

        companion object {
            private fun insertAtMembers(members: List<ChatMember?>?, view: GroupChatMsgInputView) {
                // Only index 0 is treated as search input, meaning it reuses the '@' the user
                // typed; each later member gets its own "@" prefix.
                members?.forEachIndexed { index, member ->
                    view.insertAtUser(member?.userInfo, index == 0)
                }
            }
        }

    }

    class PermissionComparator : Comparator<ChatMember> {
        override fun compare(left: ChatMember, right: ChatMember): Int {
            // Arguments are reversed, so higher permissionType sorts first.
            return compareValues(right.permissionType, left.permissionType)
        }

    }
}
