/*
 * Builds an ordered list of top bar elements. Each public builder function delegates to a private
 * add function. That function creates a fresh element, sets its key and defaults, runs the
 * caller's initializer and appends the element. Elements appear in the order the builders are
 * called. Share and back buttons go through imageBtn, so they are stored as ImageBtn elements.
 */
package com.netease.newsreader.common.base.view.topbar.define.element

import androidx.fragment.app.Fragment
import com.netease.cm.core.Core
import app.R
import lk.NavigationHelper

/**
 * The constructor is private, so the nested Impl class is the only way to get an instance.
 */
abstract class TopBarComponentKt private constructor() : TopBarBase() {

    private val items = ArrayList<TopBarElement>()
    /**
     * Returns the live backing list, not a copy, in insertion order; before any builder call it is
     * empty.
     */
    fun getElements(): ArrayList<TopBarElement> {
        return items
    }

    // Runs the optional initializer on the element, then appends it to the bar.
    private fun <T : TopBarElement> addItem(item: T, init: (T.() -> Unit)?) {
        items.add(item.apply {
            init?.invoke(this)
        })
    }

    private fun addGradientShareBtn(init: TopBarElement.GradientShareBtn.() -> Unit) {
        // The key is set before the initializer runs, so the initializer may replace it. Every
        // keyed adder here except addTitle uses this order.
        addItem(TopBarElement.GradientShareBtn()) {
            setKey("top_bar_gradient_share")
            init()
        }
    }

    private fun addGroupChatTitle(init: TopBarElement.GroupChatTitle.() -> Unit) {
        addItem(TopBarElement.GroupChatTitle()) {
            setKey("tag_group_chat_title")
            init()
        }
    }

    private fun addImageBtn(init: (TopBarElement.ImageBtn.() -> Unit)?) {
        // Passes init straight through, so a plain image button gets no key unless the caller sets
        // one.
        addItem(TopBarElement.ImageBtn(), init)
    }

    private fun addPrivateChatTitle(init: TopBarElement.PrivateChatTitle.() -> Unit) {
        addItem(TopBarElement.PrivateChatTitle()) {
            setKey("tag_private_chat_title")
            init()
        }
    }

    private fun addReaderProfile(init: TopBarElement.ReaderProfile.() -> Unit) {
        addItem(TopBarElement.ReaderProfile()) {
            setKey("top_bar_reader_profile")

            init()
        }
    }

    private fun addShareBtn(init: TopBarElement.ImageBtn.() -> Unit) {
        // The defaults are set first, so init may override the key, icon or description; the
        // description string is read from the context when the button is added.
        imageBtn {
            setKey("top_bar_share")
            setIconRes(R.drawable.share_black_icon)
            setContentDescription(Core.context().getString(R.string.app_share))
            init()
        }
    }


    private fun addPlaceholder(init: TopBarElement.Placeholder.() -> Unit) {
        addItem(TopBarElement.Placeholder(), init)
    }

    private fun addTitle(init: (TopBarElement.Title.() -> Unit)?) {
        addItem(TopBarElement.Title()) {
            // Here init runs before setKey, so the key always ends up top_bar_title even if the
            // initializer set another.
            init?.invoke(this)
            setKey("top_bar_title")
        }
    }

    private fun addBackBtn(fragment: Fragment?, useWhiteBtn: Boolean) {
        imageBtn {
            setKey("top_bar_back")
            // useWhiteBtn only picks the drawable. The default, false, selects
            // base_actionbar_back.
            setIconRes(if (useWhiteBtn) R.drawable.base_actionbar_back_white else R.drawable.base_actionbar_back)
            // The handler captures the fragment, which may be null, and passes it with the fixed
            // value 5.
            onClick { NavigationHelper.navigate(fragment, 5, null) }
            setContentDescription(Core.context().getString(R.string.app_back))
        }
    }

    private fun addComment(init: TopBarElement.Comment.() -> Unit) {
        addItem(TopBarElement.Comment()) {
            setKey("top_bar_comment_view")
            init()
        }
    }

    private fun addPlainText(init: TopBarElement.PlainText.() -> Unit) {
        addItem(TopBarElement.PlainText(), init)
    }

    private fun addFollowBtn() {
        addItem(TopBarElement.FollowBtn()) {
            setKey("top_bar_follow")
        }
    }

    private fun addGradientBackBtn(fragment: Fragment?) {
        // Takes no initializer, so callers cannot change this element's key or click handler.
        addItem(TopBarElement.GradientBackBtn()) {
            setKey("top_bar_gradient_back")
            onClick { NavigationHelper.navigate(fragment, 5, null) }
        }
    }

    fun groupChatTitle(init: TopBarElement.GroupChatTitle.() -> Unit) {
        addGroupChatTitle(init)
    }

    fun imageBtn(init: TopBarElement.ImageBtn.() -> Unit) {
        addImageBtn(init)
    }

    fun plainText(init: TopBarElement.PlainText.() -> Unit) {
        addPlainText(init)
    }

    fun privateChatTitle(init: TopBarElement.PrivateChatTitle.() -> Unit) {
        addPrivateChatTitle(init)
    }

    fun readerProfile(init: TopBarElement.ReaderProfile.() -> Unit) {
        addReaderProfile(init)
    }

    fun shareBtn(init: TopBarElement.ImageBtn.() -> Unit) {
        addShareBtn(init)
    }


    fun placeholder(init: TopBarElement.Placeholder.() -> Unit) {
        addPlaceholder(init)
    }

    fun title(init: (TopBarElement.Title.() -> Unit)?) {
        addTitle(init)
    }

    fun backBtn(fragment: Fragment?, useWhiteBtn: Boolean = false) {
        addBackBtn(fragment, useWhiteBtn)
    }

    fun comment(init: TopBarElement.Comment.() -> Unit) {
        addComment(init)
    }

    fun followBtn() {
        addFollowBtn()
    }

    fun gradientBackBtn(fragment: Fragment?) {
        addGradientBackBtn(fragment)
    }

    fun gradientShareBtn(init: TopBarElement.GradientShareBtn.() -> Unit) {
        addGradientShareBtn(init)
    }

    class Impl : TopBarComponentKt()
}
