/*
 * Shows one media preview, an image or a video cover, with an optional count and two side views
 * for multi-item media. The constructor inflates the layout through data binding and positions the
 * side views. Their top margins depend on the media container's width, so they are set at once if
 * the container is already laid out, or else after its next layout pass. bindMedia chooses which
 * parts are visible from the item's content and the count.
 */
package com.netease.community.biz.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.netease.community.modules.card.card_api.bean.EntrySubItem
import com.netease.newsreader.common.base.view.ThemeRelativeLayout

import app.databinding.RankCardBaseBinding
import res.AppLayouts

@StabilityInferred(parameters = 0)
class ListEncyEntryMediaView : ThemeRelativeLayout {

    private lateinit var dataBinding: RankCardBaseBinding

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding()
    }

    /**
     * The side views' top margins are 46% and 25% of mediaContainer's width. A container 300px
     * wide gives margins of 138px and 75px.
     */
    private fun initBinding() {
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            AppLayouts.biz_list_ency_entry_media_view_layout,
            this,
            true
        )

        val mediaContainer = dataBinding.mediaContainer

        // Right after inflation inside the constructor the container may not have been measured
        // yet, in which case its width would not be usable.
        if (mediaContainer.isLaidOut && !mediaContainer.isLayoutRequested) {
            val bgViewHeight = mediaContainer.width
            val bgViewHeightFloat = bgViewHeight.toFloat()
            val layoutLeftP = (0.46f * bgViewHeightFloat).toInt()
            var layoutParams =
                dataBinding.leftThemeView.layoutParams as? ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.topMargin = layoutLeftP
            }
            dataBinding.leftThemeView.layoutParams = layoutParams
            val layoutRightP = (0.25f * bgViewHeightFloat).toInt()
            layoutParams = dataBinding.rightThemeView.layoutParams as? ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.topMargin = layoutRightP
            }
            dataBinding.rightThemeView.layoutParams = layoutParams
        } else {
            // 尚未完成布局时，等下一次布局后再按宽度调整上边距
            mediaContainer.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first means the margins are computed only once, and
                    // later layout changes do not recompute them.
                    v.removeOnLayoutChangeListener(this)
                    val bgViewHeight = v.width
                    val bgViewHeightFloat = bgViewHeight.toFloat()
                    val layoutLeftP = (0.46f * bgViewHeightFloat).toInt()
                    var layoutParams =
                        dataBinding.leftThemeView.layoutParams as? ConstraintLayout.LayoutParams
                    if (layoutParams != null) {
                        layoutParams.topMargin = layoutLeftP
                    }
                    dataBinding.leftThemeView.layoutParams = layoutParams
                    val layoutRightP = (0.25f * bgViewHeightFloat).toInt()
                    layoutParams =
                        dataBinding.rightThemeView.layoutParams as? ConstraintLayout.LayoutParams
                    if (layoutParams != null) {
                        layoutParams.topMargin = layoutRightP
                    }
                    dataBinding.rightThemeView.layoutParams = layoutParams
                }
            })
        }

    }

    /**
     * Image info takes precedence over video info when both are present. Only the video branch
     * shows closeImage. If neither is present, the media container is hidden and the title text is
     * shown.
     */
    fun bindMedia(itemData: EntrySubItem?, mediaCount: Int?) {
        when {
            itemData?.imageInfo != null -> {
                dataBinding.mediaContainer.visibility = VISIBLE
                dataBinding.titleText.visibility = GONE
                dataBinding.rankImage.loadImage(itemData.imageInfo?.url)
                dataBinding.closeImage.visibility = GONE
                // A null count shows empty text rather than "null".
                dataBinding.scoreText.text = "${mediaCount ?: ""}"
            }

            itemData?.videoInfo != null -> {
                dataBinding.mediaContainer.visibility = VISIBLE
                dataBinding.titleText.visibility = GONE
                dataBinding.rankImage.loadImage(itemData.videoInfo?.cover)
                dataBinding.closeImage.visibility = VISIBLE
                dataBinding.scoreText.text = "${mediaCount ?: ""}"
            }

            else -> {
                dataBinding.mediaContainer.visibility = GONE
                dataBinding.titleText.visibility = VISIBLE
            }
        }
        // The side views and count show only when the count is above 1; a null count counts as 1
        // and hides them. When the media container is hidden, their visibility is left as it was.
        if (dataBinding.mediaContainer.visibility == VISIBLE) {
            if ((mediaCount ?: 1) > 1) {
                dataBinding.leftThemeView.visibility = VISIBLE
                dataBinding.rightThemeView.visibility = VISIBLE
                dataBinding.scoreText.visibility = VISIBLE
            } else {
                dataBinding.leftThemeView.visibility = GONE
                dataBinding.rightThemeView.visibility = GONE
                dataBinding.scoreText.visibility = GONE
            }
        }
    }
}
