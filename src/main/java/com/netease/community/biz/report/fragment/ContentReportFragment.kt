/*
 * Builds the report form in code inside the fragment's root view: a reason grid, a text input and
 * a submit button in a vertical scroll column. loadReasons fills the grid from the server using
 * the fragment arguments. selectedReason follows the grid's selection, and submit sends the chosen
 * reason and text through FeedbackReporter, closing the screen only when sending succeeds.
 * Argument keys are read as plain strings, so the opener must use these same names.
 */
package com.netease.community.biz.report.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import app.feedback.FeedbackReporter
import app.config2.ApiPaths
import app.net.volley.ResponseListener
import app.res.ResourceIds
import app.ui.decoration.ImageSelectionCallback
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.report.bean.ReportReason
import com.netease.community.biz.report.bean.ReportReasonItem
import com.netease.community.biz.report.view.InputTextView
import com.netease.community.biz.report.view.ReasonAdapter
import com.netease.community.biz.report.view.ReasonGridView
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import http.NameValuePair
import request.ConfiguredRequest
import request.helpers.RequestFactory
import request.helpers.ResponseCodeChecker
import res.AppLayouts
import volley.VolleyManager

/**
 * The report screen that FeedbackReporter opens: the reasons for the reported kind of content,
 * an optional text, and a submit button that sends the report as feedback.
 */
class ContentReportFragment : BaseFragment() {

    private var reasonGrid: ReasonGridView? = null
    private var inputView: InputTextView? = null
    /**
     * Holds the last selected reason item, or null once it is deselected; submit refuses to send
     * while it has no reason text.
     */
    private var selectedReason: ReportReasonItem? = null

    override fun getLayoutId3(): Int = AppLayouts.biz_report_fragment_content

    override fun onViewReady(parent: View?) {
        super.onViewReady(parent)
        // Nothing is built when the fragment's view isn't a ViewGroup, and then no reasons are
        // loaded either.
        val root = view as? ViewGroup ?: return
        val ctx = root.context
        val column = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        reasonGrid = ReasonGridView(ctx, null).apply {
            setTitle(getString(ResourceIds.biz_report_type))
            setItemSelectListener(object : ReasonAdapter.OnItemSelectListener {
                override fun onItemSelected(selected: Boolean, item: ReportReasonItem?) {
                    selectedReason = if (selected) item else null
                }
            })
        }
        inputView = InputTextView(ctx, null).apply {
            mListener = object : ImageSelectionCallback {
                override fun onItemChecked(id: String?, isChecked: Boolean) {}
                override fun onClear() {}
                override fun onSelectionChanged(hasSelected: Boolean) {}
            }
        }
        val submit = Button(ctx).apply {
            text = getString(ResourceIds.biz_report_title)
            setOnClickListener { submit() }
        }
        column.addView(reasonGrid)
        column.addView(inputView)
        column.addView(submit)
        val scroll = ScrollView(ctx)
        scroll.addView(column)
        root.addView(scroll, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Loading starts after the grid exists, so a response has the grid to fill.
        loadReasons()
    }

    /**
     * The reasons depend on what is reported (PARAM_TYPE) and how it was opened
     * (PARAM_REQUEST_TYPE).
     */
    private fun loadReasons() {
        val args = arguments
        // Missing arguments fall back to an empty type and request type 0.
        val params = listOf(
            NameValuePair("type", args?.getString("PARAM_TYPE") ?: ""),
            NameValuePair("requestType", (args?.getInt("PARAM_REQUEST_TYPE") ?: 0).toString())
        )
        val request = ConfiguredRequest<NGBaseDataBean<ReportReason>>(
            RequestFactory.getWithParams(ApiPaths.Feedback.REPORT_TYPE_URL, params)
        ) { json -> JsonUtils.fromJsonToken(json, object : TypeToken<NGBaseDataBean<ReportReason>>() {}) }
        request.setListener(object : ResponseListener<NGBaseDataBean<ReportReason>> {
            override fun onResponse(requestId: Int, response: NGBaseDataBean<ReportReason>?) {
                val items = response?.data?.items
                // A failed code or an empty list leaves the grid as it is with no message; only a
                // transport error shows a toast.
                if (ResponseCodeChecker.isSuccessNgCode(response) && !items.isNullOrEmpty()) {
                    reasonGrid?.setReasons(items)
                }
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                ToastUtils.showToast(context, getString(ResourceIds.feedback_failed_tips))
            }
        })
        VolleyManager.addRequest(request)
    }

    private fun submit() {
        val reason = selectedReason?.reason
        if (reason.isNullOrEmpty()) {
            // The reason-type title doubles as the hint that a reason must be picked.
            ToastUtils.showToast(context, getString(ResourceIds.biz_report_type))
            return
        }
        val args = arguments
        val reporter = FeedbackReporter().apply {
            sourceType = args?.getString("PARAM_CONTENT_TYPE")
            contentTitle = args?.getString("PARAM_TITLE")
            // The first non-null of the content, comment and suspects ids is sent, so a content id
            // wins when several are set.
            sourceId = args?.getString("PARAM_CONTENT_ID")
                ?: args?.getString("PARAM_COMMENT_ID")
                ?: args?.getString("PARAM_SUSPECTS_ID")
            reportLink = args?.getString("PARAM_URL")
            // The same PARAM_TYPE that chose the reasons tags the report.
            reportTag = args?.getString("PARAM_TYPE")
        }
        // The returned message is shown whether or not sending succeeded; only success closes the
        // activity, so a failure leaves the form filled for another try.
        reporter.sendFeedback(activity, reason, inputView?.getInputText(), null) { success, msg ->
            if (!msg.isNullOrEmpty()) {
                ToastUtils.showToast(context, msg)
            }
            if (success) {
                finishActivity()
            }
        }
    }
}
