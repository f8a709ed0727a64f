/*
 * A notification card holder that, in Claw chats, can move the card's info row into a
 * ClawHomeCapsuleView that mirrors a view supplied by glassSourceProvider, and move the row back
 * later. applyTheme chooses the mode: if isClawChat is set and the sent state is true, it wraps
 * and styles the capsule; otherwise it unwraps and applies a drawable background. The sent state
 * comes from the bound adapter, or from defaultSent when there is none. While the item is attached
 * to a window, a scroll listener on the enclosing RecyclerView refreshes the capsule mirror on
 * each scroll. Wrap and unwrap share the saved parent, index and layout params, so unwrap puts the
 * row back where wrap took it from.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.netease.cm.core.utils.DensityUtils
import com.netease.community.biz.claw.ClawHomeCapsuleView
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.res.ColorRes2
import app.res.DrawableIds
import theme.ThemeManager

class NotificationCardHolder(
    parent: ViewGroup,
    onSkipCallback: ((InstantMessageContentBean.Notification.Operation) -> Unit)?,
    private val isClawChat: Boolean,
    private val glassSourceProvider: (() -> View?)?
) : NotificationMsgHolder(parent, onSkipCallback) {

    private var capsuleView: ClawHomeCapsuleView? = null
    private var capsuleActive = false
    /**
     * True once setMirrorContent has run for the current capsule. Recycling, unwrapping and a
     * fresh wrap clear it, so the next styleCapsule binds the mirror again.
     */
    private var capsuleBound = false
    /**
     * Where leftLayout sat before wrapping: its parent, its child index and its layout params.
     * unwrapCapsule uses these to reinsert it.
     */
    private var parentGroup: ViewGroup? = null
    private var insertIndex = 0
    private var originalLayoutParams: ViewGroup.LayoutParams? = null
    /**
     * The horizontal row inside the capsule that temporarily holds leftLayout's children.
     */
    private var detachedContainer: ViewGroup? = null
    /**
     * The listener and the RecyclerView it is registered on are kept together, so unbinding
     * removes it from the right view.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var recyclerView: RecyclerView? = null

    // 未绑定到 BaseChatMsgItemAdapter 时使用的默认值
    private var defaultSent: Boolean = true

    /**
     * If the bound adapter is a BaseChatMsgItemAdapter, its enabled flag decides; otherwise
     * defaultSent is used, which is true unless setDefaultSent changed it.
     */
    private fun resolveSentState(): Boolean {
        val adapter = bindingAdapter as? BaseChatMsgItemAdapter ?: return defaultSent
        return adapter.enabled
    }

    init {
        binding.leftLayout.gravity = Gravity.LEFT
        binding.nameText.gravity = Gravity.LEFT
        // Claw chats get 15dp side margins, applied only when the params are LinearLayout params.
        if (isClawChat) {
            binding.leftLayout.layoutParams
                .let { it as? LinearLayout.LayoutParams }
                ?.apply {
                    val m = ScreenUtils.dp2pxInt(15f)
                    leftMargin = m
                    rightMargin = m
                }
        }
        // The scroll listener's lifetime follows window attachment rather than data binding.
        itemView.addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: android.view.View) {
                bindRecyclerScroll()
            }

            override fun onViewDetachedFromWindow(v: android.view.View) {
                unbindRecyclerScroll()
            }
        })
    }

    @ColorRes
    override fun getTextColorRes(): Int {
        // Claw 聊天中链接卡片正文使用白色文案。
        return if (isClawChat) {
            ColorRes2.bee_WhiteFF_nodark
        } else {
            ColorRes2.bee_Black55
        }
    }

    /**
     * Read only when bindingAdapter is not a BaseChatMsgItemAdapter.
     */
    fun setDefaultSent(isSent: Boolean) {
        defaultSent = isSent
    }

    override fun applyTheme(init: Boolean) {
        super.applyTheme(init)
        // The name text's background is cleared on every theme pass.
        binding.nameText.resetBackgroundResId()
        binding.nameText.background = null
        // The capsule is used only for a Claw chat in the sent state. In every other case
        // unwrapCapsule runs, which does nothing when no capsule exists.
        if (isClawChat && resolveSentState()) {
            styleCapsule()
        } else {
            unwrapCapsule()
            ThemeManager.getInstance().setViewBackgroundDrawable(
                binding.leftLayout,
                if (isClawChat) DrawableIds.biz_im_chat_msg_card_notification_bg_claw
                else DrawableIds.biz_im_chat_msg_card_notification_bg
            )
        }
    }
    
    /**
     * Returns without a capsule if the provider is null, the provider returns null, or the info
     * row has no ViewGroup parent. Corner radius, tint and animation are reapplied on every call,
     * but the mirror content is set only once per wrap or recycle cycle.
     */
    private fun styleCapsule() {
        val source = glassSourceProvider?.invoke() ?: return
        val capsule = wrapInfoInCapsule(source) ?: return
        capsule.cornerRadius = DensityUtils.dp2px(12f)
        capsule.setTintColor(ColorRes2.bee_black_nodrak_a20)
        capsule.setMirrorAnimatable(true)
        if (!capsuleBound) {
            capsule.setMirrorContent(source)
            capsuleBound = true
        }
    }

    /**
     * Drops the mirror listener and clears capsuleBound so the next styleCapsule binds the mirror
     * again. The capsule itself stays in the hierarchy.
     */
    override fun onRecycled() {
        super.onRecycled()
        capsuleView?.removeMirrorListener()
        capsuleBound = false
        // RecyclerView 解绑由 itemView attach 回调统一处理。
    }

    /**
     * Runs only for Claw chats. It walks up to the nearest RecyclerView ancestor and does nothing
     * if already registered there; otherwise it removes the old listener first, so at most one
     * stays registered.
     */
    private fun bindRecyclerScroll() {
        if (!isClawChat) return
        var target = findRecyclerView(itemView) ?: return
        if (recyclerView == target) return
        unbindRecyclerScroll()
        recyclerView = target
        scrollListener = object : RecyclerView.OnScrollListener() {
            // Every scroll refreshes the capsule's mirror, if a capsule exists.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val capsule = capsuleView
                capsule?.refreshMirror()
            }
        }
        recyclerView?.addOnScrollListener(scrollListener ?: return)
    }

    private fun unbindRecyclerScroll() {
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        scrollListener = null
        recyclerView = null
    }
    
    /**
     * Returns the existing capsule if there is one. Otherwise it records leftLayout's parent,
     * index and params, removes it, moves all its children in order into a new row padded 12dp at
     * the sides, 4dp on top and 6dp below, and inserts the capsule at the old index with the old
     * params. leftLayout is left detached and empty.
     */
    private fun wrapInfoInCapsule(source: View): ClawHomeCapsuleView? {
        if (capsuleView != null) return capsuleView
        val info = binding.leftLayout
        val parent = info.parent as? ViewGroup ?: return null
        parentGroup = parent
        insertIndex = parent.indexOfChild(info)
        originalLayoutParams = info.layoutParams
        val index = insertIndex
        val capsule = ClawHomeCapsuleView(source.context)
        val h = ScreenUtils.dp2pxInt(12f)
        val v = ScreenUtils.dp2pxInt(4f)
        val v2 = ScreenUtils.dp2pxInt(6f)
        val content = ThemeLinearLayout(
            source.context
        ).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(h, v, h, v2)
        }
        parent.removeView(info)
        // The children are snapshotted and removed from info before being added to content, since
        // a view that still has a parent cannot be added to another one.
        val children = ArrayList<View>(info.childCount)
        for (index in 0 until info.childCount) {
            children.add(info.getChildAt(index))
        }
        info.removeAllViews()
        children.forEach { child ->
            content.addView(child)
        }
        capsule.addView(content)
        parent.addView(capsule, index, originalLayoutParams)
        capsuleView = capsule
        detachedContainer = content
        capsuleActive = true
        capsuleBound = false
        return capsule
        
    }

    /**
     * Reverses the wrap and does nothing without a capsule. Children go back to leftLayout in
     * order, and leftLayout replaces the capsule at the capsule's current index, or at the saved
     * index if the capsule is no longer in the parent. Without a saved parent or params,
     * leftLayout gets its children back but is not reinserted.
     */
    private fun unwrapCapsule() {
        val capsule = capsuleView ?: return
        capsule.removeMirrorListener()
        capsuleBound = false
        val info = binding.leftLayout
        val content = detachedContainer
        content?.apply {
            val children = ArrayList<View>(childCount)
            for (index in 0 until childCount) {
                children.add(getChildAt(index))
            }
            removeAllViews()
            children.forEach { child ->
                info.addView(child)
            }
        }
        capsule.removeAllViews()
        val parent = parentGroup
        val params = originalLayoutParams
        if (parent != null && params != null) {
            val index = parent.indexOfChild(capsule)
            parent.removeView(capsule)
            parent.addView(info, if (index >= 0) index else insertIndex, params)
        }
        capsuleView = null
        detachedContainer = null
        capsuleActive = false
    }

    /**
     * Starts from the view's parent and returns null when no ancestor is a RecyclerView.
     */
    private fun findRecyclerView(view: View?): RecyclerView? {
        var parent = view?.parent
        while (parent != null) {
            if (parent is RecyclerView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }
}
