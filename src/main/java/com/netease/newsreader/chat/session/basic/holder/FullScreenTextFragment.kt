/*
 * Shows one chat message's text full screen, either as markdown in a MarkDownView or as plain text
 * with tappable links, chosen by arguments that the two companion factory methods put in the
 * Bundle. onViewCreated finds the views, runs exactly one of the two display paths, and makes a
 * tap on the root layout pop the back stack. In plain-text mode a touch listener on the text view
 * tells taps from drags, passes a tap on a link span to that span, and treats any other tap as
 * closing the page. onDestroyView nulls every view reference so none outlives the view.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ScrollView
import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownStyle
import com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView
import com.netease.newsreader.chat.util.hide
import com.netease.newsreader.chat.util.show
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.base.view.MyTextView
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import app.util3.JsonUtils
import res.AppLayouts as LayoutRes2
import app.res.ViewIds

/**
 * 功能描述：全屏文字聊天页
 */
class FullScreenTextFragment : BaseFragment() {

    /**
     * Named TypeToken subclass, so Gson keeps the generic element type when showPlainText parses
     * the link list JSON back.
     */
    private class LinkListTypeToken : TypeToken<ArrayList<InstantMessageContentBean.Text.Link>>()

    /**
     * These views are set in onViewCreated and cleared in onDestroyView, so every use goes through
     * a safe call.
     */
    private var textView: MyTextView? = null
    private var rootLayout: ThemeFrameLayout? = null
    private var textScrollView: ScrollView? = null
    private var markdownScrollView: ScrollView? = null
    private var markdownView: MarkDownView? = null

    override fun onDestroyView() {
        textView = null
        rootLayout = null
        textScrollView = null
        markdownScrollView = null
        markdownView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing Bundle and a missing flag both give false, so either one means plain-text
        // mode.
        val isMarkdown = arguments?.getBoolean(ARG_IS_MARKDOWN, false) == true

        rootLayout = view.findViewById(ViewIds.flRoot)
        textScrollView = view.findViewById(ViewIds.scrollView)
        textView = view.findViewById(ViewIds.tvFullscreenText)
        markdownScrollView = view.findViewById(ViewIds.markdownScrollView)
        markdownView = view.findViewById(ViewIds.markdownViewFullscreen)

        if (isMarkdown) {
            showMarkdown()
        } else {
            showPlainText()
        }

        // A tap on the root, outside the content views, closes the page the same way every blank
        // tap does.
        rootLayout?.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Markdown path: hides the plain-text scroller, styles the markdown by whether the message was
     * sent, and makes taps on the markdown or on its scroll content close the page.
     */
    private fun showMarkdown() {
        textScrollView?.hide()
        markdownScrollView?.show()
        
        val markdown = arguments?.getString(ARG_TEXT).orEmpty()
        val isSent = arguments?.getBoolean(ARG_IS_SENT, false) == true

        markdownView?.apply {
            // Sent messages use the yellow-background style and all others use the grey one.
            setStyle(if (isSent) MarkDownStyle.IN_YELLOW_BG else MarkDownStyle.IN_GREY_BG)
            // Caps the markdown width at the cached full window width.
            setMaxWidthWithPx(ScreenUtils.getWindowWidthWithCache(context))

            // 点击跳转回去
            markdownClickListener = View.OnClickListener {
                parentFragmentManager.popBackStack()
            }
            setMarkdown(markdown, false)
        }
        
        // The scroll view's first child is made clickable, so a tap anywhere on it, including the
        // area around the rendered markdown, also pops the back stack.
        markdownScrollView?.getChildAt(0)?.let { scrollContent ->
            scrollContent.isClickable = true
            scrollContent.setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Plain-text path: builds the text with link spans and installs a touch listener that decides
     * what each tap does.
     */
    private fun showPlainText() {
        markdownScrollView?.hide()
        textScrollView?.show()
        textView?.show()
        
        val text = arguments?.getString(ARG_TEXT).orEmpty()
        val linkJson = arguments?.getString(ARG_LINKS)
        // The JSON is parsed only when it is non-empty; otherwise null goes to buildTextWithLinks.
        val linkList = if (!linkJson.isNullOrEmpty()) {
            JsonUtils.fromJsonToken<ArrayList<InstantMessageContentBean.Text.Link>>(
                linkJson, LinkListTypeToken()
            )
        } else {
            null
        }
        
        textView?.text = ChatMsgContentHelper.buildTextWithLinks(text, linkList)

        // Touch slop in pixels. Once movement passes it on either axis, the gesture counts as a
        // drag and nothing is handled on release.
        val scaledTouchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop
        // These locals are captured by the listener and reset on every ACTION_DOWN, so each
        // gesture starts clean.
        var downX = 0f
        var downY = 0f
        var isDragging = false

        textView?.apply {
            isClickable = true
            setOnTouchListener { _, event ->
                when (event.action) {
                    // Returning true on DOWN keeps this listener receiving the MOVE and UP events
                    // of the same gesture.
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x
                        downY = event.y
                        isDragging = false
                        true
                    }
                    // Once a gesture is marked as a drag it stays one until the next DOWN; for
                    // example, with a 24px slop a 30px vertical move sets it. Returning false lets
                    // the move through to other handlers.
                    MotionEvent.ACTION_MOVE -> {
                        if (!isDragging) {
                            val moveX = kotlin.math.abs(event.x - downX)
                            val moveY = kotlin.math.abs(event.y - downY)
                            if (moveX > scaledTouchSlop || moveY > scaledTouchSlop) {
                                isDragging = true
                            }
                        }
                        false
                    }
                    // A release that is not a drag is mapped into layout coordinates and
                    // classified as outside the text, beside a line, on a link, or on plain text.
                    // A drag release returns false.
                    MotionEvent.ACTION_UP -> {
                        if (!isDragging) {
                            // This local shadows the field with a non-null value; if the view or
                            // its layout is gone, the event is left unconsumed.
                            val textView = textView ?: return@setOnTouchListener false
                            val layout = textView.layout ?: return@setOnTouchListener false
                            // Subtracting the total padding and adding the scroll offset turns
                            // view coordinates into Layout coordinates; for example, event.y 100
                            // with totalPaddingTop 20 and scrollY 0 gives y = 80.
                            val x = (event.x - textView.totalPaddingLeft + textView.scrollX).toInt()
                            val y = (event.y - textView.totalPaddingTop + textView.scrollY).toInt()

                            // 点击位置在文字区域上下之外，视为点击空白
                            val lineCount = layout.lineCount
                            // An empty layout, or a point above the first line's top or below the
                            // last line's bottom, counts as a blank tap.
                            if (lineCount == 0 || y < layout.getLineTop(0) || y > layout.getLineBottom(lineCount - 1)) {
                                parentFragmentManager.popBackStack()
                                return@setOnTouchListener true
                            }

                            val line = layout.getLineForVertical(y)
                            val lineLeft = layout.getLineLeft(line).toInt()
                            val lineRight = layout.getLineRight(line).toInt()
                            // Checks x against the drawn extent of the line, so a tap to the right
                            // of a short line closes the page instead of hitting its nearest
                            // character.
                            if (x < lineLeft || x > lineRight) {
                                // 文字末尾或空白处都认为是点击空白
                                parentFragmentManager.popBackStack()
                                return@setOnTouchListener true
                            }

                            // Takes the character offset nearest x on that line and finds any
                            // ClickableSpan covering it; if spans overlap, only the first one is
                            // clicked.
                            val off = layout.getOffsetForHorizontal(line, x.toFloat())
                            val spanned = textView.text as? Spanned
                            val links = spanned?.getSpans(off, off, ClickableSpan::class.java)
                            if (!links.isNullOrEmpty()) {
                                links[0].onClick(textView)
                            } else {
                                // A tap on ordinary text with no link also closes the page.
                                parentFragmentManager.popBackStack()
                            }
                            return@setOnTouchListener true
                        }
                        false
                    }
                    else -> false
                }
            }
        }
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_fullscreen_text

    companion object {
        /**
         * Bundle keys used by both the factories and the readers; ARG_TEXT holds either plain text
         * or markdown source, depending on ARG_IS_MARKDOWN.
         */
        private const val ARG_TEXT = "arg_text"
        private const val ARG_LINKS = "arg_links"
        private const val ARG_IS_MARKDOWN = "arg_is_markdown"
        private const val ARG_IS_SENT = "arg_is_sent"

        /**
         * Stores the link list as a JSON string so it fits in the Bundle; showPlainText reads it
         * back through LinkListTypeToken.
         */
        fun newTextInstance(
            text: String,
            linkList: List<InstantMessageContentBean.Text.Link>?,
        ): FullScreenTextFragment {
            val fragment = FullScreenTextFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TEXT, text)
                putString(ARG_LINKS, JsonUtils.toJsonWithAdapters(linkList))
                putBoolean(ARG_IS_MARKDOWN, false)
            }
            return fragment
        }

        /**
         * Writes no links entry. ARG_IS_SENT is read only on the markdown path.
         */
        fun newMarkdownInstance(markdown: String, isSent: Boolean): FullScreenTextFragment {
            val fragment = FullScreenTextFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TEXT, markdown)
                putBoolean(ARG_IS_MARKDOWN, true)
                putBoolean(ARG_IS_SENT, isSent)
            }
            return fragment
        }
    }
}
