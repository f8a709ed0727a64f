/*
 * Shows a three-column grid of music the user has used before, loaded page by page from the
 * network with pull-to-refresh turned off. Each loaded page first marks as playing the item that
 * matches the music held by the activity-scoped MusicAlbumEditViewModel, then hands the items to
 * the adapter. Item taps go through one lazily built UsedMusicListener, which broadcasts a
 * selected or unselected event through the cache provider. Empty and error states get restyled
 * views whose buttons open the music library or retry.
 */
package com.netease.community.biz.music.select

import android.view.View
import android.view.ViewStub
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.request2.RequestDefine
import com.netease.cm.core.Core
import com.netease.community.biz.AppRouter
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditViewModel
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.support.Support
import request.helpers.ResponseCodeChecker
import app.util3.JsonUtils
import adapter.ListAdapter2
import app.net.volley.BaseRequest
import parser.Parser2
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import request.BodyRequest
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds

class SelectMusicUsedFragment : SelectMusicBaseFragment() {

    /**
     * Scoped to the activity, so it shares the current music with other fragments of that
     * activity.
     */
    private val viewModel2 by activityViewModels<MusicAlbumEditViewModel>()

    /**
     * Built once and passed to the adapter, so all items share this listener.
     */
    val selectListener by lazy { createListener() }

    private fun createListener(): MusicSelectListener {
        return UsedMusicListener()
    }

    /**
     * There is no local data, so every load comes from the network.
     */
    override fun loadLocalData(): SelectMusicResponseBean? {
        return null
    }

    override fun bindAdapterData(adapter: ListAdapter2<MusicInfo, Void>?, response: SelectMusicResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        // This only sets isPlaying to true, so non-matching items keep whatever flag the parser
        // gave them.
        response?.data?.items?.forEach {
            if (it.musicId == viewModel2.getMusicInfo()?.musicId) {
                it.isPlaying = true
            }
        }
        adapter?.setItems(response?.data?.items, isRefresh)
    }

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // With pull refresh off, reloads come only from the error view's retry or from paging.
        setPullRefreshEnabled(false)
        recyclerView.addItemDecoration(createItemDecoration())
    }

    override fun createDataAdapter(): ListAdapter2<MusicInfo, Void> {
        return SelectMusicAdapter(tracker, selectListener, "used")
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {

        val gridManager = GridLayoutManager(context, 3)

        // special view types take the whole row
        gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (adapter.getItemViewType(position) == 10001) {
                    return 3
                }
                if (adapter.getItemViewType(position) == 10000) {
                    return 3
                }
                if (adapter.getItemViewType(position) == 1) {
                    return 3
                }
                return 1
            }
        }

        return gridManager
    }

    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        val controller = StateViewController(viewStubInRoot, DrawableIds.icon_music_empty, ResourceIds.no_used_music, ResourceIds.go_music_library, object : StateViewController.StateClickAdapter() {
            override fun onButtonClick(view: View?) {
                // The empty-state button routes to the music library page.
                AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-music-library&__themeType=dark")
            }
        }, false)
        controller.setThemeStyle(2)
        return controller
    }

    override fun createErrorView(viewStubInRoot: ViewStub?): StateViewController {
        val controller = StateViewController(viewStubInRoot, DrawableIds.icon_error_no_dark, ResourceIds.news_base_empty_error_net_title2, ResourceIds.news_base_empty_error_net_btn_text, object : StateViewController.StateClickAdapter() {
            override fun onButtonClick(view: View) {
                // Retry reloads from the first page.
                requestData(true)
            }

            override fun onStyleUpdate(stateView: View?) {
                super.onStyleUpdate(stateView)
                // Recolors the button, its background and the title only when the state view is a
                // CommonStateView.
                if (stateView is CommonStateView) {
                    stateView.stateViewBtn.setTextColor(Core.context().getColor(ColorRes2.bee_BlackDD_nodark))
                    stateView.stateViewBtn.setBackgroundResource(DrawableIds.news_music_error_btn_bg)
                    stateView.stateViewTitle.setTextColor(Core.context().getColor(ColorRes2.bee_Black99_nodark))
                }
            }
        })
        controller.setThemeStyle(2)
        return controller
    }

    override fun createRequest(isRefresh: Boolean): BaseRequest<SelectMusicResponseBean>? {
        // The offset is 0 on refresh and the loaded item count otherwise. With 18 items, the next
        // page asks from offset 18, and a null adapter or list gives 0.
        val listRequest = RequestDefine.getTabList(if (isRefresh) 0 else adapter?.items?.size ?: 0, 2)
        return BodyRequest(listRequest, MusicJsonParser(), null)
    }

    class MusicJsonParser : Parser2<SelectMusicResponseBean> {
        override fun parse(jsonStr: String): SelectMusicResponseBean? {
            // Parses the whole body into the bean.
            return JsonUtils.fromJsonClass(jsonStr, SelectMusicResponseBean::class.java)
        }
    }

    protected fun createItemDecoration(): RecyclerView.ItemDecoration {
        return MusicGridItemDecoration()
    }

    override fun getCacheStrategy(): RefreshState {
        return FixedRefreshState.create(false, false)
    }

    override fun hasUsablePage(response: SelectMusicResponseBean?): Boolean {
        // A page is usable only when it holds at least one item, and a null response, data or list
        // counts as empty.
        return !response?.data?.items.isNullOrEmpty()
    }

    override fun hasMoreData(response: SelectMusicResponseBean?): Boolean {
        // Decided by the response code alone, not by how many items came back.
        return ResponseCodeChecker.isSuccessNgCode(response)
    }

    override fun updateEmptyView(show: Boolean) {
        super.updateEmptyView(show)
        // The text style is applied only when the empty view is shown, after super has updated it.
        if (show) {
            emptyViewStrategy?.stateView?.setTextStyle(11f, 13f, ColorRes2.bee_Black99_nodark, ColorRes2.bee_Black33_nodark, DrawableIds.news_music_empt_btn_bg, true)
        }
    }

    class UsedMusicListener : MusicSelectListener {
        /**
         * Leaves bound items unchanged.
         */
        override fun onItemBound(musicInfo: MusicInfo?, itemView: SelectMusicItemView?) {

        }

        override fun onSelectToggle(musicInfo: MusicInfo?) {
            // Tapping the playing item posts the unselected key, and tapping any other item posts
            // the selected key, with the MusicInfo as payload.
            Support.getInstance().getCacheProvider().notifyChangeDetailed(if (musicInfo?.isPlaying == true) { "key_unselected_music" } else { "key_selected_music" }, 0, 0, musicInfo)
        }

    }


}
