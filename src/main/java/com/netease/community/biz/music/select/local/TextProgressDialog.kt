/*
 * Dialog showing a loading text with either a progress bar or a Lottie animation, plus an optional
 * cancel control in the title view. The text, cancel flag and progress mode are read only once, in
 * onViewCreated, so they must be set before the view is created. setProgress has no effect until
 * onCreateView has made the binding. Tapping cancel runs onCancel on the dialog, then dismisses
 * it, and dismissing stops the animation first.
 */
package com.netease.community.biz.music.select.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2
import app.databinding.LottieProgressBinding
import res.AppLayouts as LayoutRes2
import app.touch.ViewUtils

class TextProgressDialog : BaseDialogFragment2() {

    private var loadingText: String? = null
    private var showCancel = true
    private var showProgress = true
    private var binding: LottieProgressBinding? = null


    fun setLoadingText(loadingText: String, showCancel: Boolean = true) {
        this@TextProgressDialog.loadingText = loadingText
        this@TextProgressDialog.showCancel = showCancel
    }

    fun setProgress(progress: Float) {
        // Scales a fraction to percent, so 0.35 sets the bar to 35.
        binding?.progressBar?.progress = progress * 100
    }

    fun setShowProgress(show: Boolean) {
        showProgress = show
    }

    override fun dismissSelf() {
        binding?.lottieView?.cancelAnimation()
        super.dismissSelf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<LottieProgressBinding>(
            inflater,
            LayoutRes2.layout_text_progress_dialog,
            container,
            false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyLoadingText(loadingText)
        binding?.titleView?.visibility = if (showCancel) View.VISIBLE else View.GONE
        binding?.titleView?.setOnClickListener { v: View? ->
            val dialog = getDialog()
            if (dialog != null) onCancel(dialog)
            dismissSelf()
        }

        binding?.progressBar?.visibility = if (showProgress) View.VISIBLE else View.GONE
        // Exactly one of the bar and the animation is visible, chosen by showProgress.
        binding?.lottieView?.visibility = if (!showProgress) View.VISIBLE else View.GONE
    }



    private fun applyLoadingText(text: String?) {
        ViewUtils.setText(binding?.subtitleView, text ?: "", true)
    }
}
