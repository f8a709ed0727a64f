/*
 * Shows the praise icon and count for one group chat message. bindData places the icon and count
 * inside their RelativeLayout according to dialog mode. It then picks an icon and color from the
 * message's support status and type, writes the clamped count and calls refreshTheme. The chosen
 * resource ids are kept in currentIconRes and currentColorRes, so refreshTheme can apply them
 * again through ThemeManager on a theme change without rebinding.
 */
package com.netease.newsreader.chat.session.group.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import binding.LayoutImGroupChatMsgPraiseBinding
import app.R
import com.netease.newsreader.chat.util.ChatUtils
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import theme.ThemeManager
import app.theme.ThemeRefreshable
import format.CountFormatter

/**
 * 群聊消息的点赞控件，根据点赞状态显示对应的图标、颜色和点赞数量
 */
class GroupChatPraiseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ThemeRefreshable {


    /**
     * Inflated in init and attached to this view, so it is set before any bindData or refreshTheme
     * call can reach it.
     */
    private lateinit var _dataBinding: LayoutImGroupChatMsgPraiseBinding
    /**
     * The four icon ids cover two cases: plain versus SHARE_CONTENT messages, and supported versus
     * unsupported.
     */
    private var unsupportIconRes = R.drawable.biz_support_comment_unsupport_black99
    private var supportIconRes = R.drawable.biz_reply_like_icon_select
    private var shareSupportIconRes = R.drawable.biz_news_list_common_bottom_attitude_up_done
    private var shareUnsupportIconRes = R.drawable.biz_recommend_unsupport
    private var unsupportColorRes = R.color.biz_support_comment_unsupport_color
    private var supportColorRes = R.color.biz_support_support_color

    //当前显示的图标和颜色
    private var currentIconRes = R.drawable.biz_support_comment_unsupport_black99
    /**
     * These defaults match the unsupported state, so refreshTheme before the first bindData shows
     * the unsupported look.
     */
    private var currentColorRes = R.color.biz_support_comment_unsupport_color


    init {
        _dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_im_group_chat_msg_praise, this, true
        )
    }


    /**
     * Positions change only when the children's layout params are RelativeLayout.LayoutParams; in
     * any other case the current placement stays as it is.
     */
    fun bindData(
        isDialog: Boolean,
        instantMsgBean: InstantMessageBean,
    ) {
        //更新位置
        //点赞图标
        if (_dataBinding.praiseIcon.layoutParams is RelativeLayout.LayoutParams) {
            // In dialog mode the count sits at the parent start and the icon follows it 2dp later.
            // Otherwise the order is reversed. The opposite rule is removed each time because the
            // params persist across binds, and leaving both END_OF rules would make the two views
            // depend on each other.
            val layoutParams = _dataBinding.praiseIcon.layoutParams as RelativeLayout.LayoutParams
            if (isDialog) {
                layoutParams.addRule(RelativeLayout.END_OF, R.id.praise_num)
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.marginStart = ChatUtils.dp2px(2f).toInt()
                layoutParams.marginEnd = 0
            } else {
                layoutParams.removeRule(RelativeLayout.END_OF)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.marginStart = 0
                layoutParams.marginEnd = 0
            }
            // Setting layoutParams again requests a layout, so the changed rules take effect.
            _dataBinding.praiseIcon.layoutParams = layoutParams
        }

        if (_dataBinding.praiseNum.layoutParams is RelativeLayout.LayoutParams) {
            val layoutParams = _dataBinding.praiseNum.layoutParams as RelativeLayout.LayoutParams
            if (isDialog) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.removeRule(RelativeLayout.END_OF)
                layoutParams.marginStart = 0
                layoutParams.marginEnd = 0
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams.addRule(RelativeLayout.END_OF, R.id.praise_icon)
                layoutParams.marginStart = ChatUtils.dp2px(2f).toInt()
                layoutParams.marginEnd = 0
            }
            _dataBinding.praiseNum.layoutParams = layoutParams
        }
        // Support status selects the color and the message type selects the icon set. For example,
        // a supported SHARE_CONTENT message gets shareSupportIconRes with supportColorRes, and an
        // unsupported plain message gets unsupportIconRes with unsupportColorRes.
        if (instantMsgBean.isSupportStatus()) {
            currentColorRes = supportColorRes
            currentIconRes =
                if (InstantMessageType.isType(
                        instantMsgBean.msgType,
                        InstantMessageType.SHARE_CONTENT
                    )
                ) shareSupportIconRes else supportIconRes

        } else {
            currentColorRes = unsupportColorRes
            currentIconRes = unsupportIconRes
            currentIconRes =
                if (InstantMessageType.isType(
                        instantMsgBean.msgType,
                        InstantMessageType.SHARE_CONTENT
                    )
                ) shareUnsupportIconRes else unsupportIconRes
        }
        //点赞的数量可能是负数
        _dataBinding.praiseNum.text =
            CountFormatter.formatCount(instantMsgBean.supportCount.coerceAtLeast(0L))
        // Applies the newly chosen resources now rather than waiting for the next theme change.
        refreshTheme()
    }


    /**
     * Resource ids are passed instead of resolved values, so ThemeManager can resolve the variant
     * for the current theme.
     */
    override fun refreshTheme() {
        ThemeManager.getInstance().setTextColor(_dataBinding.praiseNum, currentColorRes)
        ThemeManager.getInstance().setImageDrawable(_dataBinding.praiseIcon, currentIconRes)
    }
}
