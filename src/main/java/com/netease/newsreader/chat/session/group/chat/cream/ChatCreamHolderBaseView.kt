/*
 * Renders one highlighted chat message as a RelativeLayout. It inflates a shared item layout,
 * fills in the sender's avatar, name and send time plus who set the highlight and when, and lets
 * subclasses add their own content through addContentView and size media through bindRatioImage.
 * Avatar and nickname taps open the sender's profile, and the delete icon opens RemoveCreamDialog.
 * That dialog's RemoveListener, like the content tap, reports back through onClickCallback. The
 * click handlers read _bean, so bind must run first, and the group id is read from the hosting
 * Activity's intent, so the context is expected to be that Activity.
 */
package com.netease.newsreader.chat.session.group.chat.cream

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.setting.fragment.RemoveCreamDialog
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView
import com.netease.newsreader.chat.session.group.bean.ChatMemberPermissionType
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import app.chat.model.GroupChatViewModel
import app.text2.TimeUtils
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.R
import app.res.applyThemeBackgroundRes
import app.databinding.ItemBaseBinding

/**
 * onClickCallback receives this view twice, once as the clicked view and once as the holder, with
 * CONTENT_CLICK, UN_CREAM or FORWARD as the click type.
 */
open class ChatCreamHolderBaseView(
    context: Context?,
    protected val onClickCallback: (View, ClickType, ChatCreamHolderBaseView) -> Unit
) : RelativeLayout(context), IChatCreamItemView {

    /**
     * The layout is attached to this view when it is inflated, and every later use goes through a
     * null-safe call.
     */
    private var binding: ItemBaseBinding? = null
    /**
     * Set only by bind and read by the profile click handlers, so a tap before bind passes a null
     * user id to AppRouter.
     */
    var _bean: ChatCreamItemBean? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes2.chat_cream_base_item_layout, this, true
        )

        // Horizontal padding is 12dp on each side, converted to pixels, with no vertical padding.
        setPadding(DensityUtils.dp2px(12f).toInt(), 0, DensityUtils.dp2px(12f).toInt(), 0)
        binding?.tagContainer?.applyThemeBackgroundRes(DrawableIds.base_common_radius_8_ff_bg)

        binding?.avatarImage?.setOnClickListener {
            onAvatarClick(context, this, it)
        }

        binding?.actionContainer?.setOnClickListener {
            onNicknameClick(context, this, it)
        }

        binding?.iconImage?.setOnClickListener {
            onDeleteClick(this, context, it)
        }

        // A group without members cannot remove highlighted messages
        GroupChatViewModel.getInstance(groupId)?.state?.value?.apply {
            // Only a member count of exactly 0 hides the icon, while a missing view model, state
            // or count leaves it visible. The check runs once at construction, so later binds
            // never restore or re-hide the icon.
            if (groupChatHome?.groupInfo?.memberNum == 0) {
                binding?.iconImage?.visibility = GONE
            }
        }
    }

    // Group id handed to the hosting activity through its fragment arguments
    private val groupId: String
        get() = ((context as? Activity)?.intent?.extras?.getBundle("fragment_argu")
            ?.getString("arg_group_id") ?: "")

    /**
     * Avatar and nickname taps do the same thing: both open the profile of the sender of the
     * currently bound bean.
     */
    private fun onAvatarClick(
        context: Context?,
        view: ChatCreamHolderBaseView,
        clickedView: View
    ) {
        val id = view._bean?.sendUserInfo?.userId
        AppRouter.openProfile(context, id)
    }

    private fun onNicknameClick(
        context: Context?,
        view: ChatCreamHolderBaseView,
        clickedView: View
    ) {
        val id = view._bean?.sendUserInfo?.userId
        AppRouter.openProfile(context, id)
    }

    private fun onDeleteClick(
        view: ChatCreamHolderBaseView,
        context: Context?,
        clickedView: View
    ) {
        // The ban check runs before any dialog, so a banned group only shows the toast.
        if (MessageUtils.isGroupInfoBanned(view.groupId)) {
            ToastUtils.showToastFromRes(context, R.string.biz_im_group_chat_ban_tip)
            return
        }
        // With any other kind of context the tap does nothing, since the dialog needs a
        // FragmentActivity.
        if (context is FragmentActivity) {
            RemoveCreamDialog.showDialog(context, RemoveListener(view, context))
        }

    }

    private fun onContentClick(
        view: ChatCreamHolderBaseView,
        clickedView: View
    ) {
        onClickCallback.invoke(view, ClickType.CONTENT_CLICK, view)
    }

    override fun bind(bean: ChatCreamItemBean?) {
        this._bean = bean
        binding?.nameText?.text = bean?.sendUserInfo?.uiName
        binding?.avatarImage?.loadImage(bean?.sendUserInfo?.head)
        // A missing send time falls back to the current time, so it shows as just now instead of
        // failing.
        binding?.timeText?.text = TimeUtils.formatRelative(bean?.sendTime ?: System.currentTimeMillis())
        val operTime = TimeUtils.formatRelative(bean?.operTime ?: System.currentTimeMillis())
        // The operator is shown as "我" when they are the signed-in user; a missing operator id is
        // checked as an empty string.
        val operUserName = if (ProfileManager.isCurrentUser(bean?.operUserInfo?.userId ?: "")) "我" else {
            bean?.operUserInfo?.uiName
        }
        binding?.topText?.text = "$operTime 由 $operUserName 设置"
        // The content listener is set again on every bind so the same holder can be rebound to
        // another item.
        binding?.badgeContainer?.setOnClickListener {
            onContentClick(this, it)
        }
    }

    fun addContentView(view: View) {
        // Views are appended, so each call adds another child rather than replacing the previous
        // one.
        binding?.badgeContainer?.addView(view)
    }

    class RemoveListener(
        private val view: ChatCreamHolderBaseView,
        private val context: Context
    ) : RemoveCreamDialog.CreamActionListener {
        override fun onRemoveCream() {
            view.onClickCallback.invoke(view, ClickType.UN_CREAM, view)
        }

        /**
         * Reads the group id the same way as the groupId getter. It returns true only when the
         * main account holds the OWNER or ADMIN permission in that group.
         */
        override fun canRemoveCream(): Boolean {
            val groupId = (context as Activity).intent?.extras?.getBundle("fragment_argu")
                ?.getString("arg_group_id") ?: ""
            return MessageUtils.hasAnyPermission(
                groupId,
                MessageUtils.getEncryptedMainAccount(),
                ChatMemberPermissionType.OWNER,
                ChatMemberPermissionType.ADMIN
            )
        }

        override fun onForward() {
            view.onClickCallback.invoke(view, ClickType.FORWARD, view)
        }
    }

    fun bindRatioImage(
        view: BaseChatMsgRatioImageView?,
        itemData: ChatCreamItemBean?,
        contentBean: InstantMessageBean.IContentBean?,
        localMediaBean: BaseChatMsgLocalMediaBean?
    ) {
        if (view == null) {
            return
        }

        // Unsupported content types give a size of 0 by 0 and no image, and that case falls into
        // the square branch below.
        val (width, height, image) = when (contentBean) {
            is InstantMessageContentBean.Image -> Triple(contentBean.width, contentBean.height, contentBean.url)
            is InstantMessageContentBean.Video -> Triple(contentBean.width, contentBean.height, contentBean.cover)
            is InstantMessageContentBean.LivePhoto -> Triple(contentBean.width, contentBean.height, contentBean.url)
            else -> Triple(0, 0, null)
        }
        // A zero height is not guarded here: 0 by 0 is caught by the width == height check first,
        // and for example 500 by 0 gives Infinity, which takes the clamped 2:1 branch.
        val ratio = width.toFloat() / height


        val layoutParams = view.layoutParams

        // Videos use a fixed 4:3 or 3:4 frame, other media are clamped between 1:2 and 2:1
        if (contentBean is InstantMessageContentBean.Video) {
            // For example, a 1920x1080 video gets SINGLE_VIDEO_SIZE width and three quarters of it
            // as height, and a square video also counts as landscape.
            if (height <= width) {
                layoutParams.width = BaseChatMsgRatioImageView.SINGLE_VIDEO_SIZE
                layoutParams.height = (BaseChatMsgRatioImageView.SINGLE_VIDEO_SIZE / (4f / 3f)).toInt()

                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setWHRatio(4f / 3f)
            } else {
                layoutParams.width = BaseChatMsgRatioImageView.SINGLE_VIDEO_SIZE
                layoutParams.height = (BaseChatMsgRatioImageView.SINGLE_VIDEO_SIZE * (4f / 3f)).toInt()
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setWHRatio(3f / 4f)
            }
        } else if (width == height) {
            layoutParams.width = BaseChatMsgRatioImageView.SINGLE_IMAGE_SIZE
            layoutParams.height = BaseChatMsgRatioImageView.SINGLE_IMAGE_SIZE
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setWHRatio(1F)
        } else if (ratio > 1f) {
            // For example, 1000x300 gives a ratio of about 3.33, which is clamped to a 2:1 frame,
            // and CENTER_CROP trims the overflow.
            if (ratio > 2f) {
                layoutParams.width = BaseChatMsgRatioImageView.SINGLE_IMAGE_SIZE
                layoutParams.height = (BaseChatMsgRatioImageView.SINGLE_IMAGE_SIZE / 2f).toInt()
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setWHRatio(2F)
            } else {
                layoutParams.width = BaseChatMsgRatioImageView.SINGLE_IMAGE_SIZE
                // For example, 800x600 gives a ratio of about 1.33, so the height is
                // SINGLE_IMAGE_SIZE divided by 1.33.
                layoutParams.height = (BaseChatMsgRatioImageView.SINGLE_IMAGE_SIZE / ratio).toInt()
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setWHRatio(ratio)
            }
        } else if (ratio < 0.5f) {
            // For example, 300x1000 gives a ratio of 0.3, which uses the narrower long-image width
            // with twice that height and a 1:2 frame.
            layoutParams.width = BaseChatMsgRatioImageView.SINGLE_LONG_IMAGE_SIZE
            layoutParams.height = (BaseChatMsgRatioImageView.SINGLE_LONG_IMAGE_SIZE * 2f).toInt()
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setWHRatio(0.5F)
        } else {
            // Ratios from 0.5 up to 1 keep their true shape, so the height ends up between
            // SINGLE_IMAGE_SIZE and twice it.
            layoutParams.width = BaseChatMsgRatioImageView.SINGLE_IMAGE_SIZE
            layoutParams.height = (BaseChatMsgRatioImageView.SINGLE_IMAGE_SIZE / ratio).toInt()
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            view.setWHRatio(ratio)
        }
        // Assigning the params back makes the view pick up the new size before the image loads.
        view.layoutParams = layoutParams
        view.loadImage(image)
    }
}
