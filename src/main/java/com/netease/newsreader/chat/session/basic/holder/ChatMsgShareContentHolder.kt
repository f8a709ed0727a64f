/*
 * Renders a shared-content chat message as one of several card layouts, picked by the share bean's
 * cardType. bindContent finds the content stub's ToolPanelBinding, stores it in contentBinding and
 * hands it, with the bean, to the companion's bindShareContent. bindShareContent hides every
 * sub-card, then shows and fills only the one matching cardType and calls back adjustLayout to
 * size the card root. For a profile card with a valid passport in offscreen mode, the Glide image
 * load is skipped. resolveReferenceForOffscreen later downloads and crops that figure on the IO
 * dispatcher and sets it directly, which only works after bindContent has stored contentBinding.
 */
package com.netease.newsreader.chat.session.basic.holder

import callback.ClickCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.claw.ClawHeadCropTransformation
import com.netease.community.biz.feed.view.ListRateRankItemView
import com.netease.newsreader.chat.session.basic.ChatRouter
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat.util.ChatUtils.hide
import com.netease.newsreader.chat.util.ChatUtils.setVisible
import com.netease.newsreader.chat.util.ChatUtils.show
import com.netease.newsreader.chat.util.toPx
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs
import app.res.ColorRes2 as Colors
import app.res.DimenIds as Dimens
import app.res.DrawableIds as Drawables
import app.res.ViewIds as Ids
import res.AppLayouts as Layouts
import app.res.ResourceIds as Strings
import app.res.applyThemeBackgroundRes
import app.databinding.ToolPanelBinding
import app.databinding.RowTextBinding
import app.emoji.EmojiUtils
import app.feed.holder.EncyItemHolder
import app.feed.holder.ScoreObjHolder
import app.text2.StringUtils
import app.util3.JsonUtils
import newslist.TextSpanUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/**
 * Chat message holder for shared content cards. It keeps contentBinding so the offscreen pass can reach
 * the views bound in bindContent.
 */
class ChatMsgShareContentHolder(parent: ViewGroup, onClickCallback: ClickCallback<View, BaseChatMsgItemAdapter.ClickType, BaseChatMsgHolder, Unit>) :
    BaseChatMsgHolder(parent, onClickCallback) {

    /**
     * Replaced on every bindContent and stays null until then, or when the stub has no attached
     * binding. adjustLayout and resolveReferenceForOffscreen both read it and return early when it
     * is null.
     */
    private var contentBinding: ToolPanelBinding? = null

    /**
     * The companion keeps no state. Everything it binds arrives as parameters, so bindShareContent
     * works on whatever ToolPanelBinding and width callback it is given.
     */
    companion object {
        /**
         * With a null binding every view step is skipped through safe calls, but adjustLayout is
         * still invoked and the context falls back to Core.context(). With a null bean or an
         * unmatched cardType all sub-cards stay hidden and adjustLayout is not called. isClawChat
         * only swaps background drawables. isOffscreen only affects the Glide load of the profile
         * figure.
         */
        fun bindShareContent(
            binding: ToolPanelBinding?,
            contentBean: InstantMessageContentBean.ShareContent?,
            adjustLayout: (Int) -> Unit,
            isClawChat: Boolean = false,
            isOffscreen: Boolean = false,
        ) {
            // The whole bean is serialized to JSON and logged on every bind.
            NTLog.i(
                TAG,
                "share contentBean:${JsonUtils.toJsonWithAdapters(contentBean)}"
            )
            // The same binding may have shown a different card type before, so all twelve sub-card
            // roots are hidden first. Each branch below then makes exactly one of them visible
            // again.
            binding?.dividerItem?.rootLayout?.run { setVisible(this, false) }
            binding?.footerItem?.frameContainer?.run { setVisible(this, false) }
            binding?.headerItem?.cardLayout?.run { setVisible(this, false) }
            binding?.menuItem?.footerContainer?.run { setVisible(this, false) }
            binding?.cardItem?.rootLayout?.run { setVisible(this, false) }
            binding?.badgeItem?.frame?.run { setVisible(this, false) }
            binding?.giftItem?.container?.run { setVisible(this, false) }
            binding?.stickerItem?.root?.run { setVisible(this, false) }
            binding?.tagItem?.frame?.run { setVisible(this, false) }
            binding?.actionItem?.rootLayout?.run { setVisible(this, false) }
            binding?.panelItem?.container?.run { setVisible(this, false) }
            binding?.emojiItem?.container?.run { setVisible(this, false) }
            // This context reads dimensions and drawables in every branch. When the binding is
            // null it comes from Core.context() instead.
            val context = binding?.root?.context ?: Core.context()
            // A null bean gives a null cardType and falls through to the empty else branch.
            when (contentBean?.cardType) {

                // topic child card, image or video or game resource
                InstantMessageContentBean.ShareContent.CARD_TYPE_REC -> {
                    // Every branch begins by reporting its card width through adjustLayout. This
                    // one uses chat_share_card_width.
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_card_width))
                    // The root takes the share background, or its claw variant when isClawChat is
                    // true.
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.dividerItem?.run {
                        setVisible(rootLayout, true)
                        // The image area gets the taller 4:3 height only for a game resource. A
                        // missing resourceType counts as -1 and keeps the area square.
                        this@Companion.setCardHeight(
                            container,
                            InstantMessageContentBean.ShareContent.RESOURCE_TYPE_GAME == (contentBean?.resourceType
                                ?: -1)
                        )
                        // A missing image source loads the empty string here, while most other
                        // branches pass the nullable value straight through.
                        iconImage.loadImage(contentBean?.imgsrc ?: "")
                        // A video resource shows the video play icon and a game resource the game
                        // icon. Any other value, including null, hides the icon.
                        if (InstantMessageContentBean.ShareContent.RESOURCE_TYPE_VIDEO == (contentBean?.resourceType
                                ?: -1)
                        ) {
                            arrowImage.setImageResource(Drawables.album_ic_video_play)
                            show(arrowImage)
                        } else if (InstantMessageContentBean.ShareContent.RESOURCE_TYPE_GAME == (contentBean?.resourceType
                                ?: -1)
                        ) {
                            arrowImage.setImageResource(Drawables.icon_publish_game_pre)
                            show(arrowImage)
                        } else {
                            hide(arrowImage)
                        }
                        // In this layout the title row is hidden and the author footer shown. The
                        // bean's title goes into countText, not titleText.
                        setVisible(titleText, false)
                        setVisible(footerLayout, true)
                        avatarImage.loadImage(contentBean?.userInfo?.head ?: "")
                        nameText.text = contentBean?.userInfo?.nickName ?: ""
                        // The title has emoji codes converted first, and the builder is then
                        // passed to TextSpanUtils.addVoiceSpan with a null and false argument
                        // before it becomes countText's text.
                        val count =
                            SpannableStringBuilder().apply {
                                append(EmojiUtils.convertEmojiText(contentBean?.title ?: ""))
                                TextSpanUtils.addVoiceSpan(context, this,null,false)
                            }
                        countText.text = count
                        // The topic branch puts a topic icon on this same countText. Clearing the
                        // compound drawables here keeps that icon from staying on a view reused
                        // for a REC card.
                        countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }
                }

                // topic card
                InstantMessageContentBean.ShareContent.CARD_TYPE_TOPIC -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.dividerItem?.run {
                        setVisible(rootLayout, true)
                        // A topic card always uses the square image area: the height equals the
                        // card width.
                        this@Companion.setCardHeight(container, false)
                        iconImage.loadImage(contentBean?.imgsrc)
                        setVisible(titleText, true)
                        hide(arrowImage)
                        titleText.text = contentBean?.descTitle
                        // The reverse of the REC layout: the title row shows descTitle, the footer
                        // is hidden, and countText shows the title with a leading topic icon.
                        setVisible(footerLayout, false)
                        countText.text = contentBean?.title ?: ""
                        // The icon is drawn into a 20dp by 20dp ARGB_4444 bitmap, wrapped in a
                        // BitmapDrawable built with the same resources. The intrinsic bounds used
                        // below therefore come from that bitmap size, not from the original
                        // drawable.
                        val drawable = context.getDrawable(Drawables.biz_topic_icon)
                        countText.setCompoundDrawablesWithIntrinsicBounds(
                            BitmapDrawable(
                                context.resources,
                                drawable?.toBitmap(
                                    20f.toPx().toInt(),
                                    20f.toPx().toInt(),
                                    Bitmap.Config.ARGB_4444
                                )
                            ), null, null, null
                        )
                    }
                }

                // user profile card
                InstantMessageContentBean.ShareContent.CARD_TYPE_PROFILE -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_card_width))
                    // The decrypted passport decides the layout. When it is valid, the emoji panel
                    // is shown with the figure, intro text and a chat button. Otherwise the plain
                    // profile card is shown with a background image, verify info and icons.
                    // resolveReferenceForOffscreen repeats this same check.
                    val passport =
                        MessageUtils.decryptPassport(contentBean?.userInfo?.encPassport)
                    val revealAvatar = ChatRouter.isPassportValid(passport)
                    if (revealAvatar) {
                        binding?.emojiItem?.run {
                            setVisible(container, true)
                            val chatHeadUrl = contentBean?.userInfo?.clawInfo?.figure?.chatFigureUrl
                            // With no figure URL the image is hidden, and any pending or finished
                            // Glide request on it is cleared. This keeps a figure from an earlier
                            // bind off the reused view. The mirror listener is removed too.
                            if (TextUtils.isEmpty(chatHeadUrl)) {
                                hide(img)
                                Glide.with(this.img).clear(this.img)
                                this.infoPanel.removeMirrorListener()
                            } else {
                                show(img)
                                // Offscreen rendering skips Glide entirely. The image view stays
                                // visible but empty until resolveReferenceForOffscreen sets a
                                // bitmap.
                                if (!isOffscreen) {
                                    val glideRequest = Glide.with(this.img)
                                        .asBitmap()
                                        .load(chatHeadUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    // The crop is applied only when the head region and all of its
                                    // x, y and r are non-null. The target size is the share card
                                    // width by claw_profile_share_card_height, the same size the
                                    // offscreen path uses.
                                    val headRegion =
                                        contentBean?.userInfo?.clawInfo?.figure?.chatHeadRegion
                                    if (headRegion != null && headRegion.x != null && headRegion.y != null && headRegion.r != null) {
                                        glideRequest.transform(
                                            ClawHeadCropTransformation(
                                                headRegion,
                                                context.resources.getDimensionPixelSize(Dimens.chat_share_card_width),
                                                context.resources.getDimensionPixelSize(Dimens.claw_profile_share_card_height)
                                            )
                                        )
                                    }
                                    glideRequest.into(this.img)
                                }
                                // This runs in both online and offscreen modes. Any earlier mirror
                                // listener is removed before the panel is pointed at img and
                                // animation is turned on.
                                this.infoPanel.removeMirrorListener()
                                this.infoPanel.setMirrorContent(this.img)
                                this.infoPanel.setMirrorAnimatable(true)
                            }
                            this.nick.text = contentBean?.userInfo?.nickName ?: ""
                            this.desc.text =
                                contentBean?.userInfo?.clawInfo?.shareIntroduction ?: ""
                            // The listener captures this bind's bean, so a later rebind replaces
                            // it with the new user's chat target.
                            this.chatBtn.setOnClickListener { view ->
                                launchPrivateChat(context, contentBean, view)
                            }
                        }
                    } else {
                        // Only this non-revealed branch sets the share background on the root.
                        binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                        binding?.cardItem?.run {
                            setVisible(rootLayout, true)
                            val profileBackgroundImg =
                                contentBean?.userInfo?.profileBackgroundImg
                            // An empty or null background URL falls back to the default profile
                            // header drawable.
                            if (TextUtils.isEmpty(profileBackgroundImg)) {
                                badgeImage.loadImageByResId(Drawables.bg_profile_self_header_default)
                            } else {
                                badgeImage.loadImage(profileBackgroundImg)
                            }
                            avatarImage.loadImage(contentBean?.userInfo?.head ?: "")
                            descText.text = contentBean?.userInfo?.nickName ?: ""
                            nameText.text =
                                EmojiUtils.convertEmojiText(contentBean?.descTitle ?: "")
                            // Up to two verify entries are bound. getOrNull yields null when the
                            // list is shorter or missing, and that null is passed on to
                            // bindVerifyInfo.
                            val first = contentBean?.userInfo?.verifyInfo?.getOrNull(0)
                            verifyFirst.bindVerifyInfo(first)
                            val second = contentBean?.userInfo?.verifyInfo?.getOrNull(1)
                            verifySecond.bindVerifyInfo(second)
                            // Both icons are hidden when userInfo is null, because the comparisons
                            // with true then fail.
                            iconFirst.visibility =
                                if (contentBean?.userInfo?.isAi == true) View.VISIBLE else View.GONE
                            iconSecond.visibility =
                                if (contentBean?.userInfo?.needShowClaw() == true) View.VISIBLE else View.GONE
                        }
                    }
                }

                // topic ranking list with top three topics
                InstantMessageContentBean.ShareContent.CARD_TYPE_TOPIC_RANK -> {
                    // This card uses the rank card width and a fixed background that does not
                    // change for claw chats.
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_rank_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(Drawables.bg_chat_msg_bangdan)
                    binding?.menuItem?.run {
                        setVisible(footerContainer, true)
                        footerText.text = contentBean?.title
                        avatarImage.loadImage(contentBean?.imgsrc)
                        titleText.text = contentBean?.subTitle
                        subtitleText.text = contentBean?.descTitle
                        // The three slots take 1-based positions. bindTopicRank converts each one
                        // to a list index and hides a slot that has no topic.
                        bindTopicRank(firstOption, contentBean, 1)
                        bindTopicRank(secondOption, contentBean, 2)
                        bindTopicRank(thirdOption, contentBean, 3)
                    }
                }

                // single score object
                InstantMessageContentBean.ShareContent.CARD_TYPE_RATE_OBJ -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_rank_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.footerItem?.run {
                        setVisible(frameContainer, true)
                        // The title is split on the literal "No.". For "Best Films No. 3" this
                        // gives rankName "Best Films" and countStr "3". Any pieces after the
                        // second are ignored. A title without "No." is shown unchanged.
                        val strings = contentBean?.title?.split("No.")
                        if (strings != null && strings.size >= 2) {
                            val rankName = strings[0].trim()
                            val countStr = strings[1].trim()
                            ScoreObjHolder.bindRankName(
                                descText,
                                rankName,
                                countStr,
                                contentBean?.scoreObjInfo?.scoreSwitch,
                                contentBean?.scoreObjInfo?.scoreCount,
                                contentBean?.scoreObjInfo?.rankingInfo?.hasHighLow
                            )
                        } else {
                            descText.text = contentBean?.title
                        }
                        val scoreObjInfo = contentBean?.scoreObjInfo
                        // The literal 31 is passed through to ScoreObjHolder.bindObjImage as
                        // given.
                        ScoreObjHolder.bindObjImage(
                            avatarImage,
                            contentBean?.imgsrc,
                            scoreObjInfo?.resourceStyle,
                            31
                        )
                        subtitleText.text = contentBean?.subTitle
                        ScoreObjHolder.fitRankName(subtitleText)
                        // The business name row shows only when bizName is non-empty. Its text is
                        // set either way, with null becoming "".
                        setVisible(nameText, !contentBean?.bizName.isNullOrEmpty())
                        nameText.text = contentBean?.bizName ?: ""
                        // The join count shows only when it is above zero, but the text is still
                        // formatted. A null scoreObjInfo passes null to the format argument.
                        val joinCount = scoreObjInfo?.joinPersonNum ?: 0L
                        countText.visibility = if (joinCount > 0) View.VISIBLE else View.GONE
                        countText.text = Core.context().getString(
                            Strings.biz_list_rank_topic_join_count,
                            scoreObjInfo?.joinPersonNumStr()
                        )
                        ScoreObjHolder.bindScoreState(
                            rateView,
                            extraContainer,
                            shareText,
                            tagText,
                            likeText,
                            locationText,
                            scoreObjInfo
                        )
                        ScoreObjHolder.bindHotComments(
                            linearContainer,
                            timeText,
                            replyText,
                            scoreObjInfo
                        )

                        // The wrapper and the two hot-comment chips switch to the claw background
                        // in claw chats. Without this they would keep whichever theme an earlier
                        // bind set.
                        themeRoot.applyThemeBackgroundRes(getCardWrapperBg(isClawChat))
                        timeText.applyThemeBackgroundRes(
                            if (isClawChat) Drawables.card_wrapper_bg_claw else Drawables.base_common_radius_9_ee_bg
                        )
                        replyText.applyThemeBackgroundRes(
                            if (isClawChat) Drawables.card_wrapper_bg_claw else Drawables.base_common_radius_9_ee_bg
                        )
                    }
                }

                // score object ranking list with top three objects
                InstantMessageContentBean.ShareContent.CARD_TYPE_RATE_RANK -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_rank_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.headerItem?.run {
                        setVisible(cardLayout, true)
                        cardTitle.text = contentBean?.subTitle
                        // Visibility follows the raw joinPersonNum, while the text uses
                        // StringUtils.formatCount. A null count hides the row and passes null to
                        // the format.
                        val scoreCount = contentBean?.rankingInfo?.joinPersonNum ?: 0L
                        descTitle.visibility = if (scoreCount > 0) View.VISIBLE else View.GONE
                        descTitle.text = Core.context()
                            .getString(
                                Strings.biz_list_rank_topic_join_count,
                                contentBean?.rankingInfo?.joinPersonNum?.let { StringUtils.formatCount(it) }
                            )
                        bizNameView.text = contentBean?.bizName ?: ""
                        setVisible(bizNameView, !contentBean?.bizName.isNullOrEmpty())
                        // The three items receive positions 1 to 3, and bindRankItem hides any
                        // item with no score object at that position.
                        bindRankItem(scoreobjItem1, contentBean, 1)
                        bindRankItem(scoreobjItem2, contentBean, 2)
                        bindRankItem(scoreobjItem3, contentBean, 3)
                        scoreObjListContainer.applyThemeBackgroundRes(getCardWrapperBg(isClawChat))
                    }
                }

                // For a hive detail card, five bean fields go into the badge sub-card: two images,
                // the title, the subtitle and descTitle.
                InstantMessageContentBean.ShareContent.CARD_TYPE_HIVE_DETAIL -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_rank_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.badgeItem?.run {
                        setVisible(frame, true)
                        badgeImage.loadImage(contentBean?.imgsrc)
                        image.loadImage(contentBean?.backgroundImg)
                        label.text = contentBean?.title
                        subtitle.text = contentBean?.subTitle
                        title.text = contentBean?.descTitle
                        indicator.applyThemeBackgroundRes(getCardWrapperBg(isClawChat))
                    }
                }

                // A collection card uses its own collection width, with subtitle, descTitle and
                // imgsrc filling the gift sub-card.
                InstantMessageContentBean.ShareContent.CARD_TYPE_COLLECTION_DETAIL -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_collection_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.giftItem?.run {
                        setVisible(container, true)
                        descText.text = contentBean?.subTitle
                        titleText.text = contentBean?.descTitle
                        iconImage.loadImage(contentBean?.imgsrc)
                    }
                }

                // encyclopedia entry
                InstantMessageContentBean.ShareContent.CARD_TYPE_ENCY -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.stickerItem?.run {
                        setVisible(root, true)
                        // Only the first entry of the encyclopedia entry list is bound. An empty
                        // or null list passes null to EncyItemHolder.bind.
                        nameView.bindEncyInfo(contentBean?.encyInfo)
                        EncyItemHolder.bind(
                            summaryText,
                            countText,
                            mediaView,
                            fileView,
                            contentBean?.encyInfo?.entryList?.firstOrNull()
                        )
                        titleText.text = contentBean?.bizName ?: ""
                        setVisible(titleText, !contentBean?.bizName.isNullOrEmpty())
                        entryContainer.applyThemeBackgroundRes(
                            if (isClawChat) Drawables.card_wrapper_bg_claw else Drawables.base_common_radius_8_ff_bg
                        )
                    }
                }

                // evaluation library
                InstantMessageContentBean.ShareContent.CARD_TYPE_EVA_LIB -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.tagItem?.run {
                        setVisible(frame, true)
                        this.countView.text = contentBean?.evaLibInfo?.name
                        this.labelView.bindLabels(contentBean?.evaLibInfo?.labelInfo)
                        this.rankView.bindRankList(contentBean?.evaLibInfo?.rankingList)
                        this.nameView.text = contentBean?.bizName ?: ""
                        // A missing rankingCount is shown as 0 in the formatted count text.
                        val rankCount = contentBean?.evaLibInfo?.rankingCount ?: 0
                        this.timeView.text = String.format("共%d个榜单", rankCount)
                        rankView.applyThemeBackgroundRes(getCardWrapperBg(isClawChat))
                    }
                }

                InstantMessageContentBean.ShareContent.CARD_TYPE_AI_ARTICAL -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.actionItem?.run {
                        setVisible(rootLayout, true)
                        // With a non-empty titleIcon, the title is prefixed with eight spaces and
                        // the icon image is loaded. Otherwise the plain title is used and the icon
                        // view is hidden below.
                        if (!TextUtils.isEmpty(contentBean?.titleIcon)) {
                            // leading spaces leave room for the title icon
                            footerText.text = "        ${contentBean?.title}"
                            thumbImage.loadImage(contentBean?.titleIcon)
                        } else {
                            footerText.text = contentBean?.title
                        }
                        setVisible(thumbImage, !TextUtils.isEmpty(contentBean?.titleIcon))
                        if (!TextUtils.isEmpty(contentBean?.imgsrc)) {
                            // The cover width-to-height ratio is clamped to the range 1 to 2.5,
                            // and a null ratio counts as 1. For example, 0.6 becomes 1, 3.2
                            // becomes 2.5 and 1.8 stays 1.8. Elvis binds tighter than the
                            // comparisons here, so each test compares the defaulted value.
                            this.coverImage.setWHRatio(
                                if (contentBean?.imgRation ?: 1f < 1f) 1f else if (contentBean?.imgRation ?: 1f > 2.5f) 2.5f else contentBean?.imgRation ?: 1f
                            )
                            // The layout pass is requested so the new ratio takes effect before
                            // the image arrives.
                            this.coverImage.requestLayout()
                            this.coverImage.loadImage(contentBean?.imgsrc)
                            setVisible(this.cardView, true)
                            setVisible(this.subtitleText, false)
                        } else {
                            // With no cover image, descTitle is shown as text in place of the
                            // image card.
                            this.subtitleText.text = contentBean?.descTitle
                            setVisible(this.cardView, false)
                            setVisible(this.subtitleText, true)
                        }
                    }
                }

                // game activity
                InstantMessageContentBean.ShareContent.CARD_TYPE_REC_GAME -> {
                    adjustLayout(context.resources.getDimensionPixelSize(Dimens.chat_share_card_width))
                    binding?.rootLayout?.applyThemeBackgroundRes(getCardShareBg(isClawChat))
                    binding?.panelItem?.run {
                        setVisible(container, true)
                        // Game activity cards always use the taller 4:3 image area.
                        this@Companion.setCardHeight(imgContainer, true)
                        img.loadImage(contentBean?.imgsrc)
                        desc.text = contentBean?.title ?: ""
                        desc.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(
                                context,
                                Drawables.icon_im_share_game
                            ), null, null, null
                        )
                        title.text = contentBean?.descTitle
                    }
                }

                else -> {}
            }
        }

        /**
         * Sets the container height from the card width dimension: equal to it when isVideo is
         * false, and 4/3 of it rounded to nearest when true. A width of 300 gives 400.5, truncated
         * to 400. Callers pass true for game resources and REC_GAME cards. The width itself is
         * left unchanged.
         */
        private fun setCardHeight(container: View, isVideo: Boolean) {
            val min = container.resources.getDimensionPixelSize(Dimens.chat_share_card_width)
            val max = if (isVideo) (4 * min / 3f + 0.5f).toInt() else min
            val layoutParams = container.layoutParams
            layoutParams.height = max
            container.layoutParams = layoutParams
        }

        /**
         * Opens the private chat page using the shared user's encrypted passport and nickname. A
         * null content gives null for both fields.
         */
        private fun launchPrivateChat(
            context: Context,
            content: InstantMessageContentBean.ShareContent?,
            view: View,
        ) {
            ChatRouter.openPrivateChat(
                context, PrivateChatPageArgs(
                    encPassport = content?.userInfo?.encPassport,
                    chatName = content?.userInfo?.nickName
                )
            )
        }

        /**
         * The index is 1-based. A missing score object hides the view, but bindScoreInfo still
         * receives null. When topicShowNo is unset it is written back into the bean, so the second
         * object without one is given 2 and keeps it on later binds.
         */
        private fun bindRankItem(
            view: ListRateRankItemView,
            contentBean: InstantMessageContentBean.ShareContent?,
            index: Int,
        ) {
            val scoreObj = contentBean?.scoreObjList?.getOrNull(index - 1)
            setVisible(view, scoreObj != null)
            if (scoreObj?.topicShowNo == null) {
                scoreObj?.topicShowNo = index
            }
            view.bindScoreInfo(
                scoreObj,
                contentBean?.rankingInfo?.hasHighLow,
                contentBean?.rankingInfo?.rankingType
            )
        }

        /**
         * The index is 1-based. A missing topic hides the row, though its texts are still set with
         * empty name and zero score. The number color is chosen for positions 1 and 2, and every
         * other index shares the third color.
         */
        private fun bindTopicRank(
            bind: RowTextBinding,
            contentBean: InstantMessageContentBean.ShareContent?,
            index: Int,
        ) {
            val topic = contentBean?.topicList?.getOrNull(index - 1)
            setVisible(bind.container, topic != null)
            bind.thirdText.text = "$index"
            // The rank color is read through Core.context(), not the binding's context.
            bind.thirdText.setTextColor(
                Core.context()
                    .getColor(
                        when (index) {
                            1 -> Colors.biz_rank_number_color_1
                            2 -> Colors.biz_rank_number_color_2
                            else -> Colors.biz_rank_number_color_3
                        }
                    )
            )
            bind.secondText.text = topic?.topicName ?: ""
            bind.firstText.text =
                StringUtils.formatDecimal(topic?.scoreValue ?: 0f, "0.0")
        }

        /**
         * Selects the outer card background drawable, with a claw variant for claw chats.
         */
        private fun getCardShareBg(isClawChat: Boolean): Int {
            return if (isClawChat) Drawables.card_share_bg_claw else Drawables.card_share_bg
        }

        /**
         * Selects the inner wrapper background used inside several card types, with a claw variant
         * for claw chats.
         */
        private fun getCardWrapperBg(isClawChat: Boolean): Int {
            return if (isClawChat) Drawables.card_wrapper_bg_claw else Drawables.card_wrapper_bg
        }
    }

    override fun getLayoutResId(): Int {
        return Layouts.layout_im_chat_page_msg_share_content
    }

    /**
     * The message's contentBean must be a ShareContent or null. Any other type makes the cast
     * throw a ClassCastException.
     */
    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        // A layout without the content stub binds nothing. A stub with no attached binding leaves
        // contentBinding null, so bindShareContent only logs.
        val stub = itemView.findViewById<View>(Ids.message_stub_content)
        if (stub == null) return
        contentBinding = DataBindingUtil.getBinding<ToolPanelBinding>(stub)
        val contentBean =
            itemData.contentBean as InstantMessageContentBean.ShareContent?
        bindShareContent(
            contentBinding,
            contentBean,
            ::adjustLayout,
            isClawChat(),
            isOffscreen()
        )
    }

    /**
     * Fills the profile figure that bindShareContent left empty in offscreen mode. Each early
     * return mirrors a condition under which no figure was shown: not offscreen, no message or
     * bean, not a profile card, invalid passport, empty URL, or no binding or emoji panel.
     */
    override suspend fun resolveReferenceForOffscreen() {
        if (!isOffscreen()) return
        val currentMessage = currentItemData ?: return
        val message = currentMessage.message ?: return
        val contentBean = message.contentBean as InstantMessageContentBean.ShareContent? ?: return
        if (contentBean.cardType != InstantMessageContentBean.ShareContent.CARD_TYPE_PROFILE) {
            return
        }
        val encPassport = contentBean.userInfo?.encPassport
        val passport = MessageUtils.decryptPassport(encPassport)
        val revealAvatar = ChatRouter.isPassportValid(passport)
        if (!revealAvatar) return
        val chatHeadUrl = contentBean.userInfo?.clawInfo?.figure?.chatFigureUrl
        if (TextUtils.isEmpty(chatHeadUrl)) return
        // Relies on contentBinding having been set by an earlier bindContent. Without it nothing
        // is loaded.
        val bindingLocal = contentBinding ?: return
        val emojiItem = bindingLocal.emojiItem ?: return
        // The width and height match the Glide path in bindShareContent, so offscreen and online
        // crops come out the same size.
        val ctx = emojiItem.root.context
        val width = ctx.resources.getDimensionPixelSize(Dimens.chat_share_card_width)
        val height = ctx.resources.getDimensionPixelSize(Dimens.claw_profile_share_card_height)
        // the offscreen render cannot wait for Glide, so the figure is loaded and cropped synchronously
        withContext(Dispatchers.IO) {
            val rawBitmap = downloadBitmap(chatHeadUrl)
            val headRegion = contentBean.userInfo?.clawInfo?.figure?.chatHeadRegion
            var bitmap = rawBitmap
            if (bitmap != null && headRegion?.x != null && headRegion.y != null && headRegion.r != null) {
                // The crop takes Glide's shared bitmap pool and runs the same transformation class
                // directly, outside any Glide request.
                val bitmapPool = Glide.get(ctx).bitmapPool
                val transform = ClawHeadCropTransformation(headRegion, width, height)
                bitmap = transform.transformBitmap(bitmapPool, bitmap, width, height)
            }
            bitmap
        }?.let { bm ->
            emojiItem.img.setImageBitmap(bm)
        }
    }

    /**
     * Blocking fetch. A blank URL returns null. Connect and read each time out after 3000 ms. Any
     * exception, including a timeout, returns null. The stream is closed by use, and BitmapFactory
     * returns null when the bytes do not decode.
     */
    private fun downloadBitmap(url: String?): Bitmap? {
        if (url.isNullOrBlank()) return null
        return try {
            val connection = URL(url).openConnection()
            connection.connectTimeout = 3000
            connection.readTimeout = 3000
            connection.getInputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sets the card root width from the branch's dimension, its height to wrap content, and both
     * horizontal margins to biz_im_h_margin_when_content_no_arrow. It does nothing before
     * contentBinding is set. The cast assumes the parent supplies MarginLayoutParams and throws
     * otherwise.
     */
    private fun adjustLayout(width: Int) {
        val root = contentBinding?.rootLayout ?: return
        val params = root.layoutParams as ViewGroup.MarginLayoutParams
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.leftMargin =
            Core.context().resources.getDimensionPixelSize(Dimens.biz_im_h_margin_when_content_no_arrow)
        params.rightMargin =
            Core.context().resources.getDimensionPixelSize(Dimens.biz_im_h_margin_when_content_no_arrow)
        root.layoutParams = params
    }
}
