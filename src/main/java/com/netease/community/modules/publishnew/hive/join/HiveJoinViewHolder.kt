/*
 * Renders one hive row in a join-and-select list and drives its button through three states stored
 * on the bean: joined, normal and, in between, joining. setData2 fills the row from the bean and
 * wires the reward bar and the button. A button tap toggles the selection when the hive is joined,
 * starts a join request when it is normal, and otherwise only reports the tap. When the request
 * finishes, onJoinResult sets the final status and, on success, selects the hive through the
 * shared HiveSelectCallback, which also answers which hive is currently selected.
 */
package com.netease.community.modules.publishnew.hive.join

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import analytics.GalaxyReporter
import app.binding.DataBindingViewHolder
import app.databinding.LoadingDialogBinding
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.text2.StringUtils
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.HiveUtils
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publishnew.bean.SelectHiveBean
import com.netease.community.modules.publishnew.hive.HiveSelectCallback
import kotlin.jvm.internal.Ref

class HiveJoinViewHolder(parent: ViewGroup, private var onAddListener: HiveSelectCallback) :
    DataBindingViewHolder<SelectHiveBean, LoadingDialogBinding>(parent, LayoutRes2.biz_join_hive_list_item_layout) {

    init {
        // Consumes clicks on the item itself without any action
        itemView.setOnClickListener { v ->
            onItemClick(v)
        }
    }

    private fun onItemClick(v: View?) {
    }

    private fun onRewardClick(
        hive: Ref.ObjectRef<HiveInfo?>,
        bean: SelectHiveBean,
        holder: HiveJoinViewHolder,
        v: View?
    ) {
        // The link is read from the holder at click time. A null or empty link returns before
        // anything is reported or opened.
        val link = hive.element?.actInfo?.link
        if (TextUtils.isEmpty(link)) {
            return
        }
        GalaxyReporter.reportEntranceWithId("发布页_奖励说明", bean.hiveBean?.hiveCode)
        AppRouter.openHalfWebView(holder.context2,hive.element?.actInfo?.link,"奖励说明")
    }

    private fun onJoinClick(bean: SelectHiveBean, holder: HiveJoinViewHolder, hive: Ref.ObjectRef<HiveInfo?>, v: View?) {
        // The tap is reported before the status is checked, so taps in the joining state are
        // reported even though they change nothing.
        GalaxyReporter.reportEntranceWithId("发布页_加入蜂巢", bean.hiveBean?.hiveCode)
        if (bean.status == SelectHiveBean.STATUS_JOINED) {
            // Selection is matched by hiveCode. Tapping the hive that is already selected clears
            // the selection by passing null, and tapping any other joined hive makes it the
            // selection.
            if (bean.hiveBean?.hiveCode == holder.onAddListener.getSelectedHive()?.hiveCode) {
                holder.onAddListener.onHiveSelected(null)
            } else {
                holder.onAddListener.onHiveSelected(hive.element)
            }
        } else if (bean.status == SelectHiveBean.STATUS_NORMAL) {
            // The status becomes joining before the request starts, so another tap on this bean
            // matches neither branch and cannot start a second join.
            bean.status = SelectHiveBean.STATUS_JOINING
            holder.binding.confirmButton.showLoading()
            HiveUtils.joinOrQuitHive(hive.element?.hiveCode, 1) {
                onJoinResult(holder, bean,hive, it)
            }
        }
    }

    /**
     * Failure returns the row to STATUS_NORMAL so the user can retry. Success also selects the
     * hive, so one tap both joins and selects.
     */
    private fun onJoinResult(
        holder: HiveJoinViewHolder,
        bean: SelectHiveBean,
        hive: Ref.ObjectRef<HiveInfo?>,
        result: Boolean
    ) {
        // The loading indicator is hidden for both outcomes before the status is set.
        holder.binding.confirmButton.hideLoading()
        if (result) {
            bean.status = SelectHiveBean.STATUS_JOINED
            holder.onAddListener.onHiveSelected(hive.element)
        } else {
            bean.status = SelectHiveBean.STATUS_NORMAL
        }
    }

    override fun setData2(data: SelectHiveBean?) {
        super.setData2(data)
        // A new holder is created on every bind. The reward and button click lambdas share it, so
        // both act on the hive bound in this call.
        val hive = Ref.ObjectRef<HiveInfo?>()
        // Rows without a hiveBean return here, so the views and listeners from the previous bind
        // stay in place.
        if (data?.hiveBean == null) {
            return
        }
        hive.element = data.hiveBean
        binding.closeImage.loadImage(hive.element?.icon)

        binding.footerText.text = hive.element?.name
        // A null or zero member count gives an empty subtitle. Otherwise the formatCount result is
        // followed by a fixed suffix.
        binding.subtitleText.text = if (hive.element?.memberCount ?: 0L == 0L) {
            ""
        } else {
            StringUtils.formatCount(hive.element?.memberCount ?: 0L) + "只小蜜蜂已加入"
        }
        binding.titleText.text = hive.element?.pubGuide

        // The reward bar appears only when actInfo has a non-empty title. INVISIBLE keeps its
        // space in the layout, where GONE would remove it.
        if (!TextUtils.isEmpty(hive.element?.actInfo?.title)) {
            binding.iconText.setText(hive.element?.actInfo?.title ?: "", true)
            binding.leftImage.loadImage(hive.element?.actInfo?.icon ?: "")
            binding.bottomBar.setOnClickListener { v: View? -> onRewardClick(hive, data, this, v) }
            binding.bottomBar.visibility = View.VISIBLE
        } else {
            binding.bottomBar.visibility = View.INVISIBLE
        }

        binding.rightImage.loadImage(hive.element?.backgroundCorner ?: "")

        // The label follows status: joined clears the left icon and shows "取消选择" only when this
        // hive is the selected one, or "选择" otherwise. Normal shows the add icon with "加入并选择", and
        // any other status shows loading.
        if (data.status == SelectHiveBean.STATUS_JOINED) {
            binding.confirmButton.hideLoading()
            binding.confirmButton.setLeftImage(0, 0)
            if (data.hiveBean?.hiveCode == onAddListener.getSelectedHive()?.hiveCode) {
                binding.confirmButton.setText("取消选择")
            } else {
                binding.confirmButton.setText("选择")
            }

        } else if (data.status == SelectHiveBean.STATUS_NORMAL) {
            binding.confirmButton.hideLoading()
            binding.confirmButton.setLeftImage(DrawableIds.hive_join_add_black_icon, 0)
            binding.confirmButton.setText("加入并选择")
        } else {
            binding.confirmButton.showLoading()
        }
        // Text colour and background depend only on whether this hive's code equals the selected
        // hive's code, whatever the status is.
        if (data.hiveBean?.hiveCode == onAddListener.getSelectedHive()?.hiveCode) {
            binding.confirmButton.setTextColor(ColorRes2.bee_Black33)
            binding.confirmButton.setBackgroundResource(DrawableIds.base_common_stroke_100_blackf2_bg)
        } else {
            binding.confirmButton.setTextColor(ColorRes2.base_common_button_text_color_black)
            binding.confirmButton.setBackgroundResource(DrawableIds.base_common_button_bg)
        }
        binding.confirmButton.setOnClickListener {
            onJoinClick(data,this,hive,it)
        }
    }
}
