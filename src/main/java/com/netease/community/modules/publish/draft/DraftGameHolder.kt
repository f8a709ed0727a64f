/*
 * Shows a draft of a generated game as a feed card with its bottom area hidden, using
 * DraftNewsHolder's shared draft-time and delete row and extra layers over the cover image. On
 * first bind, ensureOverlayViews builds a blurred cover copy, a tint layer, a centred state panel
 * and a corner tag inside the image's FrameLayout. Later binds only toggle those views.
 * bindGameState picks the generating, failed or ready look from gameInfo.status. For the first two
 * it sizes the layers to the image and loads a blurred cover. A tap opens the game publish flow
 * when a gameId is present, and the normal draft editor otherwise.
 */
package com.netease.community.modules.publish.draft

import android.graphics.Outline
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.feed.common.FeedItemViewHolder
import com.netease.community.modules.card.card_api.bean.GameInfo
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.modules.publishnew.PublishFlowManager
import com.netease.newsreader.chat.util.refreshView
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.BlurImageLoader
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.ThemeImageView
import app.R
import app.card.holder.BaseViewHolder
import app.viper.ActionDispatcher

class DraftGameHolder(
    dispatcher: ActionDispatcher?,
    parent: ViewGroup,
) : FeedItemViewHolder(dispatcher, null, parent) {

    /**
     * Every view field starts null: draftInfoView is filled from the stub on first bind and the
     * rest by ensureOverlayViews, so later access goes through safe calls that do nothing when a
     * view was never created.
     */
    private var draftInfoView: View? = null
    private var coverMask: ImageView? = null
    private var overlayView: View? = null
    private var stateOverlay: View? = null
    private var failIcon: ThemeImageView? = null
    private var stateText: MyTextView? = null
    private var successTag: MyTextView? = null
    private var coverLoader: BlurImageLoader? = null

    private fun loadCover(coverUrl: String?) {
        if (!coverUrl.isNullOrEmpty()) {
            // A null or empty URL loads nothing, so the mask is cleared of any bitmap it held before.
            coverLoader?.loadBlurred(coverUrl, 45)
        } else {
            coverMask?.setImageDrawable(null)
        }
    }

    override fun onItemBound(data: NewsItemBean) {
        super.onItemBound(data)
        val itemBinding = binding
        itemBinding.bottomPlaceholder.setVisible(false)
        itemBinding.userInfoContainer.setVisible(false)
        itemBinding.attitudeView.setVisible(false)
        // A ViewStub can be inflated only once, so the inflated row is cached and reused when the
        // holder is rebound to another item.
        if (draftInfoView == null) {
            draftInfoView = itemBinding.extraStub.viewStub?.inflate()
        }
        DraftNewsHolder.bindDraftInfo(dispatcher, draftInfoView, data) { position }
        ensureOverlayViews()
        bindGameState(data.gameInfo)
    }

    override fun openItem(data: NewsItemBean, holder: BaseViewHolder<Any>) {
        val gameId = data.gameInfo?.gameId
        // With no gameId the item opens like any other draft; otherwise the publish flow receives
        // the docid and the whole gameInfo.
        if (gameId.isNullOrEmpty()) {
            DraftNewsHolder.openDraft(context, data)
        } else {
            PublishFlowManager.getInstance().startGamePublish(context, data.docid, data.gameInfo)
        }
    }

    private fun bindGameState(gameInfo: GameInfo?) {
        val coverInfo = gameInfo?.coverInfo
        // coverUrl is null whenever gameInfo is absent, so nothing is loaded into the cover and
        // the ready branch below is taken.
        val coverUrl = if (gameInfo != null) {
            coverInfo?.url
        } else {
            null
        }
        showCoverImage(coverUrl)
        // Any status other than generating or failed, or no gameInfo, shows the ready state.
        when (gameInfo?.status) {
            GameInfo.STATUS_GENERATING -> showGeneratingState(coverUrl)
            GameInfo.STATUS_FAILED -> showFailedState(coverUrl)
            else -> showReadyState()
        }
    }

    /**
     * Builds the layers once per holder, inside the cover image's parent. It returns early when
     * they already exist, or when that parent is not a FrameLayout; in that case every overlay
     * field stays null and the state methods change only the image itself.
     */
    private fun ensureOverlayViews() {
        if (coverMask != null) {
            return
        }
        val img = binding.img
        val parent = img.parent as? FrameLayout ?: return
        val imageIndex = parent.indexOfChild(img)
        val radius = DensityUtils.dp2px(4f)

        val mask = ImageView(context).apply {
            // The height starts at 0 and is set to the cover's measured height by syncOverlaySize
            // in the generating and failed states.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                0
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
            clipToOutline = true
            outlineProvider = DraftCoverOutlineProvider(radius)
        }
        coverMask = mask
        // Index order sets the stacking: the blurred copy goes at imageIndex + 1 and the tint at
        // imageIndex + 2, so an image at index 0 gets the copy at 1 and the tint at 2, both drawn
        // over it.
        parent.addView(mask, imageIndex + 1)

        val mask2 = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                0
            )
            setBackgroundColor(0x4D000000)
            clipToOutline = true
            outlineProvider = DraftMaskOutlineProvider(radius)
            visibility = View.GONE
        }
        overlayView = mask2
        parent.addView(mask2, imageIndex + 2)

        // 创建状态遮罩视图
        val overlay = LayoutInflater.from(context).inflate(R.layout.layout_draft_game_state_overlay, parent, false)
        stateOverlay = overlay
        failIcon = overlay.findViewById(R.id.game_fail_icon)
        stateText = overlay.findViewById(R.id.game_state_text)

        // 初始时隐藏
        overlay.apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            visibility = View.GONE
        }

        // 添加到 parent 中（在遮罩层之上）
        parent.addView(overlay)

        val m8 = DensityUtils.dp2px(8f).toInt()
        val tag = MyTextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(22f).toInt(),
                Gravity.TOP or Gravity.START
            ).apply {
                setMargins(m8, m8, 0, 0)
            }
            gravity = Gravity.CENTER
            setPadding(m8, 0, m8, 0)
            text = context.getString(R.string.draft_game_success_tag)
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(context.resources.getColor(R.color.bee_WhiteFF_nodark))
            background = context.resources.getDrawable(R.drawable.shape_draft_game_success_tag)
            visibility = View.GONE
        }
        successTag = tag
        // Appended after the state panel, so the tag is the topmost child, in the top-start corner
        // with 8dp margins.
        parent.addView(tag)

        coverLoader = BlurImageLoader(coverMask!!)
    }

    private fun showCoverImage(coverUrl: String?) {
        if (!coverUrl.isNullOrEmpty()) {
            binding.img.loadImage(coverUrl, true)
        }
    }

    /**
     * Generating and failed differ only in the fail icon and the text; both size and show the
     * blurred copy, tint and state panel, hide the tag, and load the blurred cover.
     */
    private fun showGeneratingState(coverUrl: String?) {
        syncOverlaySize()
        binding.img.refreshView()
        coverMask?.setVisible(true)
        overlayView?.setVisible(true)
        stateOverlay?.setVisible(true)
        failIcon?.setVisible(false)
        successTag?.setVisible(false)
        stateText?.setVisible(true)
        stateText?.setText(R.string.draft_game_generating)
        loadCover(coverUrl)
    }

    private fun showFailedState(coverUrl: String?) {
        syncOverlaySize()
        binding.img.refreshView()
        coverMask?.setVisible(true)
        overlayView?.setVisible(true)
        stateOverlay?.setVisible(true)
        failIcon?.setVisible(true)
        stateText?.setVisible(true)
        successTag?.setVisible(false)
        stateText?.setText(R.string.draft_game_generate_failed)
        loadCover(coverUrl)
    }

    /**
     * The ready look hides the blurred copy, tint, icon and text, but leaves the state panel
     * visible along with the success tag.
     */
    private fun showReadyState() {
        binding.img.setVisible(true)
        // 隐藏蒙层和状态
        coverMask?.setVisible(false)
        overlayView?.setVisible(false)
        failIcon?.setVisible(false)
        stateText?.setVisible(false)
        stateOverlay?.setVisible(true)
        successTag?.setVisible(true)
    }

    /**
     * Both layers are added with a height of 0, so they take the cover's measured height here. If
     * the cover is still unmeasured (height 0), it retries once in a posted runnable and leaves
     * the layers unchanged if the height is still 0.
     */
    private fun syncOverlaySize() {
        val mask = coverMask ?: return
        val cover = overlayView ?: return
        val height = binding.img.measuredHeight
        if (height > 0) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height
            )
            mask.layoutParams = params
            cover.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height
            )
            mask.requestLayout()
            cover.requestLayout()
        } else {
            binding.img.post {
                val newHeight = binding.img.measuredHeight
                if (newHeight > 0) {
                    mask.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        newHeight
                    )
                    cover.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        newHeight
                    )
                    mask.requestLayout()
                    cover.requestLayout()
                }
            }
        }
    }

    /**
     * Extends the outline by radius below the view, so the bottom corners fall outside it and only
     * the top two are clipped round. For example, radius 12 px on a 300 px view gives a rect from
     * 0 to 312. DraftMaskOutlineProvider uses the same shape for the tint layer.
     */
    class DraftCoverOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
        }
    }

    class DraftMaskOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // 高度多出一个圆角半径，只保留顶部圆角
            outline.setRoundRect(0, 0, view.width, view.height + radius.toInt(), radius)
        }
    }
}
