/*
 * Shows the settings list for one private chat. The chat id comes from the fragment arguments and
 * is passed to the view model in onCreate, while PrivateChatConfigDM builds the list rows. The
 * fragment listens on the shared cache provider for two keys: a follow change for the chat partner
 * is copied into the view model's home bean, and a chat background change closes the host
 * activity. onDestroy undoes the onCreate registrations and also stops observing the chat
 * repository.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.perf.PerfTracker
import app.res.ResourceIds as AppStrings
import actionbar.createTitleOnlyBar
import com.netease.cm.core.Core
import com.netease.community.modules.follow.follow_api.bean.FollowResultBean
import com.netease.newsreader.chat.session.group.config.fragment.BaseGroupChatLegoSettingFragment
import com.netease.newsreader.chat.session.personal.config.PrivateChatConfigDM
import com.netease.newsreader.support.Support
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM
import topbar.SectionBuilder

class PrivateChatConfigFragment : BaseGroupChatLegoSettingFragment() {

    companion object {}

    private val viewModel: PrivateChatConfigVM by viewModels()

    /**
     * Read on first access, which onCreate triggers; a missing argument gives an empty id.
     */
    private val chatId by lazy { readChatId() }

    override fun hasTopBar(): Boolean = true

    override fun createListModel(dataModelClassName: String?, id: Int): BaseSettingListDM = PrivateChatConfigDM(this, tracker, id)

    override fun getPageName5(): String? = PerfTracker.buildInstanceKey("chat.private.config", this)

    override fun createTopBar(): SectionBuilder = createTitleOnlyBar(this, Core.context().getString(AppStrings.biz_im_chat_private_info_title))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setChatId(chatId)
        // Each key added here is removed under the same key in onDestroy.
        Support.getInstance().getCacheProvider().addListener("key_follow_status_changed", this)
        Support.getInstance().getCacheProvider().addListener("key_chat_background", this)
    }

    override fun onDestroy() {
        PrivateChatRepository.unobserve(chatId, this)
        Support.getInstance().getCacheProvider().removeListener("key_follow_status_changed", this)
        Support.getInstance().getCacheProvider().removeListener("key_chat_background", this)
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        when (key) {
            "key_follow_status_changed" -> {
                // Only the chat partner's follow status is mirrored into the home bean
                if (value is FollowResultBean) {
                    if (value.followUserId == viewModel.homeBean?.userInfo?.userId) {
                        // copy changes only followStatus, leaving the rest of the bean as it was.
                        viewModel.updateHomeBean { it?.copy(followStatus = value.followStatus) }
                    }
                }
            }
            "key_chat_background" -> activity?.finish()
        }
        // The base class still receives every key, including the two handled above.
        super.onListenerChange(key, type, code, value)
    }

    private fun readChatId(): String = arguments?.getString("KEY_CHAT_ID").orEmpty()
}
