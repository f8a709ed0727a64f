/*
 * Builds and updates a single-choice list of tick setting items from the tick items a subclass
 * supplies. initData turns each TickItem into a BaseCheckboxTickSettingItemDM keyed by id, whose
 * config is checked when its id equals checkedId. It also registers this model as each item's
 * check listener and click validator. getItemModels builds the map on first use, so setCheckedId
 * must run before that for the initial tick to appear. onCheckChanged and updateCheckedItems then
 * move the tick across every item, and shouldInterceptClick decides which clicks are blocked.
 */
package com.netease.newsreader.ui.setting.datamodel.operator

import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.ui.setting.common.DividerStyle
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig
import com.netease.newsreader.ui.setting.config.CheckTickConfig
import com.netease.newsreader.ui.setting.datamodel.item.BaseCheckboxTickSettingItemDM

abstract class CheckboxTickModel<I : CheckboxTickModel.TickItem>(
        @JvmField protected var fragment: Fragment?,
        private var listOperator: SettingItemUpdater?) : CheckTickConfig.CheckListener, BaseSettingItemConfig.ItemValidator {

    @JvmField protected var checkedId: String? = null

    /**
     * LinkedHashMap keeps the order of getTickItems; a repeated id replaces the earlier model but
     * keeps its original position.
     */
    private val itemMap = LinkedHashMap<String, BaseCheckboxTickSettingItemDM>()

    fun getCheckedId(): String? {
        return checkedId
    }

    open fun onShow() {

    }

    open fun onHide() {

    }

    /**
     * Returns a fresh list, so callers can change it without touching itemMap.
     */
    fun getItemModels(): List<BaseCheckboxTickSettingItemDM> {
        val result = ArrayList<BaseCheckboxTickSettingItemDM>()
        // If DataUtils.valid rejects the tick items, itemMap stays empty and initData runs again
        // on every call.
        if (itemMap.isEmpty()) {
            initData()
        }
        result.addAll(itemMap.values)
        return result
    }

    fun getFragment(): Fragment? {
        return fragment
    }

    /**
     * Does not clear itemMap, so calling it again replaces entries that share an id and keeps any
     * others.
     */
    fun initData() {
        val tickItems = getTickItems()
        if (DataUtils.valid(tickItems)) {
            for (tickItem in tickItems) {
                itemMap[tickItem.getId()] = object : BaseCheckboxTickSettingItemDM(fragment, listOperator) {
                    override fun createData(): CheckTickConfig {
                        // checkedId is read inside createData, so the tick reflects checkedId at
                        // the time the config is built, not when this model object is created.
                        return ((newItem()
                                .setChecked(checkedId == tickItem.getId())
                                .setSummary(tickItem.getTitle())
                                .setTip(tickItem.getSubtitle())
                                .setTickEnabled(tickItem.isSelectable())
                                .setDescription(tickItem.getDescription())
                                .setDividerStyle(if (tickItem.hasLargeDivider()) DividerStyle.LARGE else DividerStyle.NORMAL) as CheckTickConfig.CheckTickBuilder)
                                .setListener(this@CheckboxTickModel)
                                .setValidator(this@CheckboxTickModel) as CheckTickConfig.CheckTickBuilder)
                                .build() as CheckTickConfig
                    }

                    override fun getId(): String {
                        return tickItem.getId()
                    }

                }
            }
        }
    }

    abstract fun getTickItems(): List<I>

    /*
     * 可用于互相关联的选项的切换。
     */
    override fun onCheckChanged(view: View, id: String?, isChecked: Boolean) {
        // Ticks only the item whose id matches and unticks every other one; a null or unknown id
        // unticks all of them. isChecked is ignored and checkedId is left unchanged.
        for (itemModel in itemMap.values) {
            itemModel.updateItem(CheckTickConfig
                    .toBuilder(itemModel.data)
                    .setChecked(id == itemModel.id).build())
        }
    }

    override fun shouldInterceptClick(itemId: String): Boolean {
        // A checked item that cannot be ticked is intercepted without looking up its tick item.
        if (itemMap[itemId]?.data?.checked == true && itemMap[itemId]?.data?.tickEnabled != true) {
            return true
        }
        // An id with no matching tick item is intercepted; otherwise the item is intercepted only
        // when it is hidden.
        val tickItem = getTickItems().firstOrNull { it.getId() == itemId } ?: return true
        return !isItemVisible(tickItem)
    }

    /**
     * 对于不步用的选项或是不想显示的选项
     */
    abstract fun isItemVisible(item: I): Boolean

    /**
     *
     * @param checkedStr 对于已经选中的item可设置description，也可为空串
     */
    fun updateCheckedItems(checkedStr: String? = "") {
        // Uses the stored checkedId, not a clicked id; for example, with checkedId "b" and
        // checkedStr "On", item b gets description "On" and every other item gets "". Passing null
        // gives the checked item a null description.
        for (itemModel in itemMap.values) {
            itemModel.updateItem(CheckTickConfig
                    .toBuilder(itemModel.data)
                    .setChecked(checkedId == itemModel.id)
                    .setDescription(if (checkedId == itemModel.id) checkedStr else "")
                    .build())
        }
    }

    fun setCheckedId(checkedId: String?) {
        this.checkedId = checkedId
    }

    /**
     * Defaults: empty subtitle and description, a normal divider, and not selectable, which
     * disables ticking through setTickEnabled.
     */
    interface TickItem {

        fun getId(): String

        fun getTitle(): String

        fun getSubtitle(): String? {
            return ""
        }

        fun hasLargeDivider(): Boolean {
            return false
        }

        fun getDescription(): String? {
            return ""
        }

        fun isSelectable(): Boolean {
            return false
        }
    }
}
