/*
 * Shows a comment's actions as a vertical list of tappable text rows in a panel, with a cancel
 * button below. The caller must pass the items and the callback through setItems and setPresenter
 * before the view is created, because onViewCreated builds the rows once from whatever items holds
 * then. The panel hands itself in through onPanelShow. Picking a row reports that item to the
 * callback and then asks the panel to go back or dismiss, while cancel only asks the panel to go
 * back or dismiss.
 */
package com.netease.community.modules.video.immersive.comments.reader

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.R
import com.netease.community.modules.comment.api.data.ActionItem
import com.netease.newsreader.chat.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeView
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import app.databinding.ButtonBarBinding
import comment.base.CommentDataCallback
import app.pager.PanelListener
import app.util.res.dpToPxRounded

class CommentMenuFragment : BaseVDBFragment<ButtonBarBinding>(), PanelListener {

    /**
     * A null or empty list builds no rows, which leaves only the cancel button.
     */
    private var items: List<ActionItem>? = null
    private var presenter: CommentDataCallback? = null
    /**
     * Set only by onPanelShow, so clicks made before the panel is shown report the item but do not
     * close anything.
     */
    private var panel: FragmentPagePanel? = null

    /**
     * The callback learns of the chosen item before the panel is asked to go back or dismiss.
     */
    private fun onItemClicked(item: ActionItem, view: View) {
        presenter?.onCommentChanged(item)
        panel?.goBackOrDismiss()
    }

    private fun onCloseClicked(view: View) {
        panel?.goBackOrDismiss()
    }

    override fun onPanelShow(dialog: FragmentPagePanel?) {
        this.panel = dialog
    }

    fun populateMenu() {
        // Removes earlier rows so that calling populateMenu again rebuilds the list instead of
        // adding duplicates.
        binding.menuContainer.removeAllViews()
        items?.forEach { item ->

            val textView = MyTextView(context).apply {
                gravity = Gravity.CENTER
                setOnClickListener { view -> onItemClicked(item, view)}
                text = item.label
                textSize = 16f
                // The delete item (id 2) uses the red text colour; every other type uses the default dark
                // one.
                if (item.itemId == 2) {
                    setThemeTextColorResId(R.color.bee_Red)
                } else {
                    setThemeTextColorResId(R.color.bee_Black33)
                }
            }
            // Each row fills the width and is 58dp tall, and a divider follows every row, the last
            // one included. For example, three items give six children: row, divider, row,
            // divider, row, divider.
            binding.menuContainer.addView(textView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 58.dpToPxRounded()))
            // 每一项下方加一条分割线
            context?.also { ctx ->
                binding.menuContainer.addView(ThemeView(ctx).apply {
                    setBackgroundResource(R.color.bee_Bluegrey1)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1.dpToPxRounded()).apply {
                    // The divider is inset 11dp on each side. It is added only when a context is
                    // attached.
                    leftMargin = 11.dpToPxRounded()
                    rightMargin = 11.dpToPxRounded()
                })
            }
        }
        binding.cancelButton.setOnClickListener { view -> onCloseClicked(view) }
    }

    fun setPresenter(presenter: CommentDataCallback?) {
        this.presenter = presenter
    }

    fun setItems(items: List<ActionItem>?) {
        this.items = items
    }


    /**
     * Layout that the base class inflates and binds, which provides menuContainer and
     * cancelButton.
     */
    override fun getLayoutId3(): Int {
        return R.layout.biz_comment_menu_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows are built here because binding is only usable once the view exists.
        populateMenu()
    }
}
