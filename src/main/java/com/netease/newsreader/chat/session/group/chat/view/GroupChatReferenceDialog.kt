/*
 * A bottom sheet that shows the full text of a quoted message. show() checks its inputs, copies
 * the title, text, links and markdown flag into a new instance, and displays it. onViewCreated
 * then renders the text either as markdown or as plain text with clickable links, and hides the
 * other view. onApplyTheme colors whichever view is in use, and onBehaviorReady fixes the sheet
 * height.
 */
package com.netease.newsreader.chat.session.group.chat.view

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.basic.holder.ChatMsgContentHelper
import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.dialog.fragment.BaseBottomSheetFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.image.NTESImageView2
import markdown.MarkdownUtils
import comment.helper.PressableLinkMovement
import app.res.ColorRes2
import app.res.DimenIds
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds as StringIds
import app.res.ViewIds
import theme.ThemeManager
import app.theme.ThemeSetter
import app.touch.ViewUtils

class GroupChatReferenceDialog : BaseBottomSheetFragment() {

    private var closeIcon: NTESImageView2? = null
    private var titleView: MyTextView? = null
    private var referenceView: MyTextView? = null
    private var markdownView: MarkDownView? = null
    /**
     * The default title comes from resources; show() replaces it only when the caller passes a
     * non-null title.
     */
    private var topBarTitle: String =
        Core.context().getString(StringIds.biz_chat_reference_top_bar_title)
    /**
     * This field and the two below are set by show() before the fragment is displayed. They are
     * read in onViewCreated and onApplyTheme, and are plain fields held by the instance.
     */
    private var text: String = ""
    private var links: List<InstantMessageContentBean.Text.Link>? = null
    private var isMarkDown: Boolean = false

    private fun onCloseClicked() {
        this.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes2.layout_im_group_chat_reference, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeIcon = ViewUtils.findView(view, ViewIds.close_icon)
        closeIcon?.setOnClickListener {
            onCloseClicked()
        }

        titleView = ViewUtils.findView(view, ViewIds.title)
        titleView?.text = topBarTitle

        referenceView = ViewUtils.findView(view, ViewIds.reference)
        markdownView = ViewUtils.findView(view, ViewIds.markdown_reference)

        // Exactly one of the two views is made visible, and the other is hidden, so the text never
        // appears twice.
        if (isMarkDown) {
            referenceView?.hide()
            markdownView?.visibility = View.VISIBLE
            // Links are not applied in markdown mode; only the raw text reaches the markdown view.
            markdownView?.let {
                it.setMarkdown(text)
            }
        } else {
            markdownView?.hide()
            referenceView?.visibility = View.VISIBLE
            referenceView?.also {
                // A transparent highlight stops a tapped link span from being painted with the
                // default highlight color.
                it.setHighlightColor(Color.TRANSPARENT)
                // Builds the displayed text from the raw text plus the link list; a null list is
                // passed through as is.
                it.text = ChatMsgContentHelper.buildTextWithLinks(
                    text,
                    links
                )

                NTLog.d(
                    "GroupChatReferenceDialog",
                    "parseText result=${it.text}"
                )

                // Link spans need a movement method to receive taps; without one the links are
                // shown but ignore clicks.
                it.movementMethod = PressableLinkMovement()
            }
        }

    }

    override fun onApplyTheme(themeSettingsHelper: ThemeSetter?, view: View?) {
        super.onApplyTheme(themeSettingsHelper, view)

        // Styles the sheet container found by the base class, not this fragment's own root view.
        ThemeManager.getInstance().setViewBackgroundDrawable(
            findBottomSheetLayout(), DrawableIds.biz_group_chat_reference_dialog_bg
        )
        ThemeManager.getInstance().setImageDrawable(closeIcon, DrawableIds.base_actionbar_close)

        ThemeManager.getInstance().setTextColor(titleView, ColorRes2.milk_black33)
        // Uses the same mode choice as onViewCreated, so only the visible view is colored.
        if (isMarkDown) {
            markdownView?.let {
                it.setTextColorRes(ColorRes2.milk_black55)
            }
        } else {
            ThemeManager.getInstance().setTextColor(referenceView, ColorRes2.milk_black55)
        }
    }

    override fun onBehaviorReady(
        dialog: Dialog?,
        bottomSheetView: FrameLayout?,
        behavior: BottomSheetBehavior<FrameLayout>?
    ) {
        super.onBehaviorReady(dialog, bottomSheetView, behavior)

        bottomSheetView?.also {
            // The cast requires the sheet's parent to be a CoordinatorLayout, which is how bottom
            // sheet dialogs lay it out.
            val params = it.layoutParams as CoordinatorLayout.LayoutParams
            params.height = Core.context().resources.getDimensionPixelSize(
                DimenIds.base_bottom_sheet_dialog_height
            )
            it.layoutParams = params

            // The peek height equals the fixed sheet height, so the sheet opens at that full
            // height rather than partly collapsed.
            setPeekHeight2(
                Core.context().resources.getDimensionPixelSize(
                    DimenIds.base_bottom_sheet_dialog_height
                )
            )
        }
    }

    companion object {

        fun show(
            activity: FragmentActivity?,
            topBarTitle: String?,
            contentBean: InstantMessageContentBean.Text?
        ) {
            // A missing activity or content bean shows nothing and reports no error.
            if (activity == null) {
                return
            }

            if (contentBean == null) {
                return
            }
            val text = contentBean.text

            contentBean.link.also {
                NTLog.d(
                    "GroupChatReferenceDialog",
                    "showMe text=$text, link.size=${it?.size ?: 0}, link=${contentBean.link}"
                )
            }

            GroupChatReferenceDialog().also { dialog ->
                topBarTitle?.let { dialog.topBarTitle = it }

                dialog.text = contentBean.text ?: ""
                dialog.links = contentBean.link
                // Markdown mode is on when the bean says so, or when the text is found to contain
                // markdown. For example, a bean flagged false whose text contains markdown syntax
                // still renders as markdown.
                dialog.isMarkDown = contentBean.isMarkDown
                    || MarkdownUtils.containsMarkdown(contentBean.text)

                dialog.show(activity.supportFragmentManager, GroupChatReferenceDialog::class.java.simpleName)
            }

        }

    }
}
