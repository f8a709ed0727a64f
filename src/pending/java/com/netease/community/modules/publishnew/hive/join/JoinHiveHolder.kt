/*
 * Binds one hive row in the publish page's hive picker, showing the icon, name, member count,
 * publish guide, an optional reward banner and a join button whose label and style follow the
 * bean's status and the listener's selected hive. Tapping the button either toggles selection
 * through OnHiveAddListener or, at status 0, starts a join through HiveUtils. The join moves
 * status from 0 to 1, then to 2 on success or back to 0 on failure, and rebinds the row.
 */
package com.netease.community.modules.publishnew.hive.join

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import app.R
import com.netease.community.biz.AppRouter
import com.netease.community.biz.hive.HiveUtils
import com.netease.community.biz.hive.bean.HiveInfo
import com.netease.community.modules.publishnew.bean.SelectHiveBean
import com.netease.community.modules.publishnew.hive.OnHiveAddListener

import databinding.BizJoinHiveListItemLayoutBinding

import kotlin.jvm.internal.Ref

import util.NumberFormatter

import app.binding.DataBindingViewHolder as BaseViewBindingHolder

import statistics.ChatStatistics

class JoinHiveHolder(parent: ViewGroup, val onAddListener: OnHiveAddListener) :
    BaseViewBindingHolder<SelectHiveBean, BizJoinHiveListItemLayoutBinding>(
        parent, R.layout.biz_join_hive_list_item_layout
    ) {
    /**
     * Last bean passed to bindView, compared by identity in the join callback to tell whether this
     * holder has since been reused for another row.
     */
    private var boundBean: SelectHiveBean? = null

    init {
        itemView.setOnClickListener(this::onItemClick)
    }

    override fun bindView(data: SelectHiveBean?) {
        super.bindView(data)
        boundBean = data
        // A shared holder lets the reward and join click lambdas read the same HiveInfo. A null
        // bean or null hiveBean returns before anything is drawn.
        val itemData = Ref.ObjectRef<HiveInfo?>()
        itemData.element = data?.hiveBean ?: return
        val binding = getBinding()
        binding.hiveIcon.loadImage(itemData.element?.icon)
        binding.hiveName.text = itemData.element?.name
        var joinedCount = ""
        // A zero or null count leaves the member text empty. Otherwise the formatted count is
        // followed by the joined-members suffix.
        if ((itemData.element?.memberCount ?: 0L) == 0L) {
            joinedCount = ""
        } else {
            joinedCount = NumberFormatter.formatCount(itemData.element?.memberCount ?: 0L)
                .toString() + "只小蜜蜂已加入"
        }
        binding.memberCount.text = joinedCount
        binding.pubGuide.text = itemData.element?.pubGuide
        // The reward banner shows only for a non-empty activity title. INVISIBLE keeps its space
        // in the layout.
        if (!TextUtils.isEmpty(itemData.element?.actInfo?.title)) {
            binding.rewardTitle.setTitle(itemData.element?.actInfo?.title ?: "", true)
            binding.rewardIcon.loadImage(itemData.element?.actInfo?.icon ?: "")
            binding.rewardContainer.setOnClickListener { v ->
                openRewardDetail(itemData, data, this, v)
            }
            binding.rewardContainer.visibility = View.VISIBLE
        } else {
            binding.rewardContainer.visibility = View.INVISIBLE
        }
        var background = itemData.element?.backgroundCorner ?: ""
        binding.backgroundCorner.loadImage(background)
        // Status 2 means joined, so the button toggles selection. Status 0 offers join-and-select
        // with an add icon. Any other value, such as the 1 set while a join runs, shows loading.
        if (data.status == 2) {
            binding.joinButton.hideLoading()
            binding.joinButton.setIcon(0, 0)
            if (data.hiveBean?.hiveCode == onAddListener.getSelectedHive()?.hiveCode) {
                binding.joinButton.text = "取消选择"
            } else {
                binding.joinButton.text = "选择"
            }
        } else if (data.status == 0) {
            binding.joinButton.hideLoading()
            binding.joinButton.setIcon(R.drawable.hive_join_add_black_icon, 0);
            binding.joinButton.text = "加入并选择"
        } else {
            binding.joinButton.showLoading()
        }

        // Only the row whose hiveCode equals the selected hive's code gets the stroked style,
        // whatever its status.
        if (data.hiveBean?.hiveCode == onAddListener.getSelectedHive()?.hiveCode) {
            binding.joinButton.setTextColor(R.color.bee_Black33)
            binding.joinButton.setBackgroundResource(R.drawable.base_common_stroke_100_blackf2_bg)
        } else {
            binding.joinButton.setTextColor(R.color.base_common_button_text_color_black)
            binding.joinButton.setBackgroundResource(R.drawable.base_common_button_bg)
        }

        binding.joinButton.setOnClickListener {
            onJoinClick(data, this, itemData, it)
        }
    }

    private fun openRewardDetail(
        itemData: Ref.ObjectRef<HiveInfo?>,
        bean: SelectHiveBean?,
        holder: JoinHiveHolder,
        view: View?
    ) {
        // Without a link the tap does nothing and tracks no event.
        if (TextUtils.isEmpty(itemData.element?.actInfo?.link)) {
            return
        }
        ChatStatistics.trackEvent("发布页_奖励说明", bean?.hiveBean?.hiveCode)
        AppRouter.openUrlWithTitle(
            holder.getContext(),
            itemData.element?.actInfo?.link,
            "奖励说明"
        )
    }

    private fun onJoinClick(
        bean: SelectHiveBean,
        holder: JoinHiveHolder,
        itemData: Ref.ObjectRef<HiveInfo?>,
        v: View
    ) {
        ChatStatistics.trackEvent("发布页_加入蜂巢", bean?.hiveBean?.hiveCode)
        // Tapping the already selected hive clears the selection with null. Tapping any other hive
        // selects it.
        if (bean.status == 2) {
            if (bean.hiveBean?.hiveCode == holder.onAddListener.getSelectedHive()?.hiveCode) {
                holder.onAddListener.selectHive(null)
            } else {
                holder.onAddListener.selectHive(itemData.element)
            }
        } else if (bean.status == 0) {
            // Status 1 marks the request in flight, so later taps only track the event until the
            // callback runs.
            bean.status = 1
            holder.getBinding().joinButton.showLoading()
            HiveUtils.joinOrQuitHive(itemData.element?.hiveCode, 1) { success ->
                if (success) {
                    // On success the hive becomes selected. On failure status 0 restores the join
                    // button.
                    bean.status = 2
                    holder.onAddListener.selectHive(itemData.element)
                } else {
                    bean.status = 0
                }
                // A holder recycled to another bean keeps its new row. This bean's updated status
                // shows when it is bound again.
                if (holder.boundBean === bean) {
                    holder.bindView(bean)
                }
            }
        }
    }

    // Taps on the item itself are consumed without any action.
    private fun onItemClick(v: View) {
    }
}
