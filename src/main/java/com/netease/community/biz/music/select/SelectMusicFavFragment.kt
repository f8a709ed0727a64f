/*
 * Shows the user's favorited music in a three-column grid so one track can be picked while editing
 * a music album. Pages load by offset, and the track matching the editor's current music is
 * flagged as playing. State stays in sync through three cache-provider keys: the fragment listens
 * to them between onCreate and onDestroy. When a cell is toggled, FavItemListener posts the select
 * or unselect key, and this fragment's onListenerChange then updates the isPlaying flags, so a
 * toggle goes out through the cache provider and back in. Pull-to-refresh is off, and the empty
 * and error views use theme style 2.
 */
package com.netease.community.biz.music.select

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.volley.BaseRequest
import app.request2.RequestDefine
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import app.util3.JsonUtils
import comment.publish.api.FavoriteInfo
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditViewModel
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.support.Support
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import adapter.ListAdapter2

class SelectMusicFavFragment : BaseRequestListFragment<MusicInfo, SelectMusicResponseBean, Void>() {

    /**
     * Scoped to the host activity, so it holds the music the album editor currently has chosen.
     */
    private val albumEditViewModel: MusicAlbumEditViewModel by activityViewModels()

    private val itemListener: FavItemListener by lazy {
        FavItemListener()
    }

    override fun loadLocalData(): SelectMusicResponseBean? {
        return null
    }

    override fun bindAdapterData(adapter: ListAdapter2<MusicInfo, Void>?, response: SelectMusicResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        // This only ever sets isPlaying to true, on items whose musicId equals the editor's
        // current music; every other item keeps whatever the parsed response gave it.
        response?.data?.items?.forEach {
            if (it.musicId == albumEditViewModel.getMusicInfo()?.musicId) {
                it.isPlaying = true
            }
        }
        adapter?.setItems(response?.data?.items, isRefresh)
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // Pull-to-refresh is off, so after the first load the list changes only through load-more,
        // a retry or a favorite event below.
        setPullRefreshEnabled(false)
        recyclerView.addItemDecoration(createItemDecoration())
    }


    override fun createDataAdapter(): ListAdapter2<MusicInfo, Void> {
        return SelectMusicAdapter(tracker, itemListener, "fav")
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // 以下类型的条目占满整行
                override fun getSpanSize(position: Int): Int {
                    // Item types 10001, 10000 and 1 span all three columns; every other type takes
                    // one column, which gives three music cells per row.
                    return if (adapter.getItemViewType(position) == 10001) {
                        3
                    } else if (adapter.getItemViewType(position) == 10000) {
                        3
                    } else if (adapter.getItemViewType(position) == 1) {
                        3
                    } else {
                        1
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each key registered here must be removed in onDestroy with the same key, or the provider
        // keeps calling a destroyed fragment.
        Support.getInstance().cacheProvider.addListener("key_favorite", this)
        Support.getInstance().cacheProvider.addListener("key_selected_music", this)
        Support.getInstance().cacheProvider.addListener("key_unselected_music", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().cacheProvider.removeListener("key_favorite", this)
        Support.getInstance().cacheProvider.removeListener("key_selected_music", this)
        Support.getInstance().cacheProvider.removeListener("key_unselected_music", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        if (key == "key_favorite" && type == 3 && value is FavoriteInfo) {
            // A status of 1 reloads the whole list from offset 0; any other status removes the
            // item locally without a request.
            if (value.favoriteStatus == 1) {
                requestData(true)
            } else {
                // The scan keeps the last match, so if a musicId appears twice, only its later
                // copy is removed.
                var index = -1
                adapter?.items?.forEachIndexed { i, musicInfo ->
                    if (musicInfo.musicId == value.contentId) {
                        index = i
                    }
                }
                if (index >= 0) {
                    adapter?.removeItem(index)
                }
                // Removing the last remaining item switches to the empty view right away, without
                // a new request.
                if (adapter?.isDataEmpty() == true) {
                    updateEmptyView(true)
                }
            }
        } else if (key == "key_selected_music" && value is MusicInfo) {
            // Keeps a single selection: every playing item is cleared and the matching one is set.
            // An item that is both playing and matching ends up true, and notifyItemChanged is
            // called for it twice.
            adapter.items?.forEachIndexed { i, musicInfo ->
                if (musicInfo.isPlaying == true) {
                    musicInfo.isPlaying = false
                    adapter.notifyItemChanged(i)
                }
                if (musicInfo.musicId == value.musicId) {
                    musicInfo.isPlaying = true
                    adapter.notifyItemChanged(i)
                }
            }
        } else if (key == "key_unselected_music" && value is MusicInfo) {
            // Clears only the matching item; other flags stay as they are.
            adapter.items?.forEachIndexed { i, musicInfo ->
                if (musicInfo.musicId == value.musicId) {
                    musicInfo.isPlaying = false
                    adapter.notifyItemChanged(i)
                }
            }
        }
    }

    override fun hasUsablePage(response: SelectMusicResponseBean?): Boolean {
        // A page counts as usable only when it has at least one item; null data or an empty list
        // both fail.
        return !response?.data?.items.isNullOrEmpty()
    }

    override fun hasMoreData(response: SelectMusicResponseBean?): Boolean {
        // More pages are assumed whenever the response code check passes, whatever the item count.
        return ResponseCodeChecker.isSuccessNgCode(response)
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        val stateController = StateViewController(viewStubInRoot, DrawableIds.icon_music_empty, ResourceIds.no_fav_music, ResourceIds.go_music_library, object : StateViewController.StateClickAdapter() {
            override fun onButtonClick(view: View?) {
                // The empty-state button sends the user to the music library page through the app
                // router.
                AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-music-library&__themeType=dark")
            }
        }, false)
        stateController.setThemeStyle(2)
        return stateController
    }

    override fun updateEmptyView(show: Boolean) {
        super.updateEmptyView(show)
        if (show) {
            // The text style is applied each time the empty view is shown, after the base class
            // has shown it.
            emptyViewStrategy?.stateView?.setTextStyle(11F, 13F, ColorRes2.bee_Black99_nodark,
                    ColorRes2.bee_Black33_nodark, DrawableIds.news_music_empt_btn_bg, true)
        }
    }

    override fun createErrorView(viewStubInRoot: ViewStub?): StateViewController {
        val stateController = StateViewController(viewStubInRoot, DrawableIds.icon_error_no_dark,
                ResourceIds.news_base_empty_error_net_title2, ResourceIds.news_base_empty_error_net_btn_text,
                object : StateViewController.StateClickAdapter() {
                    override fun onButtonClick(view: View) {
                        // Retry reloads from offset 0, the same as a favorite being added.
                        requestData(true)
                    }

                    override fun onStyleUpdate(stateView: View?) {
                        super.onStyleUpdate(stateView)
                        if (stateView is CommonStateView) {
                            stateView.stateViewBtn.setTextColor(Core.context().getColor(ColorRes2.bee_BlackDD_nodark))
                            stateView.stateViewBtn.setBackgroundResource(DrawableIds.news_music_error_btn_bg)
                            stateView.stateViewTitle.setTextColor(Core.context().getColor(ColorRes2.bee_Black99_nodark))
                        }
                    }
                })
        stateController.setThemeStyle(2)
        return stateController
    }

    override fun getCacheStrategy(): RefreshState {
        // No cached pages are used; loadLocalData also returns null, so the first content always
        // comes from the network.
        return FixedRefreshState.create(false, false)
    }

    override fun createRequest(isRefresh: Boolean): BaseRequest<SelectMusicResponseBean>? {
        val offset: Int
        // 刷新时从0开始，否则为当前数据长度
        offset = if (isRefresh) {
            0
        } else {
            adapter?.items?.size ?: 0
        }
        val request = RequestDefine.getTabList(offset, 1)
        return BodyRequest(request, SelectMusicResponseParser(), null)
    }

    private class SelectMusicResponseParser : Parser2<SelectMusicResponseBean> {
        override fun parse(jsonStr: String): SelectMusicResponseBean? {
            // A parse failure is left to JsonUtils; a null bean makes hasUsablePage false.
            return JsonUtils.fromJsonClass(jsonStr, SelectMusicResponseBean::class.java)
        }
    }

    protected fun createItemDecoration(): RecyclerView.ItemDecoration {
        return MusicGridItemDecoration()
    }

    class FavItemListener : MusicSelectListener {
        /**
         * Nothing is done per bound cell.
         */
        override fun onItemBound(musicInfo: MusicInfo?, itemView: SelectMusicItemView?) {

        }

        override fun onSelectToggle(musicInfo: MusicInfo?) {
            // The key is chosen from the item's current flag: a playing item sends the unselect
            // key and any other sends the select key. The flag itself is changed only when the
            // fragment receives that event.
            Support.getInstance().cacheProvider.notifyChangeDetailed(if (musicInfo?.isPlaying == true) "key_unselected_music" else "key_selected_music", 0, 0, musicInfo)
        }
    }
}
