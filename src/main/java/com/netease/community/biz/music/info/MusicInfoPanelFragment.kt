/*
 * Shows one music item's details in a page panel and lets the user toggle its favorite state.
 * show() puts the bean and a playing flag into the fragment's arguments, and onViewCreated reads
 * them back to bind the layout and start or stop the animation. A click on the action button asks
 * MusicFavoriteHelper to toggle the favorite. The view only changes when the "key_favorite" cache
 * event comes back through onListenerChange, which is registered from onCreate until onDestroy.
 */
package com.netease.community.biz.music.info

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.databinding.MusicVideoItemBinding
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import analytics.GalaxyReporter
import comment.publish.api.FavoriteData
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.music.select.MusicFavoriteHelper
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.biz.video.MusicVideoBean
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.Support
import topbar.SectionBuilder

class MusicInfoPanelFragment: BaseVDBFragment<MusicVideoItemBinding>() {
    companion object {
        private const val KEY_MUSIC_INFO = "key_music_info";
        private const val KEY_MUSIC_STATE = "key_music_state";

        /**
         * A null context returns before anything is built. With a context that is not a
         * FragmentActivity, the fragment is created but never shown.
         */
        fun show(context: Context?, musicInfo: MusicVideoBean, isPlaying: Boolean) {
            if (context == null) return

            val b = Bundle()
            b.putSerializable(KEY_MUSIC_INFO, musicInfo)
            b.putBoolean(KEY_MUSIC_STATE, isPlaying)
            // The bundle becomes the fragment's arguments, which onViewCreated reads back.
            val fragment = Fragment.instantiate(context, MusicInfoPanelFragment::class.java.name, b)
            if(context is FragmentActivity){
                PagePanelHelper.FACTORY.newPanel(context.supportFragmentManager, fragment as MusicInfoPanelFragment, b, null)
            }
        }
    }

    private var musicInfo: MusicVideoBean? = null
    /**
     * Defaults to true, but onViewCreated always overwrites it from the arguments.
     */
    private var playing = true

    override fun createTopBar(): SectionBuilder? {
        return null
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.layout_music_info_panel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeping the listener for the fragment's whole life lets the panel hear the result of its
        // own favorite toggles.
        Support.getInstance().cacheProvider.addListener("key_favorite", this)
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("key_favorite", this)
        super.onDestroy()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if ("key_favorite" == key && value is FavoriteData) {
            // Events for other music ids are ignored. The bean is changed in place and the button
            // is rebuilt from it.
            if (musicInfo?.musicId == value.rawContentId) {
                musicInfo?.favStatus = value.rawFavoriteStatus
                refreshFavoriteState()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the bean stored by show(). The non-null cast throws if that argument is absent.
        musicInfo = arguments?.getSerializable(KEY_MUSIC_INFO) as MusicVideoBean
        // The true fallback applies only when there are no arguments; a missing key inside them
        // reads as false.
        playing = arguments?.getBoolean(KEY_MUSIC_STATE) ?: true
        binding.setMusicVideoBean(musicInfo)
        binding.cover.setOnClickListener {
            dismissPanel()
        }
        if (playing) {
            binding.animation.playAnimation()
        } else {
            binding.animation.cancelAnimation()
        }
        refreshFavoriteState()
        binding.actionButton.setOnClickListener {
            onFavoriteClicked()
        }
    }

    private fun dismissPanel() {
        with(PagePanelHelper) { dismissParentPanel() }
    }

    private fun onFavoriteClicked() {
        // Reports the state the click moves to, so an item that is not yet favorited reports true.
        // This method never updates the view itself.
        GalaxyReporter.reportCollectWithExtra(musicInfo?.musicId ?: "", "music", !(musicInfo?.isFaved() ?: false), musicInfo?.replyid ?: "")
        MusicFavoriteHelper.toggleFavoriteById(musicInfo?.musicId, musicInfo?.isFaved())
    }

    private fun refreshFavoriteState() {
        binding.setMusicVideoBean(musicInfo)
        // With a null bean, selected and colour fall back to unfavorited. The icon check below
        // uses == false, so a null bean hides the icon.
        binding.actionButton.isSelected = musicInfo?.isFaved() ?: false
        // The icon is only shown while the music is not yet favorited
        binding.actionButton.getImageView()?.visibility = if (musicInfo?.isFaved() == false) View.VISIBLE else View.GONE
        binding.actionButton.setTextColor(if (musicInfo?.isFaved() ?: false) ColorRes2.bee_Black99 else ColorRes2.bee_Black33_nodark)
        // Applies the new bean to the bound views at once instead of waiting for the next frame.
        binding.executePendingBindings()
    }
}
