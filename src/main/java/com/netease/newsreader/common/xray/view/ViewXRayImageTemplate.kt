/*
 * Shows a horizontal row of identical rounded placeholder cards, sized and spaced from XML
 * attributes or from defaults held in the companion. The constructor reads the attributes, applies
 * gravity and horizontal padding, then builds the cards. The width, height, spacing and count
 * setters store the new value and rebuild every card, while the gravity setter only updates the
 * container's gravity. Cards get a fixed width when the card width is positive; otherwise they
 * share the row's free width equally through layout weight.
 */
package com.netease.newsreader.common.xray.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.res.ResourceIds as AppStrings
import app.res.DrawableIds
import app.res.StyleableIds
import app.util.res.dpToPxRounded

/**
 * Description: 图片卡片模板 View，用于 XRay 图片卡片占位
 *
 */
class ViewXRayImageTemplate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Number of cards built; zero or a negative value gives an empty row, because the build loop
     * then runs no iterations.
     */
    private var cardCount: Int = 6

    /**
     * A value of zero or less switches the cards from a fixed width to equal weighted sharing of
     * the row width.
     */
    private var cardWidth: Int = defaultCardWidth

    private var cardHeight: Int = defaultCardHeight

    private var cardSpacing: Int = defaultCardSpacing

    private var cardGravity: Int = defaultCardGravity

    /**
     * Horizontal padding is applied once in the constructor and has no setter, so it comes only
     * from XML or the default.
     */
    private var paddingStart: Int = defaultPaddingStart
    private var paddingEnd: Int = defaultPaddingEnd

    /**
     * Top and bottom margins given to every card; like the padding, they can be set only from XML.
     */
    private var marginTop: Int = defaultMarginTop
    private var marginBottom: Int = defaultMarginBottom

    init {
        orientation = HORIZONTAL

        // 0. read xml
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                StyleableIds.XRayImageTemplateView
            )
            // The finally block recycles the TypedArray even if a read throws, which returns it to
            // the framework's pool.
            try {
                cardCount = typedArray.getInt(
                    StyleableIds.XRayImageTemplateView_xrayCardCount,
                    6
                )

                cardWidth = typedArray.getDimensionPixelSize(
                    StyleableIds.XRayImageTemplateView_xrayCardWidth,
                    defaultCardWidth
                )
                cardHeight = typedArray.getDimensionPixelSize(
                    StyleableIds.XRayImageTemplateView_xrayCardHeight,
                    defaultCardHeight
                )
                cardSpacing = typedArray.getDimensionPixelSize(
                    StyleableIds.XRayImageTemplateView_xrayCardSpacing,
                    defaultCardSpacing
                )

                paddingStart = typedArray.getDimensionPixelSize(
                    StyleableIds.XRayImageTemplateView_xrayPaddingStart,
                    defaultPaddingStart
                )
                paddingEnd = typedArray.getDimensionPixelSize(
                    StyleableIds.XRayImageTemplateView_xrayPaddingEnd,
                    defaultPaddingEnd
                )

                cardGravity = typedArray.getInt(
                    StyleableIds.XRayImageTemplateView_xrayGravity,
                    defaultCardGravity
                )
                marginTop = typedArray.getDimensionPixelSize(
                    StyleableIds.XRayImageTemplateView_xrayMarginTop,
                    defaultMarginTop
                )
                marginBottom = typedArray.getDimensionPixelSize(
                    StyleableIds.XRayImageTemplateView_xrayMarginBottom,
                    defaultMarginBottom
                )
            } finally {
                typedArray.recycle()
            }
        }

        // 1. config gravity
        gravity = cardGravity

        // 2. config padding
        setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)

        // 3. init cards
        rebuildCards()
    }

    /**
     * Rebuilds only when the count actually changes, so repeated calls with the same value keep
     * the existing card views.
     */
    fun setCardCount(count: Int) {
        if (cardCount != count) {
            cardCount = count
            rebuildCards()
        }
    }

    /**
     * Gravity affects only how the container positions its children, so the cards are kept rather
     * than rebuilt.
     */
    fun setCardGravity(value: Int) {
        if (cardGravity != value) {
            cardGravity = value
            gravity = value
        }
    }

    fun setCardHeight(height: Int) {
        if (cardHeight != height) {
            cardHeight = height
            rebuildCards()
        }
    }

    fun setCardSpacing(spacing: Int) {
        if (cardSpacing != spacing) {
            cardSpacing = spacing
            rebuildCards()
        }
    }

    fun setCardWidth(width: Int) {
        if (cardWidth != width) {
            cardWidth = width
            rebuildCards()
        }
    }

    /**
     * Discards all child views and creates cardCount new ones, so anything set on the old cards is
     * lost on each rebuild.
     */
    private fun rebuildCards() {
        removeAllViews()

        val count = cardCount
        for (index in 0 until count) {
            val card = View(this.context)
            // 1. set drawable
            card.setBackgroundResource(DrawableIds.base_xray_round_rectangle_33)
            // 2. tag for xray
            card.tag = card.context.getString(AppStrings.xray_comp_tag_round_rectangle)

            // Example: with width 0, three cards, spacing 8 px and 300 px of inner width, the two
            // margins take 16 px and LinearLayout splits the remaining 284 px by equal weight,
            // about 94 px per card.
            val params = if (cardWidth > 0) {
                // 【固定宽度模式】
                // 如果设置了宽度，我们就用具体的宽度，并且 weight 必须为 0
                LayoutParams(cardWidth, cardHeight)
            } else {
                // 【自适应/等分模式】
                // 如果宽度<=0，我们让它根据父容器的宽度进行"分配"
                // LayoutParams(width, height, weight)
                // 这里的 width 传 0，是为了配合 weight 使用
                LayoutParams(0, cardHeight, 1.0f)
            }
            // Spacing goes before every card except the first, so N cards have N - 1 gaps and none
            // at the start of the row.
            if (index > 0) {
                params.marginStart = cardSpacing
            }

            // add vertical margin
            params.topMargin = marginTop
            params.bottomMargin = marginBottom

            addView(card, params)
        }
    }

    companion object {
        private val defaultCardWidth = 0
        /**
         * The dp defaults are converted to pixels once, when the companion is first initialised.
         */
        private val defaultCardHeight = 69.dpToPxRounded()
        private val defaultCardSpacing = 8.dpToPxRounded()
        private val defaultPaddingStart = 16.dpToPxRounded()
        private val defaultPaddingEnd = 16.dpToPxRounded()
        private val defaultCardGravity = Gravity.CENTER_VERTICAL

        // margin default
        private val defaultMarginTop = 0
        private val defaultMarginBottom = 0
    }

}
