/*
 * Binds a feed row on the read-history page and keeps its edit checkbox in step with
 * NewsItemCache's mode and selection state. Each bind and each attach re-derives the checkbox
 * through updateEditCheckbox. While the row is attached, it listens to the cache provider under
 * the page-status key, and a status change only toggles the checkbox's visibility. The listener is
 * added on attach and removed on detach, so off-screen rows get no updates.
 */
package app.dorlaza

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.netease.community.biz.feed.common.FeedItemViewHolder
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.newsreader.support.Support
import app.databinding.FeedItemBinding
import app.listener.ChangeListener
import app.sysavan.NewsItemCache
import app.res.DrawableIds
import app.res.ViewIds
import theme.ThemeManager
import app.touch.ViewUtils

class DorlaZaItemHolder(parent: ViewGroup) : FeedItemViewHolder(null, null, parent),
    ChangeListener<Any> {

    override fun onItemBound(data: NewsItemBean) {
        super.onItemBound(data)
        binding.tagStub.getViewStub()?.inflate()
        ViewUtils.setGone(binding.attitudeView)
        updateEditCheckbox()
    }

    // The row's own click (BaseViewHolder) reaches the history page's onItemUpdated, which opens
    // the post or, while editing, toggles the row's selection: the feed's item click stays off.
    override fun setupItemClick() {}

    /**
     * count模式二，或者是从模式一到模式二切换
     */
    private fun updateEditCheckbox() {
        val checkBox = findView(ViewIds.edit_checkbox) as CheckBox
        checkBox.visibility = if (NewsItemCache.isModeTwo()) View.VISIBLE else View.GONE
        if (NewsItemCache.isModeTwo()) {
            // While editing, the box is checked exactly when the item is not a favorite; outside
            // editing it mirrors the cached selection.
            if (ReadHistoryUtils.isEditing()) {//edit
                if (NewsItemCache.isFavorite(data2)) {
                    checkBox.isChecked = false
                } else {
                    checkBox.isChecked = true
                }
            } else {
                checkBox.isChecked = NewsItemCache.isSelected(data2)
            }
        } else {
            checkBox.isChecked = false//mode one
        }
        // Taps never toggle the box itself, so its checked state only ever comes from
        // NewsItemCache.
        checkBox.isClickable = false
        //设置主题
        ThemeManager.getInstance().setButtonDrawable(checkBox, DrawableIds.news_pc_edit_checkbox_selector)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Support.getInstance().cacheProvider.addListener("key_pc_history_page_status_change", this);
        // Re-derive the box on attach, since the page status may have changed while the row was
        // detached and unsubscribed.
        updateEditCheckbox()
    }

    override fun onDetachedFromWindow() {
        Support.getInstance().cacheProvider.removeListener("key_pc_history_page_status_change", this)
        super.onDetachedFromWindow()
    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        if ("key_pc_history_page_status_change" == key) {
            // Status 2 shows the box and any other value hides it; the checked state is not
            // recomputed here, only on the next bind or attach.
            val value1 = value as Int
            val checkBox = findView(ViewIds.edit_checkbox) as CheckBox
            checkBox.visibility = if (value1 == 2) View.VISIBLE else View.GONE
        }
    }
}
