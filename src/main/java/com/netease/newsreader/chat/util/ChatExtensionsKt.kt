/*
 * Collects small extensions for the chat module: LiveData helpers that map, filter or auto-detach
 * observers, null and zero normalizers, dp conversion, view visibility shortcuts and message
 * identity helpers. Many functions are thin aliases that forward to a shared core, such as
 * emptyToNull, toPx, setVisible or updateValue, so changing the core changes every alias. The
 * LiveData value helpers assign value directly, so they must follow LiveData's main-thread rule
 * for setValue.
 */
package com.netease.newsreader.chat.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import app.util3.JsonUtils
import app.touch.ViewUtils
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs
import com.netease.newsreader.support.utils.sys.ScreenUtils
import java.io.Closeable
import java.io.File
import kotlin.reflect.KProperty1

fun BaseChatMsgLocalMediaBean?.hasLocalMedia(): Boolean {
    // A null bean or one without a path passes an empty string, which isLocalFileExists treats as
    // absent.
    return isLocalFileExists(this?.mediaUriOrPath ?: "")
}

// Observes until accept returns true, then removes the observer.
fun <T> LiveData<T>.observeWhile(lifecycleOwner: LifecycleOwner? = null, accept: (v: T) -> Boolean): Closeable {
    // With a null owner the observer is registered forever, so it stays attached until accept
    // returns true or the returned Closeable is closed.
    return AutoCloseObserver(this, lifecycleOwner, accept)
}

fun <T, A> LiveData<T>.observeProperty(lifecycleOwner: LifecycleOwner, prop1: KProperty1<T, A>, distinctUntilChanged: Boolean = true,
                                       action: (v: A) -> Unit) {
    // Each projected property is wrapped in ValueHolder and unwrapped in the observer, so action
    // receives the raw property value while distinctUntilChanged compares the holders.
    val data = map { o -> ValueHolder(prop1.get(o)) }
    if (distinctUntilChanged) {
        data.distinctUntilChanged().observe(lifecycleOwner) { k -> action.invoke(k.value) }
    } else {
        data.observe(lifecycleOwner) { k -> action.invoke(k.value) }
    }
}

fun <T> List<T>?.firstOrNull(): T? {
    return if (isNullOrEmpty()) null else first()
}

fun <T> List<T>?.isValidIndex(position: Int): Boolean {
    // Example: for a list of size 3, positions 0 to 2 give true, and 3 or -1 give false; a null or
    // empty list gives false for any position.
    return if (this.isNullOrEmpty() || position < 0) {
        false
    } else {
        position < size
    }
}

fun isLocalFileExists(localPathOrUri: String): Boolean {
    return when {
        localPathOrUri.startsWith("/") -> File(localPathOrUri).exists()
        localPathOrUri.startsWith("file://") -> File(Uri.parse(localPathOrUri).path
                ?: "").exists()
        else -> localPathOrUri.isNotEmpty()
    }
}

fun <T> MutableLiveData<T>.updateValue(reducer: (T) -> T) {
    // A null current value stays null and the reducer is not called, so this cannot seed an empty
    // LiveData.
    val current = value
    value = if (current == null) null else reducer.invoke(current)
}

fun <T> ChatLiveDataHolder<T>.assignValue(value: T) {
    setValue(value)
}

/**
 * Treats the number as dp and converts it through ScreenUtils.dp2px; dpToPx, dp2px and the
 * top-level dpToPx below all forward here.
 */
fun Number.toPx(): Float {
    return ScreenUtils.dp2px(this.toFloat())
}

fun Int?.intOrZero(): Int {
    return this ?: 0
}

fun Long?.longOrZero(): Long {
    return this ?: 0L
}

fun String?.emptyToNull(): String? {
    return if (this.isNullOrEmpty()) null else this
}

fun Int?.nullIfZeroInt(): Int? {
    return if (this == null || this == 0) {
        null
    } else {
        this
    }
}

fun Float?.nullIfZeroFloat(): Float? {
    return if (this == null || this == 0f) {
        null
    } else {
        this
    }
}

fun PrivateChatPageArgs.resolvePassport(): String {
    // Prefers the plain passport, then the decrypted encPassport, and returns an empty string when
    // neither check passes.
    return when {
        isPassportValid() -> passport!!
        isEncPassportValid() -> {
            MessageUtils.decryptPassport(encPassport)
        }
        else -> ""
    }
}

fun View.show() {
    ViewUtils.setVisible(this, true)
}

fun View.hide() {
    ViewUtils.setVisible(this, false)
}

fun View.setVisible(visible: Boolean) {
    ViewUtils.setVisible(this, visible)
}

fun View.setInvisible() {
    ViewUtils.setInvisible(this)
}

fun TextView.setTextOrGone(text: CharSequence?) {
    // TextUtils.isEmpty covers both null and zero length; the old text is left in place when the
    // view is hidden.
    if (TextUtils.isEmpty(text)) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}

fun Intent?.startActivitySafely(context: Context?) {
    if (this == null || context == null) {
        return
    }
    // A missing target activity is ignored; other exceptions from startActivity still propagate.
    try {
        context.startActivity(this)
    } catch (e: ActivityNotFoundException) {
    }
}

fun InstantMessageBean.getMessageKey(): String {
    // Key priority is a positive msgId, then a clientMsgId that is non-empty and not the literal
    // "null", then id. Example: msgId 0 with clientMsgId "null" gives id.toString().
    return when {
        msgId > 0 -> msgId.toString()
        !clientMsgId.isNullOrEmpty() && clientMsgId != "null" -> clientMsgId!!
        else -> id.toString()
    }
}

fun InstantMessageBean.isSameMessage(other: InstantMessageBean): Boolean {
    // msgId values are compared only when both sides have a positive msgId; otherwise clientMsgId
    // equality decides, even if one side has a positive msgId.
    return if (msgId > 0 && other.msgId > 0) {
        msgId == other.msgId
    } else {
        clientMsgId == other.clientMsgId
    }
}

fun InstantMessageBean.getOrCreateMediaBean(): BaseChatMsgLocalMediaBean {
    // Parses mediaData once and stores the result through mediaBean(...), falling back to an empty
    // bean when parsing yields null.
    if (mediaBean == null) {
        mediaBean(JsonUtils.fromJsonClass(mediaData, BaseChatMsgLocalMediaBean::class.java) ?: BaseChatMsgLocalMediaBean())
    }
    (mediaBean as? BaseChatMsgLocalMediaBean)?.let {
        return it
    }
    return BaseChatMsgLocalMediaBean()
}

fun EditText.sendDeleteKey() {
    // Sends a down event and then an up event for DEL through the view's own key handlers, so the
    // deletion takes the same path as a backspace press.
    val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
    val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
    onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown)
    onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp)
}

/**
 * The setter is renamed on the JVM because its default name would clash with the
 * setVisible(Boolean) extension above, which has the same static signature.
 */
@set:JvmName("setVisibleProperty")
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

fun View.visible() {
    setVisible(true)
}

fun View.gone() {
    setVisible(false)
}

fun View.visibleOrGone(visible: Boolean) {
    setVisible(visible)
}

fun View.refreshView() {
    setVisible(false)
}

fun hideView(view: View?) {
    view?.setVisible(false)
}

fun Number.dpToPx(): Float = toPx()

fun Number.dp2px(): Float = toPx()

/**
 * Renamed on the JVM because it would otherwise share the static signature of the Number.dpToPx
 * extension.
 */
@JvmName("dpToPxOf")
fun dpToPx(dp: Number): Float = dp.toPx()

fun nullIfEmpty(value: String?): String? = value.emptyToNull()

fun String?.notNullOrEmpty(): String? = emptyToNull()

fun String?.formatMessage(): String? = emptyToNull()

fun String?.parseErrorMessage(): String? = emptyToNull()

/**
 * Surrounding whitespace is removed first, so a blank string also becomes null.
 */
fun String?.normalizeScheme(): String? = this?.trim().emptyToNull()

/**
 * The JSON object inside text: from its first '{' to its last '}', or null when there is none.
 */
fun String.extractJson(): String? {
    // Example: "ab{x}c}" gives start 2 and end 6, returning "{x}c}"; "}{" has its end before its
    // start and returns null.
    val start = indexOf('{')
    val end = lastIndexOf('}')
    return if (start < 0 || end <= start) null else substring(start, end + 1)
}

fun <T> MutableLiveData<T>.setState(reducer: T.() -> T) {
    // The reducer runs with the current value as receiver; a null value is left unchanged, as in
    // updateValue.
    updateValue { it.reducer() }
}

fun <T> MutableLiveData<T>.sendEvent(value: T) {
    ChatLiveUtils.setEvent(this, value)
}

// Observes until accept returns true, then removes the observer.
fun <T> LiveData<T>.observeUntil(accept: (v: T) -> Boolean): Closeable {
    // No owner is passed, so this always uses observeForever and detaches only when closed or when
    // accept returns true.
    return observeWhile(null, accept)
}

fun <T, A> LiveData<T>.observeMapped(lifecycleOwner: LifecycleOwner, mapper: (T) -> A, action: (v: A) -> Unit) {
    map { mapper(it) }.observe(lifecycleOwner) { action(it) }
}

fun <T, A> LiveData<T>.observeDistinct(lifecycleOwner: LifecycleOwner, mapper: (T) -> A, action: (v: A) -> Unit) {
    // Unlike observeMapped, consecutive holders that distinctUntilChanged finds equal are dropped
    // before action runs.
    map { ValueHolder(mapper(it)) }.distinctUntilChanged().observe(lifecycleOwner) { action(it.value) }
}
