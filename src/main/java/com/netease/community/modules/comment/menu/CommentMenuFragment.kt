/*
 * Builds a bottom-panel menu from a list of ActionItem, adding one centered text row and one thin
 * divider per item, then wires the cancel button. Callers should pass items and the listener
 * before the view is created, because onViewCreated is what first calls renderMenu. The panel
 * reference arrives through onPanelShow and is shared by both click paths. A row tap reports its
 * item to the listener and then closes or steps back the panel, while cancel only closes it.
 */
package com.netease.community.modules.comment.menu

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.R
import app.util.res.dpToPxRounded
import com.netease.community.modules.comment.api.data.ActionItem
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeView
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.databinding.ButtonBarBinding
import app.pager.PanelListener
import comment.base.CommentDataCallback

class CommentMenuFragment : BaseVDBFragment<ButtonBarBinding>(), PanelListener {

    private var actionListener: CommentDataCallback? = null
    /**
     * Only renderMenu reads this, so setting new items after the view exists needs another
     * renderMenu call to show them.
     */
    private var items: List<ActionItem>? = null
    /**
     * Null until onPanelShow runs, and clicks then skip dismissal.
     */
    private var panel: FragmentPagePanel? = null

    override fun getLayoutId3(): Int {
        return R.layout.biz_comment_menu_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderMenu()
    }

    fun setItems(items: List<ActionItem>?) {
        this.items = items
    }

    fun renderMenu() {

        // Clearing first stops repeated renderMenu calls from stacking duplicate rows.
        binding.menuContainer.removeAllViews()

        val list = items
        // A null list leaves the menu empty, but the cancel button is still wired below.
        list?.forEach {
            val view = MyTextView(context)
            view.gravity = Gravity.CENTER;
            view.setOnClickListener { v -> onItemClick(it, v) }
            view.text = it.label
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            // Item id 2 is drawn red, and every other id dark grey.
            if (it.itemId == 2) {
                view.setThemeTextColorResId(R.color.bee_Red)
            } else {
                view.setThemeTextColorResId(R.color.bee_Black33)
            }

            var lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 58.dpToPxRounded())
            binding.menuContainer.addView(view, lp)

            // Divider line below each menu entry
            context?.let {
                // The divider is 1dp tall and inset 11dp on each side, and it also follows the
                // last row.
                val rowView = ThemeView(it)
                rowView.setBackgroundResource(R.color.bee_Bluegrey1)
                lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1.dpToPxRounded())
                lp.leftMargin = 11.dpToPxRounded()
                lp.rightMargin = 11.dpToPxRounded()
                binding.menuContainer.addView(rowView, lp)
            }
        }

        binding.cancelButton.setOnClickListener { v -> onCancelClick(v) }
    }

    private fun onItemClick(item: ActionItem, v: View) {
        // The listener hears of the item before the panel closes.
        actionListener?.onCommentChanged(item)
        panel?.goBackOrDismiss()
    }

    fun setActionListener(actionListener: CommentDataCallback?) {
        this.actionListener = actionListener
    }

    private fun onCancelClick(v: View) {
        panel?.goBackOrDismiss()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        panel = dialog
    }
}
