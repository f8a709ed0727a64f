/*
 * Shows a prompt asking the user to verify their identity, with the title, description and button
 * labels taken from a VerifyPromptConfig. It reports exposure, cancel and confirm events tagged
 * with the config's galaxyFrom value. Each button first offers the click to its optional extra
 * listener, and a true result means the click is handled, so the dialog neither jumps nor
 * dismisses itself. Otherwise cancel dismisses the dialog, while confirm opens verification for
 * the given type and then dismisses. The constructor values live in fields rather than arguments.
 */
package com.netease.community.biz.setting.fragment

import analytics.GalaxyReporter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.netease.community.verify.VerifyGuideHelper
import com.netease.community.verify.VerifyType
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2
import app.common.listener.ClickListener
import app.res.ViewIds as AppIds
import res.AppLayouts

/**
 * 引导进行身份认证的前置弹窗
 */
class VerifyGuideDialog(
    private val state: VerifyPromptConfig?,
    private val verifyType: VerifyType?,
    private val extraPositiveListener: ClickListener? = null,
    private val extraNegativeListener: ClickListener? = null,
) : BaseDialogFragment2() {

    /**
     * This leaves the config, the type and both listeners null, so every text is set to null and
     * confirm passes a null type.
     */
    constructor() : this(null, null)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(AppLayouts.biz_verify_guide_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(AppIds.title).text = state?.title
        view.findViewById<TextView>(AppIds.desc).text = state?.desc
        view.findViewById<TextView>(AppIds.btn_no).text = state?.negativeText
        view.findViewById<TextView>(AppIds.btn_yes).text = state?.positiveText
        view.findViewById<View>(AppIds.btn_no).setOnClickListener {
            onCancelClick(it)
        }
        view.findViewById<View>(AppIds.btn_yes).setOnClickListener {
            onConfirmClick(it)
        }
    }

    override fun showInActivity(activity: FragmentActivity?) {
        super.showInActivity(activity)
        // The exposure event is reported right after the base call, once for each showInActivity
        // call.
        GalaxyReporter.reportPopupWithType("上传身份认证材料_曝光", state?.galaxyFrom)
    }

    private fun onCancelClick(view: View) {
        GalaxyReporter.reportPopupWithType("上传身份认证材料_取消", state?.galaxyFrom)
        // A listener that returns false lets the default dismissal run.
        if (extraNegativeListener != null && extraNegativeListener.onClick(view)) {
            return
        }
        dismissSelf()
    }

    private fun onConfirmClick(view: View) {
        GalaxyReporter.reportPopupWithType("上传身份认证材料_确认", state?.galaxyFrom)
        if (extraPositiveListener != null && extraPositiveListener.onClick(view)) {
            return
        }
        // The jump uses the button's context and happens before the dismissal.
        VerifyGuideHelper.jumpToVerify(view.context, verifyType)
        dismissSelf()
    }
}
