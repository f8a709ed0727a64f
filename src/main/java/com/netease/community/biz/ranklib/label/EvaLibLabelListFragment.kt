/*
 * Shows a panel that lists evaluation labels for one target. A request is built from the target id
 * and type passed as fragment arguments, and its parsed result is bound to a tag layout through an
 * adapter. The response's own-count and limit drive the add button through a LiveData that is
 * observed for the view's lifetime. Between onCreate and onDestroy the fragment listens on a
 * shared cache provider and patches the adapter's list in place for praise and delete events. The
 * companion open wraps the fragment in a fixed-height panel, and adding a label closes that panel
 * and shows a dialog.
 */
package com.netease.community.biz.ranklib.label

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.community.base.BaseRequestVDBFragment
import com.netease.community.biz.square.bean.EvaLibLabelBean
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.Support
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.databinding.FoldTagsBinding
import app.net.volley.BaseRequest
import app.request2.RequestDefine
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringIds
import app.res.applyThemeBackgroundRes
import app.res.applyThemeTextColor
import app.res.applyThemeTextMode
import app.text2.StringUtils
import app.util3.JsonUtils
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker

class EvaLibLabelListFragment : BaseRequestVDBFragment<EvaLibLabelResponseBean, FoldTagsBinding>() {

    /**
     * Data section of the last successful response. updateAddButton and the toast read its limit,
     * and the delete handler lowers its myCount in place.
     */
    private var response: EvaLibLabelResponse? = null
    /**
     * Current own-label count. Every post reaches updateAddButton through the observer set in
     * onViewReady, so the button restyles after bindResponse and after each delete of the user's
     * own label.
     */
    private val countData = MutableLiveData<Int>()
    /**
     * Replaced on every bindResponse and null until then, so cache events that arrive earlier
     * leave the list unchanged.
     */
    private var labelAdapter: EvaLabelAdapter? = null


    /**
     * Read once from the arguments bundle that open fills. It is used for the request URL and
     * passed to the add dialog.
     */
    private val targetId: String? by lazy {
        arguments?.getString("PARAM_TARGET_ID", null)
    }

    private val targetType: String? by lazy {
        arguments?.getString("PARAM_TARGET_TYPE", null)
    }

    private val targetName: String? by lazy {
        arguments?.getString("PARAM_TARGET_NAME", null)
    }

    /**
     * Until the first count is posted, tapping the label text opens the add dialog without any
     * limit check. updateAddButton later replaces that listener.
     */
    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        binding.labelText.setOnClickListener {
            onLabelAddClick(it)
        }
        binding.arrowIcon.setOnClickListener {
            onCloseClick(it)
        }
        countData.observe(viewLifecycleOwner, Observer {
            updateAddButton(it)
        })
    }

    /**
     * Allows adding only while count is below myMaxCount. The limit counts as 0 when no response
     * is bound, so every non-negative count takes the limit branch. Example: with myMaxCount 5, a
     * count of 4 styles the add button and a count of 5 shows the white icon and a toast on tap.
     */
    private fun updateAddButton(count: Int) {
        val maxCount = response?.myMaxCount ?: 0
        binding.labelText.run {
            if (count < maxCount) {// 可添加
                applyThemeBackgroundRes(DrawableIds.base_common_button_bg)
                applyThemeTextColor(ColorRes2.bee_Black33_nodark)
                applyThemeTextMode(ColorRes2.bee_Black33_nodark)
                setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_label_add, 0, 0, 0)
                setOnClickListener {
                    onAddButtonClick(it)
                }
            } else {
                applyThemeBackgroundRes(DrawableIds.base_common_round_cc_bg)
                applyThemeTextColor(ColorRes2.bee_WhiteFF)
                applyThemeTextMode(ColorRes2.bee_WhiteFF)
                setCompoundDrawablesWithIntrinsicBounds(DrawableIds.icon_label_add_white, 0, 0, 0)
                setOnClickListener {
                    onMaxReachedClick(it)
                }
            }
        }
    }

    private fun onAddButtonClick(it: View) {
        // The parent panel is dismissed before the dialog is shown in the hosting activity.
        with(PagePanelHelper) { this@EvaLibLabelListFragment.dismissParentPanel() }
        val activity = this@EvaLibLabelListFragment.context as FragmentActivity
        AddEvaLibLabelDialog(activity, targetId, targetType, targetName).showInActivity(activity)
    }

    private fun onMaxReachedClick(it: View) {
        ToastUtils.showToast(context, "最多可添加${response?.myMaxCount}个")
    }

    /**
     * Returns nothing, so results are handled only in onCacheResult.
     */
    override fun loadData(): EvaLibLabelResponseBean? = null

    override fun onCacheResult(isRefresh: Boolean, response: EvaLibLabelResponseBean?) {
        super.onCacheResult(isRefresh, response)
        // Skips binding once the host activity is missing, finishing or destroyed, because
        // bindResponse touches views.
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            return
        }
        // A failed response code shows the error state instead of binding.
        if (ResponseCodeChecker.isSuccessNgCode(response)) {
            bindResponse(response)
        }else{
            setErrorLoading(true)
        }
    }

    /**
     * Refresh and non-refresh loads build the same URL from the target id and type, and the result
     * is parsed by ResponseParser.
     */
    override fun buildRequest(isRefresh: Boolean): BaseRequest<EvaLibLabelResponseBean?> {
        val url = RequestDefine.getLikeStatus(targetId, targetType)

        return BodyRequest(url, ResponseParser(), null
        )
    }

    override fun onError(isRefresh: Boolean, error: VolleyError?) {
        super.onError(isRefresh, error)
        setErrorLoading(true)
    }

    override fun getLayoutId3(): Int = LayoutRes2.eva_lib_label_list_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same three keys are removed in onDestroy, so registration matches the fragment's
        // lifetime.
        Support.getInstance().cacheProvider.addListener("key_eva_lib_praise", this)
        Support.getInstance().cacheProvider.addListener("key_eva_lib_label_delete", this)
        Support.getInstance().cacheProvider.addListener("key_eva_lib_label_add", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Support.getInstance().cacheProvider.removeListener("key_eva_lib_praise", this)
        Support.getInstance().cacheProvider.removeListener("key_eva_lib_label_delete", this)
        Support.getInstance().cacheProvider.removeListener("key_eva_lib_label_add", this)
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        super.onListenerChange(key, type, code, value)
        // A praise event copies status and count onto each item with the same labelId. Only the
        // last matching position is redrawn.
        if ("key_eva_lib_praise" == key && value is EvaLibLabelBean) {
            var index = -1
            labelAdapter?.getData()?.forEachIndexed { i, evaLibLabelBean ->
                if (value.labelId == evaLibLabelBean?.labelId) {
                    evaLibLabelBean?.praiseStatus = value.praiseStatus
                    evaLibLabelBean?.praiseCount = value.praiseCount
                    index = i
                }
            }
            if (index >= 0) {
                labelAdapter?.refreshItem(index)
            }
        } else if ("key_eva_lib_label_delete" == key && value is EvaLibLabelBean) {
            var adapterIndex = -1
            // Scans the layout's children for the view that shows the deleted label. The last
            // match wins, and -1 means no view shows it.
            for (i in 0 until binding.tagsLayout.childCount) {
                val view = binding.tagsLayout.getChildAt(i)
                if (view is EvaLabelView) {
                    if (view.mLabelBean?.labelId == value.labelId) {
                        adapterIndex = i
                    }
                }
            }
            var beanIndex = -1
            labelAdapter?.getData()?.forEachIndexed { index, labelBean ->
                if (value.labelId == labelBean?.labelId) {
                    beanIndex = index
                }
            }
            // When the shown view matches the data position only that view is removed, otherwise the layout is rebuilt;
            // a label that is not in the loaded list leaves both as they are
            if (beanIndex >= 0 && adapterIndex == beanIndex) {
                labelAdapter?.getData()?.removeAt(beanIndex)
                binding.tagsLayout.removeViewAt(adapterIndex)
            } else if (beanIndex >= 0) {
                labelAdapter?.getData()?.removeAt(beanIndex)
                labelAdapter?.refresh()
            }
            // Only the user's own label lowers myCount. Example: with myMaxCount 3, a myCount of 3
            // drops to 2, and the posted value re-enables the add button.
            if (value.isMine == true) {
                response?.myCount = (response?.myCount ?: 0) - 1
                countData.postValue(response?.myCount ?: 0)
            }
        }
    }

    class ResponseParser : Parser2<EvaLibLabelResponseBean> {
        /**
         * Maps the raw JSON straight to the bean class. The envelope code is checked later in
         * onCacheResult and bindResponse.
         */
        override fun parse(jsonStr: String): EvaLibLabelResponseBean? =
            JsonUtils.fromJsonClass(jsonStr, EvaLibLabelResponseBean::class.java)
    }

    private fun bindResponse(response: EvaLibLabelResponseBean?) {
        if (!ResponseCodeChecker.isSuccessNgCode(response)) {
            return
        }
        // Keeps the data section for later limit checks and delete bookkeeping.
        this.response = response?.data
        binding.run {
            // A fresh adapter over the response items replaces any earlier one.
            labelAdapter = EvaLabelAdapter(response?.data?.items, context)
            tagsLayout.adapter = labelAdapter
            labelAdapter?.refresh()
            val total = response?.data?.total ?: 0L
            countTitle.text =
                    Core.context().getString(StringIds.eva_label_count, StringUtils.formatCount(total))
            countData.postValue(response?.data?.myCount)
            // maxCount caps the list, and the footer appears only when total exceeds it. Example:
            // total 120 with maxCount 100 shows the footer with 100. Nothing here hides the footer
            // again.
            val hotListSize = response?.data?.maxCount ?: 0
            if (total > hotListSize) {
                evaLabelListFooter.setVisible(true)
                evaLabelListFooter.text =
                    Core.context().getString(StringIds.eva_label_footer, hotListSize.toString())
            }
        }
    }

    /**
     * First click target of the label text, doing the same as onAddButtonClick.
     */
    private fun onLabelAddClick(it: View) {
        with(PagePanelHelper) { this@EvaLibLabelListFragment.dismissParentPanel() }
        val activity = this@EvaLibLabelListFragment.context as FragmentActivity
        AddEvaLibLabelDialog(activity, targetId, targetType, targetName).showInActivity(activity)
    }

    private fun onCloseClick(it: View) {
        with(PagePanelHelper) { this@EvaLibLabelListFragment.dismissParentPanel() }
    }

    companion object {

        /**
         * Does nothing for a null context. The fragment is shown only when the context is a
         * FragmentActivity, in a panel 390 dp high. The bundle keys match those the lazy argument
         * readers use.
         */
        fun open(context: Context?, targetId: String?, targetType: String?, name: String?) {
            if (context == null) {
                return
            }
            val bundle = Bundle()
            bundle.putString("PARAM_TARGET_ID", targetId)
            bundle.putString("PARAM_TARGET_TYPE", targetType)
            bundle.putString("PARAM_TARGET_NAME", name)

            val fragment = Fragment.instantiate(
                context,
                EvaLibLabelListFragment::class.java.name,
                bundle
            )
            if (context is FragmentActivity) {
                PagePanelHelper.FACTORY.newPanelWithFixedHeight(
                    context.supportFragmentManager,
                    fragment as EvaLibLabelListFragment,
                    bundle,
                    false,
                    0,
                    ScreenUtils.dp2px(390F).toInt(),
                    null
                )
            }
        }
    }
}
