/*
 * Keeps an editable copy of a ClawInfo and a separate mutable list of chat styles, exposes both as
 * LiveData for a settings screen, and sends the edited result back to the server. load must run
 * first: it stores the baseline that hasUnsavedChanges compares against and seeds both live
 * values. The two refine methods post the current text from an IO coroutine, parse an
 * NGBaseDataBean, and then on the main thread replace the field and clear a busy flag.
 * saveSettings drops blank style rows, serializes a fresh ClawInfo and reports the outcome through
 * a callback on the main thread.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.data.ChatStyle
import com.netease.community.biz.account.data.ClawInfo
import com.netease.newsreader.chat.request.ChatRequestApi
import com.netease.newsreader.chat.session.personal.bean.RefineText
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NormalHttpClient
import app.util3.JsonUtils
import app.res.toOkHttpRequest
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

/**
 * 虾设置 VM：管理 ClawInfo 与风格问答列表，支持 AI 润色、添加/删除风格、保存提交。
 */
class ClawChatSettingsVM : BaseViewModel() {

    /**
     * Working copy for the screen; each edit replaces it via copy(...) so that observers fire.
     */
    private val mutableInfo = MutableLiveData<ClawInfo?>()
    val clawInfo: LiveData<ClawInfo?> get() = mutableInfo

    /**
     * Text edits change this list in place without reposting it, so observers are not notified of
     * them; only addStyle and removeStyle repost the same list instance.
     */
    private val mutableStyles = MutableLiveData<MutableList<ChatStyle>?>()
    val styles: LiveData<MutableList<ChatStyle>?> get() = mutableStyles

    /**
     * Carries adapter positions for insert and remove; LiveData keeps the last event, so a newly
     * attached observer receives it again.
     */
    private val mutableEvents = MutableLiveData<ListEvent>()
    val events: LiveData<ListEvent> get() = mutableEvents

    /**
     * null means no refine has run yet; true while a request is in flight; false once it finishes,
     * whether or not it succeeded.
     */
    private val mutableIntroRefining = MutableLiveData<Boolean?>(null)
    val introRefining: LiveData<Boolean?> get() = mutableIntroRefining

    private val mutableOpeningRefining = MutableLiveData<Boolean?>(null)
    val openingRefining: LiveData<Boolean?> get() = mutableOpeningRefining

    private val mutableSaving = MutableLiveData(false)
    val saving: LiveData<Boolean> get() = mutableSaving

    /**
     * Set only by load and used as the target of the update request in saveSettings.
     */
    var userId: String = ""
        private set
    /**
     * Baseline for hasUnsavedChanges; never modified after load.
     */
    private var originalInfo: ClawInfo? = null

    fun load(userId: String, clawInfo: ClawInfo) {
        this.userId = userId
        // Styles are copied one by one so that in-place edits of the working list never reach the
        // baseline.
        this.originalInfo = clawInfo.copy(chatStyles = clawInfo.chatStyles?.map { it.copy() })
        mutableInfo.value = clawInfo.copy(chatStyles = clawInfo.chatStyles?.map { it.copy() })
        // A third, independent copy; saveSettings reads styles from this list, not from
        // mutableInfo.
        val styles = clawInfo.chatStyles.orEmpty().map { it.copy() }.toMutableList()
        // 至少保留一条空白风格供编辑
        if (styles.isEmpty()) styles.add(ChatStyle("", ""))
        mutableStyles.value = styles
    }

    /**
     * Positions are indices in the styles list after the change.
     */
    sealed class ListEvent {
        data class Inserted(val position: Int) : ListEvent()
        data class Removed(val position: Int) : ListEvent()
    }

    /** 是否可添加更多风格（最多5条） */
    fun canAddStyle(): Boolean = (mutableStyles.value?.size ?: 0) < 5

    /** 是否有修改 */
    fun hasUnsavedChanges(): Boolean {
        // Before load both values are null, so nothing counts as changed.
        val current = mutableInfo.value ?: return false
        val original = originalInfo ?: return false
        if (current.chatIntroduction != original.chatIntroduction) return true
        if (current.chatOpening != original.chatOpening) return true
        val originalStyles = original.chatStyles.orEmpty()
        // Rows whose query and answer are both null or empty are ignored, so the placeholder added
        // by load is not a change: an empty original plus one ChatStyle("", "") filters to an
        // empty list, which is equal.
        val currentStyles = mutableStyles.value?.filterNot {
            it.query.isNullOrEmpty() && it.answer.isNullOrEmpty()
        } ?: emptyList()
        // Element-wise equality in order, so a row with only its query filled counts as a change.
        return currentStyles != originalStyles
    }

    fun updateIntroduction(text: String) {
        // Before load the value is null, the copy is skipped and the text is dropped.
        mutableInfo.value = mutableInfo.value?.copy(chatIntroduction = text)
    }

    fun updateOpening(text: String) {
        mutableInfo.value = mutableInfo.value?.copy(chatOpening = text)
    }

    fun updateStyleQuery(index: Int, query: String) {
        val list = mutableStyles.value ?: return
        // An out-of-range index is ignored without any signal.
        if (index in list.indices) list[index] = list[index].copy(query = query)
    }

    fun updateStyleAnswer(index: Int, answer: String) {
        val list = mutableStyles.value ?: return
        if (index in list.indices) list[index] = list[index].copy(answer = answer)
    }

    fun addStyle() {
        // Falls back to a new list if load has not run.
        val list = mutableStyles.value ?: mutableListOf()
        // Same cap of 5 that canAddStyle reports.
        if (list.size >= 5) return
        list.add(ChatStyle("", ""))
        mutableStyles.value = list
        // The list is posted before the event, so observers see the new size first; with 2 rows
        // the event is Inserted(2).
        mutableEvents.value = ListEvent.Inserted(list.lastIndex)
    }

    fun removeStyle(position: Int) {
        val list = mutableStyles.value ?: return
        if (position !in list.indices) return
        // The last remaining row is never removed, which keeps at least one editable row, as load
        // does.
        if (list.size <= 1) return
        list.removeAt(position)
        mutableStyles.value = list
        mutableEvents.value = ListEvent.Removed(position)
    }

    fun aiRefineIntro() {
        // Text is captured on the main thread; edits made while the request runs are overwritten
        // by the result.
        val text = mutableInfo.value?.chatIntroduction.orEmpty()
        mutableIntroRefining.value = true
        launchIo {
            // A null request skips the call and falls through to the failure branch.
            val request = ChatRequestApi.postTextEdit(text)?.toOkHttpRequest()
            val bean: NGBaseDataBean<RefineText>? = if (request != null) {
                try {
                    // Blocking call on the IO coroutine; use closes the response when parsing
                    // ends.
                    NormalHttpClient.getInstance().getClient().newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            JsonUtils.fromJsonToken(
                                response.body?.string(),
                                object : TypeToken<NGBaseDataBean<RefineText>>() {}
                            )
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) {
                    // Network and parse exceptions become a null bean, which the check below
                    // treats as failure.
                    NTLog.e("executeAndParse", e)
                    null
                }
            } else {
                null
            }
            if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                // A success without refineText yields "", which clears the introduction.
                val refineText = bean?.data?.refineText.orEmpty()
                launchMain {
                    mutableInfo.value = mutableInfo.value?.copy(chatIntroduction = refineText)
                    mutableIntroRefining.value = false
                }
            } else {
                // On failure the introduction is left unchanged and only the flag is reset.
                launchMain {
                    mutableIntroRefining.value = false
                }
            }
        }
    }

    /**
     * Same flow as aiRefineIntro, applied to chatOpening and openingRefining.
     */
    fun aiRefineOpening() {
        val text = mutableInfo.value?.chatOpening.orEmpty()
        mutableOpeningRefining.value = true
        launchIo {
            val request = ChatRequestApi.postTextEdit(text)?.toOkHttpRequest()
            val bean: NGBaseDataBean<RefineText>? = if (request != null) {
                try {
                    NormalHttpClient.getInstance().getClient().newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            JsonUtils.fromJsonToken(
                                response.body?.string(),
                                object : TypeToken<NGBaseDataBean<RefineText>>() {}
                            )
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) {
                    NTLog.e("executeAndParse", e)
                    null
                }
            } else {
                null
            }
            if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                val refineText = bean?.data?.refineText.orEmpty()
                launchMain {
                    mutableInfo.value = mutableInfo.value?.copy(chatOpening = refineText)
                    mutableOpeningRefining.value = false
                }
            } else {
                launchMain {
                    mutableOpeningRefining.value = false
                }
            }
        }
    }

    fun saveSettings(onResult: (Boolean, String?, ClawInfo?) -> Unit) {
        // Set on the main thread before the coroutine starts.
        mutableSaving.value = true
        launchIo {
            val info = mutableInfo.value ?: return@launchIo
            // Same blank-row filter as hasUnsavedChanges, so what is saved matches what is
            // compared.
            val styles = mutableStyles.value?.filterNot {
                it.query.isNullOrEmpty() && it.answer.isNullOrEmpty()
            } ?: emptyList()
            // Only the introduction, opening and styles are sent; any other field keeps its
            // ClawInfo() default.
            val newInfo = ClawInfo().apply {
                chatIntroduction = info.chatIntroduction.orEmpty()
                chatOpening = info.chatOpening.orEmpty()
                chatStyles = styles
            }
            val body = JsonUtils.toJsonWithAdapters(newInfo)!!
            val request = ChatRequestApi.updateClawInfo(userId, body)?.toOkHttpRequest()
            val bean: NGBaseDataBean<Any>? = if (request != null) {
                try {
                    NormalHttpClient.getInstance().getClient().newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            JsonUtils.fromJsonToken(
                                response.body?.string(),
                                object : TypeToken<NGBaseDataBean<Any>>() {}
                            )
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) {
                    NTLog.e("executeAndParse", e)
                    null
                }
            } else {
                null
            }
            // The callback always runs on the main thread and receives newInfo on both success and
            // failure.
            launchMain {
                mutableSaving.value = false
                if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                    onResult(true, null, newInfo)
                } else {
                    // msg is null when no bean was parsed, for example after an HTTP error or an
                    // exception.
                    onResult(false, bean?.msg, newInfo)
                }
            }
        }
    }

    companion object
}
