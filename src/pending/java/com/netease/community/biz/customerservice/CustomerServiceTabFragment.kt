/*
 * Shows the question list for one help-center category, using CustomerServiceQuestionVM as its
 * paging source. newInstance stores the category id in the arguments. onCreate copies that id into
 * the view model before the base class's onCreate runs. Auto-load, the loading footer, X-ray and,
 * once a cache result arrives, pull-to-refresh are all turned off. Tapping a row reports the
 * entrance and then opens either a web page or an in-app answer screen.
 */
package com.netease.community.biz.customerservice

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import analytics.GalaxyReporter
import app.card.holder.BaseViewHolder
import app.refresh.FixedRefreshState
import app.refresh.RefreshState
import app.R
import com.netease.community.biz.AppRouter
import com.netease.community.biz.customerservice.bean.QuestionInfo
import com.netease.newsreader.chat.session.group.member.base.BaseListByViewModelFragment
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.common.xray.XRay
import com.netease.newsreader.common.xray.XRayTarget
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import glide.mediastore.ImageSession
import adapter.ListAdapter2

class CustomerServiceTabFragment : BaseListByViewModelFragment<QuestionInfo, Any?>() {

    /**
     * Scoped to this fragment, so each tab instance has its own view model and its own category.
     */
    private val viewModel by viewModels<CustomerServiceQuestionVM>()

    override fun createPageViewModel(): BasePageVM<QuestionInfo> {
        return viewModel
    }

    override fun isAutoLoadEnabled(): Boolean {
        return false
    }

    override fun createCacheStrategy(refreshKey: String?): RefreshState {
        // Uses a fixed refresh state built with both flags false, whatever refresh key is passed.
        return FixedRefreshState.create(false, false)
    }

    override fun createXrayBuilder(rootView: View): XRayTarget.Builder? {
        return null
    }

    override fun shouldShowLoadingFooter(response: NGBaseDataBean<PageResponse<QuestionInfo>>?): Boolean {
        return false
    }

    override fun createCustomAdapter(): ListAdapter2<QuestionInfo, Any?> {
        return object : ListAdapter2<QuestionInfo, Any?>(tracker) {
            override fun onCreateViewHolder(
                requestManager: ImageSession,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder<*> {
                // Every view type gets the same question holder and layout.
                return QuestionViewHolder(requestManager, parent, R.layout.item_customer_service_question)
            }

            override fun onBindBasicItemViewHolder(holder: BaseViewHolder<QuestionInfo>?, basicPos: Int) {
                // The base binding runs first; the title and click listener are then set on top of
                // it.
                super.onBindBasicItemViewHolder(holder, basicPos)

                val item = getItem(basicPos)

                val questionTitle = holder?.itemView?.findViewById<TextView>(R.id.questionTitle)
                // A null item or a null title shows empty text.
                questionTitle?.text = item?.title ?: ""

                // The listener is replaced on each bind, so a recycled row opens the item it
                // currently shows.
                holder?.itemView?.setOnClickListener {
                    openItemDetail(item, this@CustomerServiceTabFragment, it)
                }
            }
        }
    }

    private fun openItemDetail(item: QuestionInfo?, fragment: CustomerServiceTabFragment, view: View) {
        // A null item, or one with a null id, is reported with an empty id.
        val reportEntranceId = item?.id ?: ""
        GalaxyReporter.reportEntranceWithId("客服中心_常见问题", reportEntranceId)
        // A null item also takes this branch, so the answer screen opens with a null title and
        // null content.
        if (item == null || item.detailUrl.isNullOrEmpty()) {
            CustomerServiceAnswerDetailFragment.start(fragment.context, item?.title, item?.answerContent)
        } else {
            AppRouter.openUrl(fragment.context, item.detailUrl)
        }
    }

    companion object {

        fun newInstance(context: Context, categoryId: String): CustomerServiceTabFragment {
            val bundle = Bundle()
            bundle.putString("bundle_key_category_id", categoryId)
            val fragmentClass = FragmentFactory.loadFragmentClass(
                context.classLoader,
                CustomerServiceTabFragment::class.java.name
            )
            // Creates the instance through its no-argument constructor, which the fragment class
            // must therefore keep.
            val fragment = fragmentClass.getConstructor().newInstance()
            bundle.classLoader = fragment.javaClass.classLoader
            fragment.arguments = bundle
            return fragment as CustomerServiceTabFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing argument falls back to an empty category id.
        val categoryId = arguments?.getString("bundle_key_category_id", "") ?: ""
        viewModel.setCategoryId(categoryId)
        // The category is set before the base class's onCreate, so it is in place before the base
        // class does any work there.
        super.onCreate(savedInstanceState)
    }

    override fun onCacheResult(isRefresh: Boolean, response: NGBaseDataBean<PageResponse<QuestionInfo>>?) {
        super.onCacheResult(isRefresh, response)
        // Pull-to-refresh is disabled after every cache result, whether or not it was a refresh.
        setPullRefreshEnabled(false)
    }
}
