/*
 * Hosts a screen where the user writes a reason and submits an application to a hive, either to
 * join it or, when no apply type is passed, the other apply path. The two companion launchers pack
 * the HiveInfo, plus the apply type when joining, into the fragment arguments. onViewReady copies
 * these into WhiteUserApplyViewModel, fills the member-count header and wires the text field. Each
 * text change stores a count in the view model's count LiveData, which an observer renders as
 * "n/200" and which also gates the submit button. Submitting passes the text to the view model;
 * its callback shows a toast and broadcasts a status change chosen by apply type.
 */
package com.netease.community.biz.hive.whiteuser

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import com.netease.cm.core.Core
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.support.Support
import app.databinding.WhiteUserEditBinding
import app.text2.StringUtils
import app.pager.PanelListener
import app.res.ColorRes2
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds
import app.res.ViewIds
import app.callback2.FragmentIntentHelper
import topbar.SectionBuilder
import topbar2.TopBarUtils
import garvirex.createFavoriteBar
import app.touch.TextWidthUtils
import app.touch.ViewUtils

class WhiteUserApplyFragment : BaseVDBFragment<WhiteUserEditBinding>(), PanelListener {
    private var panel: FragmentPagePanel?= null
    private val viewModel by viewModels<WhiteUserApplyViewModel>()

    override fun hasTopBar(): Boolean {
        return true
    }

    override fun onViewReady(view: View) {
        // as? yields null both when the argument is absent and when it holds another type; either
        // way there is no hive to apply to, so the hosting activity is closed.
        val info = arguments?.getSerializable(WhiteUserApplyViewModel.KEY_PARAMS_HIVE_INFO) as? HiveInfo
        if (info == null) {
            activity?.finish()
            return
        }
        // Both values must be set before any submit, because submitApply reads the hive code and
        // apply type from them; a missing apply type stays null, which later selects the non-join
        // branch.
        viewModel.getHiveInfoData().value = info
        viewModel.getApplyTypeData().value = arguments?.getString(WhiteUserApplyViewModel.KEY_APPLY_TYPE)
        // A null memberCount falls back to 0 before formatting.
        ViewUtils.setText(
            view.findViewById<TextView>(ViewIds.selectHiveCount),
            Core.context().getString(ResourceIds.biz_select_hive_memeber, StringUtils.formatCount(info.memberCount ?: 0L), info.name)
        )
        viewModel.getCountData().observe(this) { updateCountText(it) }
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The count is whatever TextWidthUtils measures, not necessarily the raw character
                // count; submit is enabled for any count above 0, so an empty field disables it,
                // while the 200 limit is only checked at click time.
                val count = TextWidthUtils.getCeilTextWidth(s)
                viewModel.getCountData().value = count
                binding.submitButton.setLBEnable(count > 0)
            }
        })
        binding.submitButton.setOnClickListener(this::onSubmitClick)
    }

    override fun onPanelShow(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    override fun createTopBar(): SectionBuilder {
        return createFavoriteBar(this, Core.context().getString(ResourceIds.biz_apply_reason))
    }

    /**
     * Renders 201 as "201/200" with the first three characters in red; at 200 or below no span is
     * added.
     */
    private fun updateCountText(count: Int) {
        val showText = count.toString()
        val suffix = "/200"
        val spannable = SpannableStringBuilder(showText + suffix)
        if (count > 200) {
            spannable.setSpan(
                ForegroundColorSpan(Core.context().getColor(ColorRes2.red_4e)), 0, showText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.countText.text = spannable
    }

    private fun onSubmitClick(view: View) {
        // A null count counts as 0; over the limit the request is never sent and the loading state
        // never starts.
        if ((viewModel.getCountData().value ?: 0) > 200) {
            ToastUtils.showToast(context, Core.context().getString(ResourceIds.biz_hive_apply_max_limit))
            return
        }
        // Loading is shown before the request and hidden first in the callback, on success and
        // failure alike.
        binding.submitButton.showLoading()
        viewModel.submitApply(binding.inputEdit.text.toString()) { result, msg, type ->
            binding.submitButton.hideLoading()
            if (result) {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_hive_apply_commit_success)
                // The type passed back is read from the view model when the response arrives; the
                // join path and the other path broadcast under different cache keys, both carrying
                // the hive code, which is null if hive info is unset.
                if (type == WhiteUserApplyViewModel.PARAMS_TYPE_JOIN_HIVE) {
                    Support.getInstance().cacheProvider.notifyChangeDetailed(
                        "key_hive_kicked_user_status_change",
                        4,
                        0,
                        viewModel.getHiveInfoData().value?.hiveCode
                    )
                } else {
                    Support.getInstance().cacheProvider.notifyChangeDetailed(
                        "key_hive_white_user_status_change",
                        4,
                        0,
                        viewModel.getHiveInfoData().value?.hiveCode
                    )
                }
                TopBarUtils.notifyFragment(
                    this, 5, null
                )
            } else {
                // msg is the server message or the network error string supplied by
                // ApplyResponseCallback.
                ToastUtils.showToast(context, msg)
            }
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.biz_hive_white_user_apply_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the data-binding layout the view model so its expressions can read from it.
        binding.setUser(viewModel)
    }

    companion object {
        /**
         * Launches without an apply type, so the view model's applyType stays null and submitApply
         * takes its non-join branch.
         */
        fun startWhiteUserApply(activity: FragmentActivity, hiveInfo: HiveInfo) {
            val className =  WhiteUserApplyFragment::class.java.name
            FragmentIntentHelper.createIntent(
                activity,
                className,
                className,
                Bundle().apply {
                    putSerializable(WhiteUserApplyViewModel.KEY_PARAMS_HIVE_INFO, hiveInfo)
                }
            ).let {
                FragmentIntentHelper.applyTransitionType1(it)
                activity.startActivity(it)
            }
        }

        /**
         * Same as the launcher above but adds the join type, which switches limit days, prompt,
         * request and broadcast key to their join variants.
         */
        fun startJoinHive(activity: FragmentActivity, hiveInfo: HiveInfo) {
            val className =  WhiteUserApplyFragment::class.java.name
            FragmentIntentHelper.createIntent(
                activity,
                className,
                className,
                Bundle().apply {
                    putSerializable(WhiteUserApplyViewModel.KEY_PARAMS_HIVE_INFO, hiveInfo)
                    putString(WhiteUserApplyViewModel.KEY_APPLY_TYPE, WhiteUserApplyViewModel.PARAMS_TYPE_JOIN_HIVE)
                }
            ).let {
                FragmentIntentHelper.applyTransitionType1(it)
                activity.startActivity(it)
            }
        }
    }
}
