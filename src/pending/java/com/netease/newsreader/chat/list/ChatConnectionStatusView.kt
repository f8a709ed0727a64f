/*
 * A banner that shows the chat socket's connection state. It is hidden when connected, shows a
 * spinner with a connecting hint while connecting, reconnecting or disconnecting, and shows a
 * retry prompt when unconnected or inactive. setConnectionStatus stores the status and sets the
 * text, visibility and icon; applyTheme recolours the view and reapplies the icon from that stored
 * status through updateIcon. Tapping the container asks NTESocketManager to connect and at once
 * shows the connecting state; with no network it shows a toast and returns to unconnected after
 * 100 ms.
 */
package com.netease.newsreader.chat.list

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import app.R
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import theme.ThemeManager
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.socket.NTESocketManager

import databinding.LayoutChatConnectionStatusViewBinding

import statistics.ChatStatistics

/**
 * 聊天连接状态视图
 */
class ChatConnectionStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Set by initView during init; every access uses a safe call.
     */
    private var binding: LayoutChatConnectionStatusViewBinding? = null

    /**
     * Last status given to setConnectionStatus, including ones that change no UI; it stays null
     * until the first call, so applyTheme skips the icon until then.
     */
    private var connectionStatus: NTESocketManager.ConnectionStatus? = null

    /**
     * Read only when INACTIVE is applied, to pick the hint text; changing it later does not update
     * text already shown.
     */
    private var chatType: InstantChatType = InstantChatType.PRIVATE

    init {
        initView()
    }

    /**
     * Uses the same drawables as setConnectionStatus, so a theme change re-resolves them: the
     * network icon for the connecting states and UNCONNECTED, the device icon for INACTIVE, and no
     * change for any other status such as CONNECTED.
     */
    private fun updateIcon(status: NTESocketManager.ConnectionStatus) {
        when (status) {
            NTESocketManager.ConnectionStatus.CONNECTING,
            NTESocketManager.ConnectionStatus.RECONNECTING,
            NTESocketManager.ConnectionStatus.DISCONNECTING
            -> {
                ThemeManager.getInstance()
                    .setImageDrawable(binding?.icon, R.drawable.biz_chat_list_connection_status_network_icon)
            }
            NTESocketManager.ConnectionStatus.UNCONNECTED -> {
                ThemeManager.getInstance()
                    .setImageDrawable(binding?.icon, R.drawable.biz_chat_list_connection_status_network_icon)
            }
            NTESocketManager.ConnectionStatus.INACTIVE -> {
                ThemeManager.getInstance()
                    .setImageDrawable(binding?.icon, R.drawable.biz_chat_list_connection_status_device_icon)
            }
            else -> {
            }
        }
    }

    private fun initView() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_chat_connection_status_view, this,
            true
        )
        binding?.container?.setOnClickListener{
            onClick(this, it)
        }
        // At this point connectionStatus is still null, so only colours and backgrounds are
        // applied.
        applyTheme()
    }

    private fun onClick(statusView: ChatConnectionStatusView, view: View) {
        if (ASMPrivacyUtil.isNetworkAvailable()) {
            // A stored INACTIVE status leads to setInactive(true) followed by connectSocket; any
            // other status uses reconnect.
            if (NTESocketManager.ConnectionStatus.INACTIVE == statusView.connectionStatus) {
                NTESocketManager.getInstance().setInactive(true).connectSocket()
                ChatStatistics.trackEvent("账号重连")
            } else {
                NTESocketManager.getInstance()
                    .reconnect()
                ChatStatistics.trackEvent("网络重连")
            }
        } else {
            // No network, so no socket call is made; the user only gets the toast.
            ToastUtils.makeText(
                view.context,
                R.string.net_error,
                Toast.LENGTH_SHORT
            ).show()
            //延时恢复为未连接状态，覆盖下面设置的连接中状态
            view.postDelayed({
                resetStatus(statusView)
            }, 100)
        }
        // Runs on both branches. Without network the banner shows CONNECTING with a spinner, then
        // the posted reset switches it to UNCONNECTED 100 ms later.
        statusView.setConnectionStatus(
            NTESocketManager.ConnectionStatus.CONNECTING
        )
    }

    /**
     * Brings back the retry prompt and the network icon.
     */
    private fun resetStatus(statusView: ChatConnectionStatusView) {
        statusView.setConnectionStatus(
            NTESocketManager.ConnectionStatus.UNCONNECTED
        )
    }

    private fun getConnectionInactiveHintText(): String {
        // GROUP gets the group text, PRIVATE and SYSTEM share the private text, and any other type
        // falls back to the generic text.
        return when (chatType) {
            InstantChatType.GROUP -> Core.context()
                .getResources()
                .getString(R.string.biz_message_chat_list_connection_hint_inactive_group)
            InstantChatType.PRIVATE,
            InstantChatType.SYSTEM,
            -> Core.context()
                .getResources()
                .getString(R.string.biz_message_chat_list_connection_hint_inactive_private)
            else -> Core.context()
                .getResources()
                .getString(R.string.biz_message_chat_list_connection_hint_inactive)
        }
    }

    /**
     * Call again after a theme switch; it resolves every colour and drawable from the current
     * theme.
     */
    fun applyTheme() {
        val themeSetter = ThemeManager.getInstance()
        themeSetter.setViewBackground(this, R.color.accent_a10)
        themeSetter.setTextColor(binding?.hintText, R.color.dark_accent)
        themeSetter.setTextColor(binding?.retryText, R.color.dark_accent)
        themeSetter.setViewBackgroundDrawable(binding?.container, R.drawable.biz_chat_list_connection_status_connect_bg)
        // The spinner is tinted with the default colour of dark_accent; SRC_IN keeps the
        // drawable's shape and replaces its colour.
        binding?.progressBar?.indeterminateDrawable?.setColorFilter(
            ThemeManager.getInstance()
                .resolveColorStateList(context, R.color.dark_accent)
                .defaultColor, PorterDuff.Mode.SRC_IN
        );
        connectionStatus?.let { updateIcon(it) }
    }

    /**
     * Only stores the value; nothing is redrawn until the next setConnectionStatus(INACTIVE).
     */
    fun setChatType(chatType: InstantChatType) {
        this.chatType = chatType
    }

    fun setConnectionStatus(connectionStatus: NTESocketManager.ConnectionStatus) {
        // Stored before the when, so statuses that reach the empty else branch are still recorded
        // while the visible UI stays unchanged.
        this.connectionStatus = connectionStatus
        when (connectionStatus) {
            // Only the whole view is hidden; the child views keep their last state.
            NTESocketManager.ConnectionStatus.CONNECTED -> setVisibility(View.GONE)
            NTESocketManager.ConnectionStatus.CONNECTING,
            NTESocketManager.ConnectionStatus.RECONNECTING,
            NTESocketManager.ConnectionStatus.DISCONNECTING
            -> {
                // The spinner replaces the retry text while a connection is in progress.
                setVisibility(View.VISIBLE)
                binding?.retryText?.setVisibility(View.GONE)
                binding?.progressBar?.setVisibility(View.VISIBLE)
                binding?.hintText?.setText(
                    context.getResources()
                        .getString(R.string.biz_message_chat_list_connection_hint_connecting)
                )
                ThemeManager.getInstance()
                    .setImageDrawable(binding?.icon, R.drawable.biz_chat_list_connection_status_network_icon)
            }
            // The retry text replaces the spinner, inviting a tap that triggers reconnect.
            NTESocketManager.ConnectionStatus.UNCONNECTED -> {
                setVisibility(View.VISIBLE)
                binding?.retryText?.setVisibility(View.VISIBLE)
                binding?.progressBar?.setVisibility(View.GONE)
                binding?.hintText?.setText(
                    context.getResources()
                        .getString(R.string.biz_message_chat_list_connection_hint_disconnected)
                )
                ThemeManager.getInstance()
                    .setImageDrawable(binding?.icon, R.drawable.biz_chat_list_connection_status_network_icon)
            }
            // The hint depends on chatType; the icon is the device icon rather than the network
            // icon.
            NTESocketManager.ConnectionStatus.INACTIVE -> {
                setVisibility(View.VISIBLE)
                binding?.hintText?.setText(getConnectionInactiveHintText())
                binding?.retryText?.setVisibility(View.VISIBLE)
                binding?.progressBar?.setVisibility(View.GONE)
                ThemeManager.getInstance()
                    .setImageDrawable(binding?.icon, R.drawable.biz_chat_list_connection_status_device_icon)
            }
            else -> {
            }
        }
    }

}
