/*
 * A frame layout that inflates its data-binding layout into itself and shows one chat member.
 * Theme updates are tied to the hosting lifecycle. On attach it registers an observer on the
 * nearest view-tree lifecycle owner. That observer adds this view as a theme listener on create
 * and removes it on destroy.
 */
package com.netease.newsreader.chat.session.group.manager.mute.manager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.netease.newsreader.chat.session.group.bean.ChatMember
import app.databinding.ImMuteMemberCompBinding
import theme.ThemeManager

class MuteMemberComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ThemeManager.ThemeListener {
    /**
     * Resolved at first use, which is onAttachedToWindow, because the view-tree owner can only be
     * found once the view is in a hierarchy. If none is found, the null is cached and no observer
     * is ever added.
     */
    private val lifecycleLazy: Lazy<Lifecycle?> = lazy {
        findViewTreeLifecycleOwner()?.lifecycle
    }

    val binding: ImMuteMemberCompBinding =
        ImMuteMemberCompBinding.inflate(LayoutInflater.from(context), this, true)
    override fun applyTheme(isInitTheme: Boolean) {

    }

    fun bindMember(info: ChatMember?) {

        // A null member leaves the previously bound values on screen.
        if (info == null) {
            return
        }


        val userInfo = info.userInfo
        binding.nickname = userInfo?.head
        binding.memberNote = info.uiName

        // Bind the member information to the UI elements using data binding
        binding.member = info
        // Applies the bound values at once instead of waiting for the next frame.
        binding.executePendingBindings()
    }

    private val lifecycle: Lifecycle?
        get() = lifecycleLazy.value

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create() {
            ThemeManager.getInstance().addListener(this@MuteMemberComp)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destory() {
            ThemeManager.getInstance().removeListener(this@MuteMemberComp)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An observer added after the owner is already created is still sent ON_CREATE, so late
        // attaches still register. Adding the same observer again on a re-attach has no effect.
        lifecycle?.addObserver(lifecycleObserver)
    }

    companion object
}
