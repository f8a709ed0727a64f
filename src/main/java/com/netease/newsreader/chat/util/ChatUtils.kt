package com.netease.newsreader.chat.util

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.support.utils.sys.ScreenUtils

/**
 * Small helpers that chat pages (and a few others) call by name.
 */
object ChatUtils {

    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVisibility(view: View?, visible: Boolean) {
        setVisible(view, visible)
    }

    fun show(view: View?) {
        setVisible(view, true)
    }

    fun hide(view: View?) {
        setVisible(view, false)
    }

    fun showIf(view: View?, condition: Boolean) {
        setVisible(view, condition)
    }

    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text
    }

    fun dp2px(dp: Float): Float {
        return ScreenUtils.dp2px(dp)
    }

    fun nullIfEmpty(value: String?): String? = value.emptyToNull()

    fun validOrNull(value: String?): String? = value.emptyToNull()

    fun formatId(value: String?): String? = value.emptyToNull()

    fun parseChatId(value: String?): String? = value.emptyToNull()

    fun parseImageUrl(value: String?): String? = value.emptyToNull()

    fun parseMediaType(value: String?): String? = value.emptyToNull()

    fun formatErrorMsg(value: String?): String? = value.emptyToNull()

    fun toDisplayText(value: String?): String? = value.emptyToNull()

    /**
     * The emoji's key without its surrounding brackets; null when nothing is left.
     */
    fun formatEmojiName(name: String?): String? {
        return name?.trim()?.removePrefix("[")?.removeSuffix("]").emptyToNull()
    }

    fun isSameId(a: Any?, b: Any?): Boolean = a == b

    fun messageKey(bean: InstantMessageBean?): String? = bean?.getMessageKey()

    fun getClientContent(bean: InstantMessageBean): BaseChatMsgLocalMediaBean = bean.getOrCreateMediaBean()

    fun deleteBackward(editText: EditText?) {
        editText?.sendDeleteKey()
    }

    fun startActivity(intent: Intent?, context: Context?) {
        intent.startActivitySafely(context)
    }

    /**
     * Marks the message praised or not and moves its count by one.
     */
    fun buildPraiseMessage(bean: InstantMessageBean, praise: Boolean): InstantMessageBean {
        if (bean.isSupportStatus == praise) {
            return bean
        }
        val count = bean.supportCount + if (praise) 1 else -1
        return bean.supportStatus(if (praise) 1 else 0).supportCount(count)
    }

    /**
     * Replaces the state with reducer's result; a null state stays null.
     */
    fun <T> setState(state: MutableLiveData<T>, reducer: T.() -> T) {
        state.updateValue { it.reducer() }
    }

    fun <T> postEvent(events: MutableLiveData<T>, event: T) {
        ChatLiveUtils.setEvent(events, event)
    }
}
