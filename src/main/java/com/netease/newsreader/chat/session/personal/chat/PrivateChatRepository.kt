/*
 * Keeps one MutableLiveData of PrivateChatViewState per chat ID in a shared map, so every screen
 * opened for the same chat observes the same state. getOrCreateLiveData reuses an entry or makes
 * one with a default state, and unobserve drops an entry once its last observer is gone. After
 * register(), nickname-remark changes from the cache provider are written into the matching chat's
 * state, so every observer sees the new remark.
 */
package com.netease.newsreader.chat.session.personal.chat

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.listener.ChangeListener
import com.netease.community.biz.pc.NickRemarkData
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.support.Support

/**
 * 私聊首页的数据仓库
 */
object PrivateChatRepository {

    /**
     * Keyed by chat ID; entries are added only by createLiveData and removed only by unobserve.
     */
    private val liveDataMap = mutableMapOf<String, MutableLiveData<PrivateChatViewState>>()

    /**
     * Called for any key it receives; only remark changes that carry NickRemarkData are handled.
     */
    private val remarkListener = ChangeListener<Any> { key, _, _, value ->
        if (key == "KEY_USER_NICK_REMARK_CHANGED" && value is NickRemarkData) {
            // The decrypted passport is used as the map key, so it must equal the chat ID the
            // screen used when creating its LiveData.
            val chatId = MessageUtils.decryptPassport(value.encPassport)
            // Chats with no entry in the map are skipped.
            findLiveData(chatId)?.let {
                // If homeBean or userInfo is null, the copy chain keeps them null, so the
                // state is re-emitted without a remark.
                val newState = it.value?.copy(
                    homeBean = it.value?.homeBean?.copy(
                        userInfo = it.value?.homeBean?.userInfo?.copy(
                            nickRemark = value.nickRemark
                        )
                    )
                )
                it.value = newState
            }
        }
    }

    /**
     * 得到或创建一个LiveData
     */
    fun getOrCreateLiveData(chatId: String): MutableLiveData<PrivateChatViewState> {
        return findLiveData(chatId) ?: createLiveData(chatId)
    }

    /**
     * 根据ID找到关联的数据
     */
    fun findLiveData(chatId: String) = liveDataMap[chatId]

    /**
     * 根据ID创建一个关联的数据
     */
    fun createLiveData(chatId: String): MutableLiveData<PrivateChatViewState> {
        val liveData = MutableLiveData<PrivateChatViewState>(PrivateChatViewState())
        // Overwrites any entry with the same ID; observers of the old LiveData then get no more
        // updates from this repository.
        liveDataMap[chatId] = liveData
        return liveData
    }

    /**
     * 取消监听
     * 假如对应的LiveData没有其他Observer，则从Map缓存中移除该LiveData，避免无限制的增长
     */
    fun unobserve(chatId: String, lifecycleOwner: LifecycleOwner) {
        findLiveData(chatId)?.let {
            it.removeObservers(lifecycleOwner)
            // Only this owner's observers are removed, so the entry stays while another owner
            // still observes it.
            if (it.hasObservers().not()) {
                liveDataMap.remove(chatId)
            }
        }
    }

    /**
     * 监听昵称备注的更新，统一替换相关页面的数据
     */
    fun register() {
        // The listener is added here and never removed in this object.
        Support.getInstance().cacheProvider.addListener("KEY_USER_NICK_REMARK_CHANGED", remarkListener)
    }
}
