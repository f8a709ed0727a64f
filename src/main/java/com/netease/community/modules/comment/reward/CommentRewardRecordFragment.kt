/*
 * Shows a fixed-height panel listing a comment reward's prize winners, taken from a JSON string
 * passed in at show time. show() stores that string in the arguments. loadLocalData parses it into
 * a CommentRewardPanelBean, sets it as header data and returns it, and bindAdapter then places its
 * prizeWinnerList into a CommentRewardUserAdapter. onPanelShow keeps the panel so that the top
 * bar's close action can go back or dismiss it.
 */
package com.netease.community.modules.comment.reward

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import actionbar.createCloseBar
import app.databinding.ViewStubRecyclerBinding
import app.net.volley.BaseRequest
import app.pager.PanelListener
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import res.AppLayouts as LayoutRes
import app.res.ResourceIds
import app.util3.JsonUtils
import com.netease.cm.core.Core
import com.netease.community.base.BaseRequestListVDBFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.utils.sys.ScreenUtils
import adapter.ListAdapter2
import topbar.SectionBuilder

/**
 *
 * 功能描述 ：赏他记录
 *
 */
class CommentRewardRecordFragment :
    BaseRequestListVDBFragment<CommentRewardUserInfo, CommentRewardPanelBean, CommentRewardPanelBean,ViewStubRecyclerBinding>(),
    PanelListener {


    companion object {

        /**
         * The same Bundle is passed both to the new fragment and to the panel factory.
         */
        fun show(activity: FragmentActivity, response: String?) {

            val args = Bundle().also {
                it.putString("PARAM_USER_LIST", response)
            }

            // The panel height is 480dp converted to pixels.
            PagePanelHelper.FACTORY.newPanelWithFixedHeight(
                activity.supportFragmentManager,
                Fragment.instantiate(
                    activity,
                    CommentRewardRecordFragment::class.java.name,
                    args
                ) as CommentRewardRecordFragment,
                args,
                false,
                0,
                ScreenUtils.dp2px(480f).toInt(),
                null
            )
        }
    }

    /**
     * This stays null until onPanelShow runs, so a close tap before then does nothing.
     */
    private var panel: FragmentPagePanel? = null

    override fun getLayoutId3(): Int {


        return LayoutRes.biz_comment_reward_user_list_fragment_layout
    }

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off because no request exists to refresh with.
        setPullRefreshEnabled(false)
        getRecyclerView().isVerticalScrollBarEnabled = false
    }

    override fun getCacheStrategy(): RefreshState {
        return FixedRefreshState.create(true, false)
    }

    override fun loadLocalData(): CommentRewardPanelBean? {
        // The header and the returned list data come from this same parsed bean.
        val bean = JsonUtils.fromJsonClass(arguments?.getString("PARAM_USER_LIST"), CommentRewardPanelBean::class.java)
        setHeaderData(bean)
        return bean

    }
    override fun buildRequest(isRefresh: Boolean): BaseRequest<CommentRewardPanelBean>? {
        // No request is built, so the list shows only what loadLocalData parsed.
        return null
    }

    override fun createCustomAdapter(): ListAdapter2<CommentRewardUserInfo, CommentRewardPanelBean> {
        return CommentRewardUserAdapter(tracker)
    }

    override fun createTopBar(): SectionBuilder? {
        return createCloseBar(
            this, Core.context().getString(ResourceIds.biz_comment_reward_num)
        ) { panel?.goBackOrDismiss() }
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog;

    }

    /**
     * Always false, so the footer, when shown, always says "no more".
     */
    override fun shouldShowLoadingFooter(response: CommentRewardPanelBean?): Boolean {

        return false
    }

    override fun hasMoreData(response: CommentRewardPanelBean?): Boolean {


        return true
    }
    override fun bindAdapter(
        adapter: ListAdapter2<CommentRewardUserInfo, CommentRewardPanelBean>?,
        response: CommentRewardPanelBean?,
        isRefresh: Boolean,
        isNetResponse: Boolean
    ) {

        // Each bind replaces the items with prizeWinnerList, and a null response passes null.
        adapter?.setItems(response?.prizeWinnerList,true)
    }
}
