/*
 * Shows a bottom-panel page where the user picks a chat to share to, with a private-chat tab and,
 * when group chat is enabled, a group-chat tab. initView creates the child list fragments, gives
 * each the same selection listener, wraps them in a pager adapter and binds the pager to the line
 * tab that createTopBar puts in the top bar. The close button dismisses the panel stored through
 * setPanel, so nothing is dismissed unless setPanel ran first. The panel and dialog callbacks only
 * forward to the BottomPanelListener defaults.
 */
package com.netease.newsreader.chat.share.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import bottompanel.BottomPanelListener
import chatconfig.ChatConfig
import chatselect.ChatSelector
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.topbar.define.defaultBar
import com.netease.newsreader.common.base.view.topbar.define.element.TopBar
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import pager.ChatPagerAdapter
import topbar.TopBarController

class SelectChatPageFragment : BaseFragment(), BottomPanelListener {

    private var selectedChat: ChatSelector.OnSelectListener? = null

    private lateinit var chatListContent: View

    private lateinit var viewPager: ViewPagerForSlider

    private lateinit var adapter: ChatPagerAdapter

    /**
     * Forwards to the interface default, qualified so the BottomPanelListener implementation is
     * the one called; onPanelStateChanged and onDialogShow do the same.
     */
    override fun onPanelSlide(bottomSheet: View, slideOffset: Float, isUp: Boolean) {
        super<BottomPanelListener>.onPanelSlide(bottomSheet, slideOffset, isUp)
    }

    override fun onPanelStateChanged(panel: View, newState: Int, oldState: Boolean) {
        super<BottomPanelListener>.onPanelStateChanged(panel, newState, oldState)
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_publish_chat_list_panel_layout
    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        val fragments = ArrayList<Pair<String, Fragment>>()

        // Built through the child manager's fragment factory, the same factory that manager uses
        // when it recreates fragments after state restore.
        val privateChatFragment =
            childFragmentManager.fragmentFactory.instantiate(
                Core.context().classLoader,

                PrivateChatSelectListFragment::class.java.name
            ) as PrivateChatSelectListFragment
        privateChatFragment.setSelectListener(selectedChat)
        // Tabs appear in list order, so private chats always take the first tab and group chats,
        // when present, the second.
        fragments.add(Pair("私信", privateChatFragment))

        // The group chat tab is only offered when group chat is enabled
        if (ChatConfig.getInstance().isGroupChatEnabled()) {
            val groupChatFragment = childFragmentManager.fragmentFactory.instantiate(
                Core.context().classLoader,

                GroupChatSelectListFragment::class.java.name
            ) as GroupChatSelectListFragment
            groupChatFragment.setSelectListener(selectedChat)
            fragments.add(Pair("群聊", groupChatFragment))
        }

        chatListContent = rootView.findViewById(R.id.chat_list_content)
        viewPager = rootView.findViewById(R.id.chat_list_viewpager)

        // Uses childFragmentManager because these pages are nested inside this fragment.
        adapter = ChatPagerAdapter(childFragmentManager, fragments)

        viewPager.adapter = adapter

        val tabHelper: TopBarController = getTopBarController()
        // Runs after the adapter is attached, so the line tab binds to a pager that already holds
        // its pages.
        tabHelper.setLineTabData(viewPager)
    }

    override fun createTopBar(): TopBar? {
        return defaultBar(this) {
            left {
                imageBtn {
                    icon(R.drawable.base_actionbar_close)

                    click {
                        // If setPanel was never called, panel is null and the close click does
                        // nothing.
                        this@SelectChatPageFragment.panel?.let {
                            it.dismiss()
                        }
                    }
                }
            }

            middle {
                lineTab {

                    // A fixed, left-aligned tab strip fits the one or two tabs initView builds.
                    scrollable(false)
                    gravity(Gravity.LEFT)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        super<BottomPanelListener>.onDialogShow(dialog)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun setPanel(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    /**
     * Written only by setPanel and read only by the close button's click handler.
     */
    private var panel: FragmentPagePanel? = null

    companion object
}
