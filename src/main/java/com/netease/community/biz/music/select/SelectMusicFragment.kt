/*
 * Shows the recommended-music tab of a music picker as a three-column grid that builds no request
 * of its own. createRequest returns null, and loadLocalData builds a response from the edit view
 * model's selected musics, or from the list given to setRecMusicList, flagging the current music
 * as playing. Recommendation results arrive through the activity-scoped MatchMusicVM LiveData and
 * replace the adapter items; a null or empty result shows the error view instead. Retry buttons
 * re-run the match with the edit view model's submit params. Selected-music events move or insert
 * the item at the top and copy the whole list back into the edit view model.
 */
package com.netease.community.biz.music.select

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.GalaxyReporter
import app.net.volley.BaseRequest
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.music.MatchMusicVM
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.musicalbum.edit.MusicAlbumEditViewModel
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.support.Support
import adapter.ListAdapter2
import request.helpers.ResponseCodeChecker

class SelectMusicFragment : SelectMusicBaseFragment() {
    companion object {}

    /**
     * Fallback source for loadLocalData, read only when the edit view model has no selected
     * musics.
     */
    private var recMusicList: List<MusicInfo>? = null

    val selectListener: MusicSelectListener by lazy {
        object : MusicSelectListener{
            override fun onItemBound(musicInfo:MusicInfo?,itemView: SelectMusicItemView?){
                // Exposure is reported only while userVisibleHint is true, so items bound while
                // the fragment is not visible to the user are not counted.
                if (userVisibleHint){
                    GalaxyReporter .reportEntryShowWithType("选择音乐模态页_推荐", musicInfo?.musicId ?: "")
                }
            }

            override fun onSelectToggle(musicInfo: MusicInfo?) {
                // 在取消时，发送取消音乐的事件
                Support.getInstance().cacheProvider.notifyChangeDetailed(if (musicInfo?.isPlaying==true) "key_unselected_music" else "key_selected_music", 0, 0, musicInfo)
                GalaxyReporter .reportEntryClick("选择音乐模态页_推荐", musicInfo?.musicId ?: "")
            }
        }
    }

    private val matchMusicVM by activityViewModels<MatchMusicVM>()
    private val editMusicVM by activityViewModels<MusicAlbumEditViewModel>()

    /**
     * An empty or null result counts as a failure and shows the error view. Otherwise all state
     * views are hidden and the list replaces the adapter items as a refresh.
     */
    private fun onRecMusicLoaded(musicList: List<MusicInfo>?) {
        if (musicList.isNullOrEmpty()) {
            updateErrorView(true)
            updateViewState(false)
            updateEmptyView(false)
        } else {
            updateErrorView(false)
            updateViewState(false)
            updateEmptyView(false)
            adapter.setItems(musicList, true)
        }
    }


    override fun hasUsablePage(response: SelectMusicResponseBean?): Boolean {
        // Returns false for every response.
        return false
    }

    override fun hasMoreData(response: SelectMusicResponseBean?): Boolean {
        // Depends only on the response code. loadLocalData sets "0" for a non-empty list and "1"
        // for an empty one, so local data gets whatever the checker returns for those codes.
        return ResponseCodeChecker.isSuccessNgCode(response)
    }


    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        setPullRefreshEnabled(false)
        recyclerView.addItemDecoration(createItemDecoration())
        // Writes only into an existing arguments bundle; if the fragment has no arguments, nothing
        // is stored.
        arguments?.putString("tab", "rec")
    }



    /**
     * Both branches keep every item in order and set isPlaying only on the item whose musicId
     * matches the edit view model's current music. For example, with selected [A, B] and current
     * music B, the result is A false and B true with code "0". The flags are written onto the
     * shared MusicInfo objects themselves. A null recMusicList with no selection gives an empty
     * list.
     */
    override fun loadLocalData(): SelectMusicResponseBean? {
        val musicList = mutableListOf<MusicInfo>()
        if (editMusicVM.getSelectedMusics().isNullOrEmpty()) {
            recMusicList?.forEach {
                if (editMusicVM.getMusicInfo()?.musicId == it.musicId) {
                    it.isPlaying = true
                    musicList.add(it)
                } else {
                    it.isPlaying = false
                    musicList.add(it)
                }
            }
            NTLog.i("SelectMusicFragment", "recMusicList size = ${recMusicList?.size ?: 0}")
        } else {
            editMusicVM.getSelectedMusics().forEach {
                if (editMusicVM.getMusicInfo()?.musicId == it.musicId) {
                    it.isPlaying = true
                    musicList.add(it)
                } else {
                    it.isPlaying = false
                    musicList.add(it)
                }
            }
        }
        return SelectMusicResponseBean().apply {
            this.data = SelectMusicResponse().apply {
                this.items = musicList
            }
            // An empty list gets code "1" and any other list gets "0"; hasMoreData reads this
            // code.
            code = if (musicList.isEmpty()) "1" else "0"
        }

    }


    /**
     * Only stores the list; it takes effect the next time loadLocalData runs with no selected
     * musics.
     */
    fun setRecMusicList(musicList: List<MusicInfo>?) {
        this.recMusicList = musicList
    }





    override fun bindAdapterData(adapter: ListAdapter2<MusicInfo, Void>?, response: SelectMusicResponseBean?, isRefresh: Boolean, isNetResponse: Boolean) {
        // isNetResponse is ignored. A null response passes null items to the adapter.
        adapter?.setItems(response?.data?.items, isRefresh)
    }



    override fun createDataAdapter(): ListAdapter2<MusicInfo, Void> {
        // The "rec" tag matches the tab value that onViewReady puts into the arguments.
        return SelectMusicAdapter(getTracker(), selectListener, "rec")
    }

    /**
     *  创建 LayoutManager
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // 特殊类型的条目占满一行
            override fun getSpanSize(position: Int): Int {
                // View types 10001, 10000 and 1 each take all three spans, so that item sits alone
                // on its row. Every other type takes one cell, three to a row.
                if (adapter.getItemViewType(position) == 10001) {
                    return 3
                }
                return when {
                    adapter.getItemViewType(position) == 10000 -> 3
                    adapter.getItemViewType(position) == 1 -> 3
                    else -> 1
                }
            }
        }
        return gridLayoutManager
    }


    override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
        val stateViewController = StateViewController(
            viewStubInRoot,
            DrawableIds.icon_error_no_dark,
            ResourceIds.news_base_empty_error_net_title2,
            ResourceIds.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {
                override fun onButtonClick(view: View) {
                    // Sets the loading state before hiding the state views. The result comes back
                    // through the musicList observer in onViewCreated, which calls
                    // onRecMusicLoaded.
                    updateViewState(true)
                    updateErrorView(false)
                    updateEmptyView(false)
                    // The two values from buildSubmitParams are passed unchanged to the match
                    // request.
                    val (pair1, pair2) = editMusicVM.buildSubmitParams()
                    matchMusicVM.matchRecommendMusicList(pair1, pair2)

                }

                override fun onStyleUpdate(stateView: View?) {
                    super.onStyleUpdate(stateView)
                    // Recolors only CommonStateView instances; any other view keeps the base
                    // styling.
                    if (stateView is CommonStateView){
                        stateView.stateViewBtn.setTextColor(Core.context().getColor(ColorRes2.bee_BlackDD_nodark))
                        stateView.stateViewBtn.setBackgroundResource(DrawableIds.news_music_error_btn_bg)
                        stateView.stateViewTitle.setTextColor(Core.context().getColor(ColorRes2.bee_Black99_nodark))
                    }
                }

            })
        stateViewController.setThemeStyle(2)
        return stateViewController
    }


    override fun createErrorView(viewStubInRoot: ViewStub?): StateViewController {
        val stateViewController = StateViewController(
            viewStubInRoot,
            DrawableIds.icon_error_no_dark,
            ResourceIds.news_base_empty_error_net_title2,
            ResourceIds.news_base_empty_error_net_btn_text,
            object : StateViewController.StateClickAdapter() {
                override fun onButtonClick(view: View) {
                    // Unlike the empty view's retry, this one leaves the empty view as it is.
                    updateViewState(true)
                    updateErrorView(false)
                    val (pair1, pair2) = editMusicVM.buildSubmitParams()
                    matchMusicVM.matchRecommendMusicList(pair1, pair2)
                }

                override fun onStyleUpdate(stateView: View?) {
                    super.onStyleUpdate(stateView)
                    if (stateView is CommonStateView){
                        stateView.stateViewBtn.setTextColor(Core.context().getColor(ColorRes2.bee_BlackDD_nodark))
                        stateView.stateViewBtn.setBackgroundResource(DrawableIds.news_music_error_btn_bg)
                        stateView.stateViewTitle.setTextColor(Core.context().getColor(ColorRes2.bee_Black99_nodark))
                    }
                }

            })
        stateViewController.setThemeStyle(2)
        return stateViewController
    }

    /**
     * 创建请求
     */
    override fun createRequest(isRefresh: Boolean): BaseRequest<SelectMusicResponseBean>? {
        // Returns no request; data reaches the list only through loadLocalData and the
        // MatchMusicVM observer.
        return null
    }

    /**
     * 创建 ItemDecoration
     */
    protected fun createItemDecoration(): RecyclerView.ItemDecoration {
        return MusicGridItemDecoration()
    }


    /**
     * 缓存策略
     */
    override fun getCacheStrategy(): RefreshState {
        return FixedRefreshState.create(true, false)
    }

    // 添加选中的item，在选择之前，需要把原来的删除
    override fun onListenerChange(key: String?, objHashCode: Int, type: Int, param: Any?) {
        super.onListenerChange(key, objHashCode, type, param)
        // Only type-1 selected events that carry a MusicInfo are handled. If the item is already
        // at index 0, nothing moves.
        if (key == "key_selected_music" && param is MusicInfo && type == 1) {
            // The item is matched by musicId. For example, with items [A, B, C] and param C, the
            // index is 2, so C moves to give [C, A, B]. A missing item, or a null adapter, yields
            // -1, so param is inserted at the top marked as playing.
            val index = adapter?.items?.indexOfLast { (it as MusicInfo).musicId == param.musicId } ?: -1
            when {
                index > 0 -> {
                    adapter.moveItem(index, 0)
                    recyclerView?.scrollToPosition(0)
                }
                index < 0 -> {
                    param.isPlaying = true
                    adapter?.insertItem(0, param)
                    recyclerView?.scrollToPosition(0)
                }
            }
            // The selected list is cleared and refilled from the adapter, so it holds the
            // adapter's items in their new order; loadLocalData uses this list in preference to
            // recMusicList.
            editMusicVM.getSelectedMusics().clear()
            editMusicVM.getSelectedMusics().addAll(adapter.items)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val musicListData = matchMusicVM.musicList
        // Tied to the view lifecycle, so results stop reaching onRecMusicLoaded once the view is
        // destroyed.
        musicListData.observe(viewLifecycleOwner){
            onRecMusicLoaded(it)
        }
    }

    /**
     * 是否主动初始化
     */
    override fun shouldLoadInitially(): Boolean {
        // Returns true for every instance.
        return true
    }

    override fun updateEmptyView(show: Boolean) {
        // Adds nothing beyond the base behavior.
        super.updateEmptyView(show)
    }



}
