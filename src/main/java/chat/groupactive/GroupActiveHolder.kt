/*
 * Shows a group-activity chat card: a title, a content line and a horizontal list of member
 * avatars. bindContent first takes the data binding from the message stub view and caches it. It
 * then hides the usual timestamp, avatar and nickname views and gives the row a fixed size. Last,
 * it fills in the text and builds a new user adapter from the member list, which is parsed from
 * JSON through UserInfoTypeToken. applyTheme works from the cached binding and adapter, so it only
 * affects views that have already been bound.
 */
package chat.groupactive

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.holder.BaseViewHolder
import app.databinding.IconTextBinding4
import app.databinding.RecyclerPanelBinding2
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import theme.ThemeManager
import app.touch.ViewUtils
import app.util3.JsonUtils
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.basic.holder.BaseChatMsgHolder
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.utils.sys.ScreenUtils

/**
 * 群活动卡片消息Holder
 */
internal class GroupActiveHolder(parent: ViewGroup, onClickCallback: ((View, BaseChatMsgItemAdapter.ClickType, BaseChatMsgHolder) -> Unit))
    : BaseChatMsgHolder(parent, onClickCallback) {
    /**
     * Fetched on the first successful bindContent and reused after that, since the holder is
     * recycled for later messages.
     */
    private var activeBinding: RecyclerPanelBinding2? = null
    /**
     * Replaced on every bind; applyTheme notifies it so that each user row applies its colours
     * again.
     */
    private var userAdapter: UserAdapter? = null

    companion object {}

    private fun bindGroupInfo(itemData: InstantMessageBean) {
        val contentBean = itemData.contentBean as InstantMessageContentBean.GroupActive?
        val userInfoList = JsonUtils.fromJsonElementToken<List<BaseChatUserInfo>>(
                contentBean?.userInfoList,
                UserInfoTypeToken())

        // While the binding is still null (the stub view was never bound), nothing on the card is
        // filled in.
        activeBinding?.apply {
            titleTv.text = contentBean?.title ?: ""
            contentTv.text = contentBean?.content ?: ""

            userListContainer.apply {
                // A new horizontal layout manager and a new adapter are set on each bind, so the
                // list never keeps users from an earlier message.
                layoutManager = LinearLayoutManager(this@GroupActiveHolder.itemContext, RecyclerView.HORIZONTAL, false)
                // A null parse result shows as an empty avatar list.
                userAdapter = UserAdapter(userInfoList ?: listOf())
                adapter = userAdapter
            }
        }
    }

    private fun setupItemLayout() {
        // The card drops the ordinary message chrome, so these three views are passed to
        // ViewUtils.setGone.
        ViewUtils.setGone(
                itemView.findViewById<View>(ViewIds.message_timestamp),
                itemView.findViewById<View>(ViewIds.message_avatar),
                itemView.findViewById<View>(ViewIds.message_nick_container)
        )

        // The cast requires the item to sit inside a RecyclerView. The card spans the full width
        // and is 175dp tall. Its left margin is 0, its right margin comes from the card padding
        // dimension, and the existing top and bottom margins are kept.
        itemView.layoutParams = (itemView.layoutParams as RecyclerView.LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ScreenUtils.dp2px(175f).toInt()
            setMargins(
                    0,
                    topMargin,
                    Core.context().resources.getDimension(DimenIds.base_listitem_card_padding_left_right).toInt(),
                    bottomMargin
            )
        }
    }

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        // When the stub view is missing, the method returns before setting the layout or the data,
        // leaving the item as it was.
        itemView.findViewById<View>(ViewIds.message_stub_content)?.apply {
            activeBinding = activeBinding ?: DataBindingUtil.getBinding<RecyclerPanelBinding2>(this)
        } ?: return

        setupItemLayout()
        // This must run after the binding is set, because bindGroupInfo writes only through
        // activeBinding.
        bindGroupInfo(itemData)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        // This rebinds every visible user row, so UserHolder sets its text colour again and
        // resolves the border colour from the current theme.
        userAdapter?.notifyDataSetChanged()
        ThemeManager.getInstance().apply {
            setViewBackgroundDrawable(activeBinding?.bgIv, DrawableIds.biz_im_chat_group_active_bottom_bg)
            setImageDrawable(activeBinding?.bgIv, DrawableIds.biz_im_chat_group_active_bg)
            setTextColor(activeBinding?.titleTv, ColorRes2.milk_black33)
            setTextColor(activeBinding?.contentTv, ColorRes2.milk_black33)
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutRes2.layout_im_chat_page_msg_active
    }

    private class UserHolder(parent: ViewGroup)
        : BaseViewHolder<BaseChatUserInfo>(null, parent, LayoutRes2.layout_im_chat_page_msg_active_user_item) {
        /**
         * Bound lazily from itemView on the first setData2 and reused for later rows.
         */
        private var binding: IconTextBinding4? = null
        override fun setData2(itemData: BaseChatUserInfo?) {
            super.setData2(itemData)

            binding = binding ?: DataBindingUtil.bind<IconTextBinding4>(itemView)
            itemData?.also {
                binding?.icon?.loadImage(it.head)
                binding?.text?.text = it.nick ?: ""

                // The row whose encPassport matches the signed-in passport gets a 1dp border in
                // the red_4e colour; every other row gets a zero-width border. TextUtils.equals
                // also treats two nulls as equal.
                if (TextUtils.equals(IM.getInstance().passport, it.encPassport)) {
                    binding?.icon?.borderWidth(1f.toPx().toInt())?.borderColorResId(
                            ThemeManager.getInstance().resolveColorRes(context2, ColorRes2.red_4e))
                } else {
                    binding?.icon?.borderWidth(0)
                }
            }

            // Applied even when itemData is null, so an empty row still follows the theme.
            ThemeManager.getInstance().setTextColor(binding?.text, ColorRes2.milk_black55)
        }
    }

    private class UserAdapter(private val users: List<BaseChatUserInfo>) : RecyclerView.Adapter<UserHolder>() {

        override fun onBindViewHolder(holder: UserHolder, position: Int) {
            // getOrNull turns an out-of-range position into a null item instead of throwing.
            holder.setData2(users.getOrNull(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
            return UserHolder(parent)
        }

        override fun getItemCount(): Int {
            return users.size
        }
    }
}
