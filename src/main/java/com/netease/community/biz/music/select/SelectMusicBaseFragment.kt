/*
 * Base for music selection lists that keeps the rows in sync with app-wide events from the cache
 * provider. It listens to four keys from onCreate to onDestroy. Each handler walks the adapter
 * items, changes the matching MusicInfo in place and calls notifyItemChanged for that row.
 * Favorite events update favStatus, a selection moves the playing flag to one item, and unselect
 * or local delete clear that flag.
 */
package com.netease.community.biz.music.select

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditViewModel
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.support.Support
import comment.publish.api.FavoriteInfo

abstract class SelectMusicBaseFragment : BaseRequestListFragment<MusicInfo, SelectMusicResponseBean, Void>() {

    /**
     * Scoped to the host activity, so other fragments there that use activityViewModels share this
     * instance.
     */
    private val viewModel: MusicAlbumEditViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Support.getInstance().cacheProvider.addListener("key_favorite", this)
        Support.getInstance().cacheProvider.addListener("key_selected_music", this)
        Support.getInstance().cacheProvider.addListener("key_unselected_music", this)
        Support.getInstance().cacheProvider.addListener("key_delete_local_music", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().cacheProvider.removeListener("key_favorite", this)
        Support.getInstance().cacheProvider.removeListener("key_selected_music", this)
        Support.getInstance().cacheProvider.removeListener("key_unselected_music", this)
        Support.getInstance().cacheProvider.removeListener("key_delete_local_music", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // Favorite changes are handled only for type 3 with a FavoriteInfo value; other types or
        // value classes are ignored.
        if ("key_favorite" == key && type == 3) {
            if (value is FavoriteInfo) {
                if (adapter?.items != null) {
                    // Every row with a matching id is updated, so duplicate ids all get the new
                    // status.
                    for ((index, v) in adapter.items.withIndex()) {
                        v as MusicInfo
                        if (v.musicId == value.contentId) {
                            v.favStatus = value.favoriteStatus
                            getAdapter()?.notifyItemChanged(index)
                        }
                    }
                }
            }
        } else if ("key_selected_music" == key) {
            if (value is MusicInfo) {
                if (adapter.items != null) {
                    for ((index, e: MusicInfo) in adapter.items.withIndex()) {
                        // Any playing row is cleared before the match is marked. Example: rows A
                        // (playing) and B; selecting B sets A false and B true, with one
                        // notification each.
                        if (e.isPlaying == true) {
                            e.isPlaying = false
                            adapter.notifyItemChanged(index)
                        }
                        if (e.musicId == value.musicId) {
                            e.isPlaying = true
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        } else if ("key_unselected_music" == key) {
            if (value is MusicInfo) {
                if (adapter.items != null) {
                    // Only matching rows stop playing; the others keep their state.
                    for ((index, e: MusicInfo) in adapter.items.withIndex()) {
                        if (e.musicId == value.musicId) {
                            e.isPlaying = false
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }else if ("key_delete_local_music" == key) {
            if (value is MusicInfo) {
                if (adapter.items != null) {
                    // A deleted local track is only marked as not playing here; its row stays in
                    // the list.
                    for ((index, e: MusicInfo) in adapter.items.withIndex()) {
                        if (e.musicId == value.musicId) {
                            e.isPlaying = false
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    companion object

}
