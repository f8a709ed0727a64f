package app.emptystate

import android.content.res.Resources
import app.R

/**
 * Page config of the emoji panel, one per page type (EmojiPageLayout / EmojiCustomPageLayout:
 * type 2 -> DEFAULT_EMOJI, 3 -> GIF, any other -> SMALL_EMOJI): grid, item layout, and the bubble
 * that a long press shows (BubbleCallback / EmojiBubbleTip). Written from its callers.
 */
enum class EmojiConfig(
    /** Grid columns of the page. */
    @JvmField val spanCount: Int,
    paddingTopDp: Int,
    paddingBottomDp: Int,
    /** Item layout of the page's emoji. */
    @JvmField val large: Int,
    /** Whether an emoji's name shows under it and in its bubble. */
    @JvmField val showName: Boolean,
    /** Grid columns of the header's custom-emoji list. */
    @JvmField val headerMark: Int,
    /** 2 when the header lists the user's own emoji. */
    @JvmField val isListenerPanel: Int,
    /** Bubble mode: 1 shifts the bubble 30dp. */
    @JvmField val mode: Int,
    @JvmField val layoutRes: Int,
    @JvmField val widthRes: Int,
    @JvmField val heightRes: Int,
    @JvmField val contentBackgroundRes: Int,
) {
    DEFAULT_EMOJI(4, 12, 12, R.layout.biz_input_widget_geng_item, true, 4, 2, 0,
        R.layout.biz_tie_comment_emoji_bubble, R.dimen.bubble_tip_pgc_subscribe_info_width,
        R.dimen.bubble_tip_pgc_subscribe_info_width, R.drawable.biz_tie_comment_geng_bubble),
    GIF(4, 12, 12, R.layout.biz_input_widget_geng_item, false, 4, 0, 1,
        R.layout.biz_tie_comment_geng_bubble, R.dimen.bubble_tip_pgc_subscribe_info_width_geng,
        R.dimen.bubble_tip_pgc_subscribe_info_width_geng, R.drawable.biz_tie_comment_geng_bubble),
    SMALL_EMOJI(7, 8, 8, R.layout.biz_input_widget_emoji_item, false, 7, 0, 0,
        R.layout.biz_tie_comment_custom_bubble, R.dimen.bubble_tip_pgc_subscribe_info_width,
        R.dimen.bubble_tip_pgc_subscribe_info_width, R.drawable.biz_tie_comment_geng_bubble);

    @JvmField val paddingTop: Int = (paddingTopDp * Resources.getSystem().displayMetrics.density).toInt()
    @JvmField val paddingBottom: Int = (paddingBottomDp * Resources.getSystem().displayMetrics.density).toInt()

    /** Scene of the page that uses this config last (2: no bubble on small emoji). */
    @JvmField var scene: Int = 0
}
