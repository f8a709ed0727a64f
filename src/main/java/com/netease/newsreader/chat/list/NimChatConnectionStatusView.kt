/*
 * Shows a banner above the chat list for the IM socket connection state. It is hidden when
 * connected; otherwise it shows a hint text, an icon, and either a title or a spinner. Callers
 * push states through setConnectionStatus, which keeps the last status so applyTheme can redraw
 * the icon after a theme change. setChatType only affects the text chosen the next time INACTIVE
 * is set. Tapping the banner while unconnected switches it to connecting and tries a login;
 * without network it shows an error toast and returns to unconnected 100 ms later.
 */
package com.netease.newsreader.chat.list

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.net.NetworkUtils
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import app.databinding.ProgressImageBinding2 as ProgressImageBinding
import app.res.ColorRes2 as ColorRes
import app.res.DrawableIds
import res.AppLayouts as LayoutRes
import app.res.ResourceIds
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.support.socket.NTESocketManager
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.common.base.view.ToastUtils
import theme.ThemeManager

class NimChatConnectionStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Defaults to private and is read only when INACTIVE is set, so changing it afterwards shows
     * nothing until the status is set again.
     */
    private var chatType = InstantChatType.PRIVATE

    /**
     * Null until the first setConnectionStatus call. While null, applyTheme skips the icon and
     * taps do nothing, because null never equals UNCONNECTED.
     */
    private var connectionStatus: NTESocketManager.ConnectionStatus? = null
    private var binding: ProgressImageBinding? = null

    init {
        // Runs inside the constructor, so the layout and the click listener exist before any
        // status is set; the applyTheme call here finds connectionStatus still null.
        initBinding()
    }

    private fun initBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes.layout_chat_connection_status_view, this, true
        )
        // The handler lives in the companion object, so it receives this banner explicitly, and
        // the clicked container supplies the context and the message queue for delayed work.
        binding?.container?.setOnClickListener { onRetryClick(this, it) }
        applyTheme()
    }

    /**
     * Group chats get their own text, private and system share one, and any other type falls back
     * to a generic text. The strings come from the Core context resources, not from this view's
     * context.
     */
    private fun getConnectionInactiveHintText(): String {
        return when (chatType) {
            InstantChatType.PRIVATE -> {
                Core.context().resources.getString(ResourceIds.biz_message_chat_list_connection_hint_inactive_private)
            }
            InstantChatType.SYSTEM -> {
                Core.context().resources.getString(ResourceIds.biz_message_chat_list_connection_hint_inactive_private)
            }
            InstantChatType.GROUP -> {
                Core.context().resources.getString(ResourceIds.biz_message_chat_list_connection_hint_inactive_group)
            }
            else -> {
                Core.context().resources.getString(ResourceIds.biz_message_chat_list_connection_hint_inactive)
            }
        }
    }

    fun applyTheme() {
        val theme = ThemeManager.getInstance()
        theme.setViewBackground(this, ColorRes.accent_a10)
        theme.setTextColor(binding?.subText, ColorRes.dark_medium_yellow)
        theme.setTextColor(binding?.titleText, ColorRes.dark_medium_yellow)
        theme.setViewBackgroundDrawable(binding?.container, DrawableIds.biz_chat_list_connection_status_connect_bg)

        // SRC_IN keeps the spinner drawable's shape but replaces its color with the default color
        // of the resolved state list.
        binding?.progress?.indeterminateDrawable?.setColorFilter(
            ThemeManager.getInstance()
                .resolveColorStateList(context, ColorRes.dark_medium_yellow).defaultColor,
            PorterDuff.Mode.SRC_IN
        )
        // Icons are themed drawables, so they are set again for the current status. Texts set
        // earlier by setConnectionStatus are left as they are.
        connectionStatus?.let { updateIcon(it) }
    }

    fun setChatType(chatType: InstantChatType) {
        this.chatType = chatType
    }

    fun setConnectionStatus(connectionStatus: NTESocketManager.ConnectionStatus) {
        this.connectionStatus = connectionStatus
        // Each visible branch sets visibility, title and spinner together, so switching states
        // never leaves the previous state's title or spinner showing. CONNECTED only hides the
        // view and keeps the old texts.
        when (connectionStatus) {
            NTESocketManager.ConnectionStatus.CONNECTED -> {
                visibility = GONE
            }
            NTESocketManager.ConnectionStatus.INACTIVE -> {
                visibility = VISIBLE
                binding?.subText?.text = getConnectionInactiveHintText()
                binding?.titleText?.isVisible = true
                binding?.progress?.isVisible = false
                ThemeManager.getInstance().setImageDrawable(
                    binding?.image,
                    DrawableIds.biz_chat_list_connection_status_device_icon
                )
            }
            NTESocketManager.ConnectionStatus.UNCONNECTED -> {
                visibility = VISIBLE
                binding?.titleText?.isVisible = true
                binding?.progress?.isVisible = false
                binding?.subText?.text =
                    context.resources.getString(ResourceIds.biz_message_chat_list_connection_hint_disconnected)
                ThemeManager.getInstance().setImageDrawable(
                    binding?.image,
                    DrawableIds.biz_chat_list_connection_status_network_icon
                )
            }
            // Transitional states show the spinner in place of the title.
            NTESocketManager.ConnectionStatus.CONNECTING, NTESocketManager.ConnectionStatus.RECONNECTING, NTESocketManager.ConnectionStatus.DISCONNECTING -> {
                visibility = VISIBLE
                binding?.titleText?.isVisible = false
                binding?.progress?.isVisible = true
                binding?.subText?.text =
                    context.resources.getString(ResourceIds.biz_message_chat_list_connection_hint_connecting)
                ThemeManager.getInstance().setImageDrawable(
                    binding?.image,
                    DrawableIds.biz_chat_list_connection_status_network_icon
                )
            }
        }
    }

    /**
     * Repeats the icon choice of setConnectionStatus without touching visibility or text. For
     * CONNECTED the current image is kept.
     */
    private fun updateIcon(status: NTESocketManager.ConnectionStatus) {
        when (status) {
            NTESocketManager.ConnectionStatus.CONNECTED -> {
            }
            NTESocketManager.ConnectionStatus.INACTIVE -> {
                ThemeManager.getInstance().setImageDrawable(
                    binding?.image,
                    DrawableIds.biz_chat_list_connection_status_device_icon
                )
            }
            NTESocketManager.ConnectionStatus.UNCONNECTED -> {
                ThemeManager.getInstance().setImageDrawable(
                    binding?.image,
                    DrawableIds.biz_chat_list_connection_status_network_icon
                )
            }
            NTESocketManager.ConnectionStatus.CONNECTING, NTESocketManager.ConnectionStatus.RECONNECTING, NTESocketManager.ConnectionStatus.DISCONNECTING -> {
                ThemeManager.getInstance().setImageDrawable(
                    binding?.image,
                    DrawableIds.biz_chat_list_connection_status_network_icon
                )
            }
        }
    }

    companion object {
        // Retries the IM login while disconnected; without network the status falls back to unconnected.
        private fun onRetryClick(statusView: NimChatConnectionStatusView, clickedView: View) {
            // Only UNCONNECTED reacts to a tap. In other states, including CONNECTING, taps are
            // ignored, so quick repeated taps start at most one login.
            if (statusView.connectionStatus == NTESocketManager.ConnectionStatus.UNCONNECTED) {
                // Set before the network check so the spinner appears at once. After a login
                // attempt the banner stays CONNECTING until setConnectionStatus is called again.
                statusView.setConnectionStatus(NTESocketManager.ConnectionStatus.CONNECTING)
                if (isNetworkAvailable()) {
                    NimController.login(AccountManager.getData().nimAccountId, null, null)
                    GalaxyReporter.reportEntrance("账号重连")
                } else {
                    ToastUtils.makeToastFromResId(clickedView.context, ResourceIds.net_error, 0).show()
                    // Posted on the clicked view's message queue, so the spinner stays visible for
                    // 100 ms before the banner returns to unconnected.
                    clickedView.postDelayed({ resetToUnconnected(statusView) }, 100L)
                }
            }
        }

        private fun resetToUnconnected(statusView: NimChatConnectionStatusView) {
            statusView.setConnectionStatus(NTESocketManager.ConnectionStatus.UNCONNECTED)
        }

        private fun isNetworkAvailable(): Boolean {
            return hasNetwork()
        }

        private fun hasNetwork(): Boolean {
            // Reports network only when ASMPrivacyUtil.isSdkEnabled() is true. If it is false,
            // NetworkUtils is never asked and a tap is handled as offline.
            return ASMPrivacyUtil.isSdkEnabled() && NetworkUtils.isNetworkAvailable()
        }
    }
}
