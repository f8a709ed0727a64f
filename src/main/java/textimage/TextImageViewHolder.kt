/*
 * Binds one page of a multi-page text-and-image editor shown in a list, with all pages sharing one
 * TextImageEditHelper that holds the page list, the current index and the view size. Each bind
 * shows the page's text and a position-based hint, and hooks the edit text to the helper through a
 * PageSplitter so text edits, text pulled from the next page, page splits and clears are applied
 * by the helper at this holder's layout position. Deleting a page runs a confirm dialog, then a
 * 200 ms fade whose end listener calls back into the helper and unhooks itself.
 */
package textimage

import android.animation.Animator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import anim.AnimatorEndListener
import app.block.PageBlock
import app.card.holder.BaseViewHolder
import app.emoji.EmojiUtils
import analytics.GalaxyReporter
import res.AppLayouts as LayoutRes
import app.res.ResourceIds
import app.res.ViewIds
import app.touch.ViewUtils
import com.netease.cm.core.Core
import com.netease.community.modules.publishnew.textimage.view.TextImageEditText
import com.netease.newsreader.common.dialog.CornerDialogHelper

class TextImageViewHolder(val helper: TextImageEditHelper, parent: ViewGroup?) :
        BaseViewHolder<PageBlock>(null, parent, LayoutRes.biz_text_iamge_edit_page_item) {
    /**
     * Only the dialog's confirm action starts the fade; the report call runs each time the dialog
     * is shown, whatever the user then chooses.
     */
    private fun showDeleteConfirm(holder: TextImageViewHolder, layout: FrameLayout, view: View) {
        CornerDialogHelper.showCornerDialog(
                holder.getContext2() as? FragmentActivity,
                "确认删除当前页及内容?", null, "确认删除", "取消",
                { animateRemove(holder, layout) }, null
        )
        GalaxyReporter.reportEntrance("发布页文生图编辑_删除")
    }

    private fun animateRemove(holder: TextImageViewHolder, layout: FrameLayout): Boolean {
        // The fade runs on the whole item view, so a recycled holder stays invisible until
        // setData2 sets its alpha back to 1.
        holder.itemView.animate().alpha(0f).setDuration(200)
                .setListener(RemoveAnimatorListener(holder, layout)).start()
        return false
    }

    private fun onZoomHostClick(text: TextImageEditText, view: View) {
        text.focusAndShowKeyboard()
    }

    override fun setData2(itemData: PageBlock?) {
        super.setData2(itemData)
        val layout = findView(ViewIds.deleteBtn) as FrameLayout
        // The delete button shows only while there are at least two pages, so a single remaining
        // page has no delete button.
        ViewUtils.setVisible(layout, helper.pages.size > 1)
        itemView.alpha = 1f
        val holder = this
        layout.setOnClickListener { showDeleteConfirm(holder, layout, it) }
        val host: View = findView(ViewIds.zoom_host) as FrameLayout
        val text = findView(ViewIds.editText) as TextImageEditText
        // Pages other than the current one leave edit mode
        if (helper.currentIndex != layoutPosition) text.clearFocus()
        host.setOnClickListener { onZoomHostClick(text, it) }
        // Each callback reads layoutPosition when it is called, not when the page is bound, so a
        // page that has moved still reports its current index.
        text.mOutCallback = object : PageSplitter {
            override fun takeOverflow(text: CharSequence) = helper.fetchTextFromNext(text, layoutPosition)
            override fun setText(text: CharSequence) {
                helper.updateTextNow(text, layoutPosition)
            }

            override fun splitPage(currentS: CharSequence, out: CharSequence, toNextPage: Int) {
                helper.onPageTextOut(currentS, out, layoutPosition, toNextPage)
            }

            override fun clear() {
                helper.removePage(layoutPosition)
            }
        }
        // The text is set only when it differs, so rebinding a page with the same text leaves the
        // field as it is.
        if (!TextUtils.equals(itemData?.text, text.getText())) {
            text.setText(EmojiUtils.convertEmojiText(itemData?.text))
        }
        val string: String
        if (layoutPosition == 0) {
            string = Core.context().getString(ResourceIds.biz_publish_text_input_hint)
        } else {
            string = Core.context().getString(ResourceIds.biz_publish_text_input_hint_in_position,
                    layoutPosition + 1)
        }
        text.setHint(string)
        text.setScale(helper.viewWidth, helper.viewHeight)
    }

    /**
     * Focuses this page's edit text, shows the keyboard and returns the result of
     * focusAndShowKeyboard.
     */
    fun clearText(): Boolean {
        val text = findView(ViewIds.editText) as TextImageEditText
        return text.focusAndShowKeyboard()
    }

    private class RemoveAnimatorListener(private val holder: TextImageViewHolder,
                                         private val layout: FrameLayout) : AnimatorEndListener() {
        /**
         * Clears the animator listener so later animations on this item view don't run this end
         * step again, and removes the delete click listener until the next bind sets it again.
         */
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            holder.helper.focusPage(holder.layoutPosition)
            holder.itemView.animate().setListener(null)
            layout.setOnClickListener(null)
        }
    }
}
