/*
 * Handles clicks and selection in a gift list owned by a GiftSelectorView. Clicking a gift opens a
 * count picker through GiftCountPopupWindowManager, starting at the selected gift's current
 * countPer within its giftNumList. The nested callback flags the clicked item while the popup is
 * showing, writes the picked count back to the selected gift, and records the dismissal time.
 * Selecting a different gift moves the isSelected flag from the old item to the new one and
 * refreshes both rows. Count selection and new selection both end with refreshCoinAndDiamond, and
 * they depend on giftListResponse, its data and its items being non-null.
 */
package com.netease.newsreader.chat.gift.view

import android.view.View
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.chat.gift.data.Gift
import com.netease.newsreader.chat.gift.popup.GiftCountPopup
import com.netease.newsreader.chat.gift.popup.GiftCountPopupWindowManager
import gift.selector.GiftSelectorListener

class GiftSelectionHandler internal constructor(val selectorView: GiftSelectorView) : GiftSelectorListener {

    override fun onGiftItemClick(data: Gift?, v: View?, pos: Int) {
        // Both entry points stop early when hasTaopeidalsAndDiamond() returns false.
        if (!selectorView.hasTaopeidalsAndDiamond()) {
            return
        }

        if (selectorView.selectedGift == null) return

        if (!DataUtils.valid(selectorView.selectedGift!!.giftNumList)) return

        // This blocks a reopen within 200 ms of a dismissal. Example: with dismissTime 1000, a
        // click at 1150 gives 150 ≤ 200 and is ignored, while a click at 1250 opens the picker.
        if (System.currentTimeMillis() - selectorView.selectedGift!!.dismissTime <= 200L) {
            return
        }

        val giftNumList = selectorView.selectedGift!!.giftNumList
        val curGiftNum = selectorView.selectedGift!!.countPer
        // This is -1 when countPer is not in the list, and it is passed to the popup unchanged.
        val initPos = giftNumList!!.indexOf(curGiftNum)
        GiftCountPopupWindowManager.instance.showCountSelect(
            selectorView.context,
            v,
            selectorView.propsBottomLayout,
            selectorView.selectedGift!!.giftNumList,
            initPos,
            GiftCountSelectCallback(selectorView,data,pos)
        )
    }

    class GiftCountSelectCallback(val selectorView: GiftSelectorView,
                                  private val data: Gift?,
                                  private val pos: Int
    ) : GiftCountPopup.CountSelectListener {
        override fun show() {
            data?.isCountSelectShow = true
            // Marks the clicked item as showing the picker and rebinds its row at the position
            // given by the click.
            selectorView.giftRecyclerView?.adapter!!.notifyItemChanged(pos)
        }

        override fun onCountSelected(count: Int) {
            if (selectorView.giftRecyclerView?.adapter == null
                || selectorView.selectedGift == null) {
                return
            }
            selectorView.selectedGift?.countPer = count
            // The position is looked up in the list instead of taken from pos. The range check
            // skips the refresh when the selected gift is not found (-1).
            val selectedPos = selectorView.giftListResponse!!.data!!.items!!
                .indexOf(selectorView.selectedGift!!)
            if (selectedPos >= 0 && selectedPos < selectorView.giftListResponse!!.data!!.items!!.size) {
                selectorView.giftRecyclerView?.adapter?.notifyItemChanged(selectedPos)
            }
            selectorView.refreshCoinAndDiamond()
        }

        override fun dismiss() {
            data?.isCountSelectShow = false
            // onGiftItemClick reads this timestamp for its 200 ms guard.
            data?.dismissTime = System.currentTimeMillis()

            selectorView.giftRecyclerView?.adapter?.notifyItemChanged(pos)
        }
    }

    override fun onGiftSelected(data: Gift?) {
        if (!selectorView.hasTaopeidalsAndDiamond()) {
            return
        }

        val pos = selectorView.giftListResponse!!.data!!.items!!.indexOf(data!!)

        // 当前选中的则忽略
        if (pos ==
            selectorView.giftListResponse!!.data!!.items!!.indexOf(selectorView.selectedGift!!)) {
            return
        }

        val preSelectedPos =
            selectorView.giftListResponse!!.data!!.items!!.indexOf(selectorView.selectedGift!!)

        if (selectorView.giftListResponse!!.data!!.items!![pos] != null) {
            selectorView.giftListResponse!!.data!!.items!![pos].isSelected = true
        }
        // Example: with the selected gift at index 2 and a tap at index 5, item 5 is set selected,
        // item 2 is cleared, and rows 5 and 2 are rebound. A negative preSelectedPos skips the
        // clearing step.
        if (preSelectedPos >= 0 && selectorView.giftListResponse!!.data!!.items!![preSelectedPos] != null) {
            selectorView.giftListResponse!!.data!!.items!![preSelectedPos].isSelected = false
        }
        selectorView.selectedGift = selectorView.giftListResponse!!.data!!.items!![pos]
        if (selectorView.giftRecyclerView!!.adapter != null) {
            selectorView.giftRecyclerView!!.adapter!!.notifyItemChanged(pos)
            selectorView.giftRecyclerView!!.adapter!!.notifyItemChanged(preSelectedPos)
        }

        // Runs after selectedGift points at the new item, so the refresh sees the new selection.
        selectorView.refreshCoinAndDiamond()
    }
}
