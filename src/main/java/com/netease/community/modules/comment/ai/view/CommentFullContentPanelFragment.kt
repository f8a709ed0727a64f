/*
 * Shows one comment's full content in a bottom page panel. show() checks the comment and activity,
 * packs the comment and a disable-interaction flag into the fragment arguments, and hands the
 * fragment to the PagePanelHelper factory. onViewCreated reads those arguments back and calls
 * bindComment, which fills the header, the body, the time and the praise view. The body is
 * rendered as markdown when markdownContent is non-empty, or else as plain text with emoji spans
 * replaced. onPanelShow stores the panel so that the badgeImage click can close it.
 */
package com.netease.community.modules.comment.ai.view

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.TextUtils
import android.view.View
import app.clipboard.ClipboardHelper
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.comment.api.data.CommentItemBean
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import app.databinding.MarkdownPraiseBinding
import app.emoji.EmojiManager
import app.pager.PanelListener
import app.res.DrawableIds
import res.AppLayouts as LayoutIds
import app.res.ResourceIds as StringIds
import app.text2.TimeUtils
import app.touch.ViewUtils

class CommentFullContentPanelFragment : BaseVDBFragment<MarkdownPraiseBinding>(), PanelListener {

    /**
     * Set only by onPanelShow; while it is still null, dismissOnClick does nothing because of the
     * safe call.
     */
    private var panel: FragmentPagePanel? = null

    /**
     * Read from the arguments in onViewCreated; if it is missing or not a CommentItemBean, it
     * stays null and bindComment leaves the layout unbound.
     */
    private var comment: CommentItemBean? = null

    /**
     * When true, bindComment hides the copy icon (iconImage) and the praise view.
     */
    private var interactDisabled = false

    /**
     * Relies on comment and interactDisabled having been read from the arguments first, which is
     * why onViewCreated calls it last.
     */
    private fun bindComment() {
        val comment = comment ?: return
        viewBinding.avatarImage.apply {
            if ("beeAI" == comment.user?.userTag) {
                loadImageByResId(DrawableIds.ic_bee_ai_avatar)
            } else {
                loadImage(comment.user?.head)
            }
        }
        // Falls back to a string resource when user or nickName is null.
        viewBinding.sourceText.text = comment.user?.nickName ?: getString(StringIds.biz_comment_ai_answer_title)

        viewBinding.contentView.apply {
            // Registered before setMarkdown below, so the transformer is already set when the
            // markdown is rendered.
            spannableTransformer = { transformSpannable(it) }

            // TextUtils.isEmpty treats null and "" the same, so both lead to the plain-text
            // branch.
            if (!TextUtils.isEmpty(comment.markdownContent)) {
                viewBinding.nameText.visibility = View.GONE
                viewBinding.contentView.visibility = View.VISIBLE
                viewBinding.contentView.setMarkdown(comment.markdownContent ?: "")
            } else {
                viewBinding.contentView.visibility = View.GONE
                viewBinding.nameText.visibility = View.VISIBLE
                viewBinding.nameText.text = comment.content ?: ""
                // Reads the text back from the view; emoji spans are replaced only when the
                // TextView stores it as a Spannable, and it is reassigned so the view shows the
                // change.
                viewBinding.nameText.text.let { labelSpannable ->
                    if (labelSpannable is Spannable) {
                        EmojiManager.getInstance().replaceEmojiSpans(labelSpannable)
                        viewBinding.nameText.text = labelSpannable
                    }
                }
            }
        }

        ViewUtils.setVisible(viewBinding.timeText, "beeAI" == comment.user?.userTag)

        // Turns off long-press and selection on the plain-text body.
        viewBinding.nameText.isLongClickable = false
        viewBinding.nameText.setTextIsSelectable(false)

        viewBinding.badgeImage.setOnClickListener {
            dismissOnClick()
        }

        viewBinding.iconImage.setOnClickListener {
            copyContentOnClick(comment)
        }
        ViewUtils.setVisible(viewBinding.iconImage, interactDisabled.not())

        // countText shows createTime formatted as a relative time.
        viewBinding.countText.text = TimeUtils.formatRelative(comment.createTime)

        viewBinding.praiseView.apply {
            val supportEnable = comment.canSupportAiComment()
            // The praise view is shown only when AI support is enabled and interaction is not
            // disabled; applyData runs whenever support is enabled.
            ViewUtils.setVisible(this, supportEnable && !interactDisabled)
            if (supportEnable) {
                applyData(comment)
            }
        }
    }

    private fun dismissOnClick() {
        panel?.goBackOrDismiss()
    }

    /**
     * Copies the plain content field; a null content copies an empty string.
     */
    private fun copyContentOnClick(comment: CommentItemBean) {
        copyContent(comment.content ?: "")
    }

    private fun copyContent(content: String) {
        ClipboardHelper.getInstance().copy("", content)
        // Called only from a click, while the fragment is attached; requireContext throws
        // IllegalStateException otherwise.
        ToastUtils.showToastFromRes(requireContext(), StringIds.biz_comment_ai_copy_success)
    }

    /**
     * Installed as the markdown view's spannableTransformer, so rendered markdown gets the same
     * emoji replacement as plain text.
     */
    private fun transformSpannable(spannable: Spannable) {
        EmojiManager.getInstance().replaceEmojiSpans(spannable)
    }

    override fun onDialogShow(dialog: BaseBottomDialog?) {
        // Qualified super calls PanelListener's default implementation.
        super<PanelListener>.onDialogShow(dialog)
    }

    /**
     * Storing the panel is what lets dismissOnClick go back or dismiss.
     */
    override fun onPanelShow(panel: FragmentPagePanel?) {
        this.panel = panel
    }

    override fun onStateChanged(v: View, state: Int, isLandscape: Boolean) {
        super<PanelListener>.onStateChanged(v, state, isLandscape)
    }

    override fun onSlide(v: View, slideOffset: Float, isLandscape: Boolean) {
        super<PanelListener>.onSlide(v, slideOffset, isLandscape)
    }

    /**
     * Supplies the layout resource that the base binding fragment inflates.
     */
    override fun getLayoutId3(): Int {
        return LayoutIds.layout_comment_full_content_panel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // as? gives null for a missing key or a value of another type.
        comment = arguments?.getSerializable(ARG_KEY_COMMENT) as? CommentItemBean

        // Null arguments or a missing key both give false.
        interactDisabled = arguments?.getBoolean(ARG_KEY_DISABLE_INTERACT) ?: false

        bindComment()
    }

    companion object {
        private const val ARG_KEY_COMMENT = "arg_comment"
        private const val ARG_KEY_DISABLE_INTERACT = "arg_disable_interact"


        @JvmStatic
        fun show(context: Context?, comment: CommentItemBean?, disableInteract: Boolean?) {
            // A null comment opens no panel.
            if (comment == null) {
                return
            }

            // Any context that is not a FragmentActivity returns silently.
            val activity = (context as? FragmentActivity) ?: return

            val panel = CommentFullContentPanelFragment()

            val arg = Bundle()
            arg.putSerializable(ARG_KEY_COMMENT, comment)
            // A null disableInteract is stored as false.
            arg.putBoolean(ARG_KEY_DISABLE_INTERACT, disableInteract ?: false)

            panel.arguments = arg

            // Builds the panel on the activity's supportFragmentManager; the fragment receives the
            // panel later through onPanelShow.
            PagePanelHelper.FACTORY.newPanel(activity.supportFragmentManager, panel)
        }
    }
}
