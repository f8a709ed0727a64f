/*
 * Runs a keyword search over rank scores and shows the paged results in a list under a search
 * view. The search view reports events to SearchEventListener, which stores the keyword, clears
 * the cursor and calls refreshData. buildRequest then turns the keyword and cursor into a
 * BodyRequest whose body ResponseParser reads. bindAdapter saves the returned cursor and hands the
 * items to RankScoreAdapter. The keyword and cursor are the state that the listener and the
 * request path share, and loading on create is off, so nothing is fetched until a keyword arrives.
 * A FeedListPresenter is built in onCreate and receives the pause, resume, destroy and visibility
 * events.
 */
package com.netease.community.biz.square.ranksearch

import app.square.ranksearch.RankScoreAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import app.request2.RequestDefine
import feed.callback.FeedListener
import feed.callback.FeedPageCallback
import com.netease.cm.core.utils.KeyBoardUtils
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import com.netease.newsreader.search.api.bean.SearchData
import com.netease.newsreader.ui.setting.common.DividerStyle
import app.databinding.SearchListBinding
import app.setting.SettingDividerDecoration
import app.util.res.dpToPxRounded
import app.feed.list.FeedListPresenter
import app.feed.list.GalaxyEvents
import request.helpers.ResponseCodeChecker
import app.util3.JsonUtils
import app.callback2.FragmentIntentHelper
import app.net.volley.BaseRequest
import parser.Parser2
import adapter.ListAdapter2
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import request.BodyRequest
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import search4.SearchViewContract

class RankScoreSearchFragment :
      BaseRequestListVDBFragment<RankScoreItemBean, RankScoreSearchResponseBean, Void, SearchListBinding>() {

      /**
       * Current query, set to empty by showHistory; SearchEventListener compares new input against
       * it to skip repeat searches.
       */
      private var searchKeyword: String? = null
      private var feedListPresenter: FeedListener? = null
      /**
       * Next-page cursor from the last response; buildRequest sends it only for load-more
       * requests, and every new keyword resets it to empty.
       */
      private var cursor: String? = ""

      /**
       * Built lazily on first use in onViewReady, so the listener wraps this fragment instance.
       */
      private val presenterHolder: SearchEventListener by lazy { createPresenterHolder(this) }
      /**
       * Every row gets the normal divider, whatever value the decoration passes in.
       */
      private fun dividerStyleFor(integer: Int?): DividerStyle {
            return DividerStyle.NORMAL
      }

      private fun createPresenterHolder(fragment: RankScoreSearchFragment): SearchEventListener {
            return SearchEventListener(fragment)
      }

      /**
       * Resets the page to a blank state by hiding the list and turning off the error, loading and
       * empty views; runs when the view is first created and when the search view returns to
       * history.
       */
      private fun initList() {
            binding.list.hide();
            setErrorLoading(false);
            updateLoadingState(false);
            setEmptyLoading(false);
      }

      /**
       * Called by SearchEventListener before each refresh, so the next request starts from the
       * first page.
       */
      fun setCursor(s: String?) {
            cursor = s
      }

      fun setSearchKeyword(s: String?) {
            searchKeyword = s
      }

      /**
       * Builds the item info that the FeedListPresenter is created with in onCreate.
       */
      private fun createPresenterCallback(fragment: Fragment): FeedPageCallback.FeedItemInfo {
            return PresenterCallback(fragment, this)
      }
      override fun loadLocalData(): RankScoreSearchResponseBean? {
            return null
      }

      override fun onViewReady(rootView: View?) {
            super.onViewReady(rootView)
            // The decoration asks dividerStyleFor for each row's divider style.
            binding.list.recyclerView.addItemDecoration(
                  SettingDividerDecoration(
                        context,
                        { dividerStyleFor(it) }
                  )
            )
            setTopMargin(44.dpToPxRounded())
            // From here on, keyword and history events from the search view go to
            // SearchEventListener.
            binding.searchView.setPresenter(presenterHolder)
            binding.searchView.setHintText("搜索榜单、评分")
            // Pull-to-refresh is off, so a refresh starts only when a new keyword arrives.
            binding.list.setEnablePullRefresh(false)
            // feedListPresenter was built in onCreate, so it exists by now and can attach to the
            // list.
            feedListPresenter?.bindRecyclerView(recyclerView)

            // Touching the list or the page hides the soft keyboard
            binding.list.recyclerView.setOnTouchListener { _, _ ->
                  KeyBoardUtils.hideSoftInput(binding.list)
                  // Returning false leaves the touch to the list, so scrolling still works while
                  // the keyboard closes.
                  false
            }

            binding.root.setOnTouchListener{_,_->
            KeyBoardUtils.hideSoftInput(binding.list)
                  // The same applies to touches elsewhere on the page: the keyboard closes and the
                  // event is not consumed.
                  false
            }


      }

      fun getSearchKeyword(): String? {
            return searchKeyword
      }

      override fun bindAdapter(
            adapter: ListAdapter2<RankScoreItemBean, Void>?,
            response: RankScoreSearchResponseBean?,
            isRefresh: Boolean,
            isNetResponse: Boolean
      ) {
            // Overwritten on every response, so a response without a cursor leaves it null, and
            // the next load-more then sends an empty cursor.
            cursor = response?.data?.cursor
            // One timestamp string for the whole batch, so every item bound in this call shares
            // the same refreshId.
            val refreshId = System.currentTimeMillis().toString()
            response?.data?.items?.forEach {
                  it.refreshId = refreshId
            }
            // Shows the list again, because initList hid it.
            binding?.list?.let { it.setVisible(true) }
            adapter?.updateItems(response?.data?.items, isRefresh)
      }

      override fun createCustomAdapter(): ListAdapter2<RankScoreItemBean, Void> {
            return RankScoreAdapter(tracker)
      }

      /**
       * Its button opens the feedback page and then hides the keyboard.
       */
      override fun createEmptyView(viewStubInRoot: ViewStub?): StateViewController {
            val controller = StateViewController(
                  viewStubInRoot, DrawableIds.news_base_empty_error_net_img,
                  ResourceIds.rank_score_search_empty_error_net_title,
                  ResourceIds.rank_score_search_feed_back,
                  object : StateViewController.StateClickAdapter() {
                        override fun onButtonClick(view: View) {
                              AppRouter.openFeedBack(context)
                              KeyBoardUtils.hideSoftInput(binding.searchView)
                        }
                  })
            return controller
      }

      /**
       * Its button reloads the search and then hides the keyboard.
       */
      override fun createErrorView(viewStubInRoot: ViewStub?): StateViewController {
            val controller = StateViewController(
                  viewStubInRoot, DrawableIds.news_base_empty_error_net_img,
                  ResourceIds.news_base_empty_error_net_title,
                  ResourceIds.news_base_empty_error_net_btn_text,
                  object : StateViewController.StateClickAdapter() {
                        override fun onButtonClick(view: View) {
                              reloadOnEmptyClick()
                              KeyBoardUtils.hideSoftInput(binding.searchView)
                        }
                  })
            return controller
      }

      override fun buildRequest(isRefresh: Boolean): BaseRequest<RankScoreSearchResponseBean>? {
            // A refresh always asks for the first page with an empty cursor; load-more sends the
            // saved cursor, or an empty one if it is null.
            val cursorValue = if (isRefresh) {
                  ""
            } else {
                  cursor ?: ""
            }
            val url = RequestDefine.searchColleges(searchKeyword, cursorValue)
            return BodyRequest(url, ResponseParser())
      }

      override fun getCacheStrategy(): RefreshState {
            return FixedRefreshState.create(false, false)
      }

      override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Created here, before the view exists, so onViewReady can bind it to the list.
            feedListPresenter = FeedListPresenter(createPresenterCallback(this))

      }

      override fun onDestroy() {
            // Releases the presenter before the base class tears the fragment down.
            feedListPresenter?.onDestroyView()
            super.onDestroy()
      }

      override fun onPause() {
            super.onPause()
            val activity = activity
            // The keyboard is forced shut only when the activity is finishing; an ordinary pause
            // leaves it as it is.
            if (activity?.isFinishing == true) {
                  binding.searchView.setKeyboardShown(false, 0)
                  KeyBoardUtils.hideSoftInput(binding.searchView)
            }
            feedListPresenter?.onPause()
      }

      override fun onResume() {
            super.onResume()
            feedListPresenter?.onResume()
      }

      override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
            super.onUserVisibleHintChanged(newVisibleState)
            feedListPresenter?.onUserVisibleHintChanged(newVisibleState)
      }

      override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initList()
            // Opens the keyboard on entry so the user can start typing at once.
            binding.searchView.setKeyboardShown(true, 100)
      }
      override fun getLayoutId3(): Int {
            return LayoutRes2.rank_score_search_layout
      }

      /**
       * The footer shows only when this page had items and a non-empty cursor; for example, 20
       * items with no cursor give no footer.
       */
      override fun shouldShowLoadingFooter(response: RankScoreSearchResponseBean?): Boolean {
            return !response?.data?.items.isNullOrEmpty() && !TextUtils.isEmpty(response?.data?.cursor)
      }

      /**
       * There is nothing to fetch until a keyword exists, so the first request waits for
       * SearchEventListener.
       */
      override fun shouldLoadOnCreate(): Boolean {
            return false
      }

      /**
       * Depends only on the response code; the item count and cursor are checked in
       * shouldShowLoadingFooter instead.
       */
      override fun hasMoreData(response: RankScoreSearchResponseBean?): Boolean {
            return ResponseCodeChecker.isSuccessNgCode(response)
      }
      /**
       * Turns the raw JSON body into a RankScoreSearchResponseBean for BodyRequest.
       */
      class ResponseParser : Parser2<RankScoreSearchResponseBean> {
            override fun parse(jsonStr: String): RankScoreSearchResponseBean {
                  return JsonUtils.fromJsonClass(
                        jsonStr,
                        RankScoreSearchResponseBean::class.java
                  )
            }
      }

      companion object {
            /**
             * Builds an intent that hosts this fragment by its class name and passes no arguments.
             */
            fun createIntent(context: Context?): Intent {
                  return FragmentIntentHelper.createIntent(
                        context,
                        RankScoreSearchFragment::class.java.name,
                        RankScoreSearchFragment::class.java.name,
                        null
                  )
            }

            /**
             * Does nothing when context is null.
             */
            fun start(context: Context?) {
                  context?.startActivity(createIntent(context))
            }
      }

      /**
       * Keeps the fragment and host it is given for the FeedListPresenter; it overrides nothing
       * itself.
       */
      class PresenterCallback : GalaxyEvents.GalaxyEvConfig {
            private val fragment: Fragment
            private val host: RankScoreSearchFragment

            constructor(fragment: Fragment, host: RankScoreSearchFragment) : super() {
                  this.fragment = fragment
                  this.host = host
            }
      }


      /**
       * Turns search view events into changes to the fragment's keyword and cursor, followed by
       * refreshes.
       */
      class SearchEventListener : SearchViewContract {
            private val fragment: RankScoreSearchFragment

            constructor(fragment: RankScoreSearchFragment) {
                  this.fragment = fragment
            }

            /**
             * Going back to history clears the keyword and cursor and blanks the list without
             * sending a request.
             */
            override fun showHistory() {
                  fragment.setSearchKeyword("")
                  fragment.setCursor("")
                  fragment.initList()

            }

            override fun onKeywordChanged(keyword: String?) {
                  // Searches only for a non-empty keyword that differs from the current one:
                  // typing "math" after "math", or clearing the box, does nothing, while "mathe"
                  // after "math" refreshes from the first page.
                  if (!TextUtils.isEmpty(keyword) && !TextUtils.equals(keyword, fragment.getSearchKeyword())) {
                        fragment.setSearchKeyword(keyword)
                        fragment.setCursor("")
                        fragment.refreshData(true)
                  }
            }

            override fun clearHistory() {
                  // do nothing
            }

            /**
             * Acts only after a search has already run, and refreshes only if the submitted words
             * differ; with a keyword set, a null data sets the keyword to null and refreshes.
             */
            override fun showSearchData(data: SearchData?) {
                  if (!TextUtils.isEmpty(fragment.getSearchKeyword())) {
                        if (!TextUtils.equals(data?.keyWords, fragment.getSearchKeyword())) {
                              fragment.setSearchKeyword(data?.keyWords)
                              fragment.setCursor("")
                              fragment.refreshData(true)
                        }
                  }

            }

            /**
             * Hides the keyboard first, then closes the whole screen.
             */
            override fun hideRecommend() {
                  KeyBoardUtils.hideSoftInput(fragment.binding.searchView)
                  fragment.activity?.finish()

            }
      }

}
