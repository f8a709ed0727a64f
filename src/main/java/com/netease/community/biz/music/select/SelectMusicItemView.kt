/*
 * Renders one selectable music tile. bindMusic fills in the cover, the name, the label and an
 * mm:ss duration. It then shows or hides the playing mask, the favorite action, the delete title
 * and the footer, based on play state and page type. The header background uses a color cached on
 * the MusicInfo, or else a color picked asynchronously from the cover's palette and then cached.
 * bindMusic reads the page type and the delete listener, so set both before binding.
 */
package com.netease.community.biz.music.select

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import analytics.GalaxyReporter
import com.netease.community.biz.music.MusicInfo
import com.netease.community.utils.PaletteUtils
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.databinding.MusicSelectItemBinding
import app.res.DrawableIds

class SelectMusicItemView constructor(context: Context?, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val binding = MusicSelectItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read only inside bindMusic, so a listener set afterwards reaches the title only on the next
     * bind.
     */
    private var deleteListener: OnClickListener? = null

    /**
     * Picks between the LOCAL visibility rules and the default rules in bindMusic, and starts as
     * NORMAL.
     */
    private var pageType = SelectMusicPageType.NORMAL

    fun bindMusic(musicInfo: MusicInfo?) {

        binding.coverImage.loadImage(musicInfo?.cover)
        // The cover is kept as the image tag so the async palette callback can check that the view
        // was not rebound to another song.
        binding.coverImage.setTag(musicInfo?.cover)
        binding.countText.setText(musicInfo?.musicName)

        binding.subtitleText.setText(musicInfo?.label)
        binding.subtitleText.setVisible(!TextUtils.isEmpty(musicInfo?.label))

        // Length is in seconds, and a null length counts as 0. For example, 125 gives min 2 and
        // sec 5, shown as 02:05. 3725 gives 62:05, because minutes are never folded into hours.
        val totalSecond = musicInfo?.length ?: 0L
        val min = totalSecond / 60
        val sec = totalSecond % 60

        val minStr = if (min < 10) "0${min}" else min.toString()
        val secStr = if (sec < 10) "0${sec}" else sec.toString()

        binding.durationText.setText(String.format("$minStr:$secStr"))

        // A zero length hides the duration. The tag container stays only when a label or a
        // duration exists, and the divider only when both show.
        binding.durationText.setVisible(min + sec > 0)
        binding.tagContainer.setVisible(min + sec > 0 || !TextUtils.isEmpty(musicInfo?.label))
        binding.dividerView.setVisible(!TextUtils.isEmpty(musicInfo?.label) && min + sec > 0)

        binding.maskView.setVisible(musicInfo?.isPlaying == true)
        binding.playContainer.setVisible(musicInfo?.isPlaying == true)

        // Local songs get no favorite action. The playing item shows the title, which carries the
        // delete listener, and every other item shows the footer.
        if (pageType == SelectMusicPageType.LOCAL) {
            binding.actionContainer.setVisible(false)
            binding.titleText.setVisible(musicInfo?.isPlaying == true)
            binding.footerContainer.setVisible(musicInfo?.isPlaying != true)
        } else {
            // Elsewhere, the favorite action replaces the footer only for the playing item whose
            // favEnable is true, and the title is always hidden.
            val showAction = musicInfo?.isPlaying == true && musicInfo.favEnable == true
            binding.actionContainer.setVisible(showAction)
            binding.footerContainer.setVisible(!showAction)
            binding.titleText.setVisible(false)
        }

        binding.iconText.setText(if (musicInfo?.isFavored() == true) "已收藏" else "收藏")

        // Listeners are set again on each bind, so a recycled view acts on its current MusicInfo.
        binding.actionContainer.setOnClickListener { onFavoriteClick(musicInfo, it) }
        binding.titleText.setOnClickListener(deleteListener)
        binding.iconText.setImageSrc(if (musicInfo?.isFavored() == true) DrawableIds.biz_reply_favorite_icon_collection_select else DrawableIds.biz_music_favorite_icon_collection_unselect)

        setBgColor(musicInfo)
    }

    /**
     * A cached color is applied at once. Otherwise the palette is loaded, and its first color is
     * applied and stored on the MusicInfo.
     */
    private fun setBgColor(info: MusicInfo?) {

        if (info?.cachedBgColor != null) {
            val drawable = GradientDrawable()
            drawable.cornerRadius = ScreenUtils.dp2px(7f)
            // The cache holds the color as a decimal Int string, which toInt parses back. A parse
            // failure is swallowed and leaves the old background in place.
            try {
                // translucent black when no cached color is available
                drawable.setColor(info.cachedBgColor?.toInt() ?: 0x30000000)
                binding.headerContainer.background = drawable
            } catch (e: Exception) {}
            return
        }
        PaletteUtils.getInstance().loadPaletteColors(info?.cover, PaletteUtils.AdjustColorType.NORMAL, object : PaletteUtils.ColorsReadyListener {
            override fun onColorsReady(colors: IntArray?, imageDrawable: Drawable?) {

                if (colors == null) return

                try {
                    val context = context
                    // Only a FragmentActivity context gets the color. A finishing or destroyed
                    // activity skips the update.
                    if (context is FragmentActivity) {
                        if (context.isFinishing || context.isDestroyed) return
                        if (binding.root == null) {
                            return
                        } else {
                            // only apply when the view still shows the same cover
                            if (binding.coverImage.tag == info?.cover) {
                                val drawable = GradientDrawable()
                                drawable.cornerRadius = ScreenUtils.dp2px(7f)
                                drawable.setColor(colors[0])
                                binding.headerContainer.background = drawable
                                // Caching the first color lets the next bind of this item take the
                                // synchronous branch.
                                info?.cachedBgColor = colors[0].toString()
                            }
                        }
                    }
                } catch (e: Exception) {}

            }
        })
    }

    private fun onFavoriteClick(info: MusicInfo?, view: View) {
        // This runs before the toggle, so the flag reads the old state: true means this click adds
        // a favorite.
        GalaxyReporter.reportCollect(info?.musicId, "music", info != null && !info.isFavored())
        MusicFavoriteHelper.toggleFavorite(info)
    }

    fun setDeleteClickListener(listener: OnClickListener) {
        deleteListener = listener
    }

    fun setPageType(type: SelectMusicPageType) {
        pageType = type;
    }

}
