/*
 * Member row that shows a head and name plus a role tag whose background and text colour follow
 * the app theme. When the view is attached, it finds its view-tree lifecycle lazily and adds an
 * observer to it. That observer registers this view as a theme listener on ON_CREATE and removes
 * it on ON_DESTROY. applyTheme recolours the tag from the stored permissionType, and
 * setPermissionType stores the type, sets the tag text and applies the theme at once.
 */
package com.netease.newsreader.chat.session.group.member.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.netease.cm.core.Core
import com.netease.community.utils.GradientUtils
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.res.ResourceIds as AppStrings
import app.res.ColorRes2
import app.databinding.SelectMemberBinding3
import app.theme.ThemeManager2

class SelectMemberComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ThemeManager2.ThemeListener {

    /**
     * Inflated with attachToRoot set to true, so the layout becomes this FrameLayout's child as
     * soon as the view is constructed.
     */
    val binding =
        SelectMemberBinding3.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the last value given to setPermissionType, and applyTheme reads it on every theme
     * change. Null, like any value other than 9 or 6, leaves the tag transparent.
     */
    private var permissionType: Int? = null

    /**
     * The lookup runs once, on first access. If no lifecycle owner is found at that point, the
     * null result is kept, and later attaches add no observer.
     */
    private val lifecycleLazy = lazy {
        findLifecycle(this)
    }
    private val lifecycle: Lifecycle?
        get() {
            return lifecycleLazy.value
        }
    /**
     * LifecycleRegistry replays past events to a newly added observer, so when the owner is
     * already created, create() runs immediately inside addObserver.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun create() {
            ThemeManager2.getInstance().addListener(this@SelectMemberComp)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun destory() {
            ThemeManager2.getInstance().removeListener(this@SelectMemberComp)
        }
    }

    private fun findLifecycle(comp: SelectMemberComp): Lifecycle? {
        return comp.findViewTreeLifecycleOwner()?.lifecycle
    }

    /**
     * For 9 the tag gets an orange background with 3dp rounded corners and orange text. For 6 it
     * gets the yellow pair. Every other value gives a transparent background and transparent text.
     * isInitTheme is not used.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        binding.subtitleView.setBackground(
            when (permissionType) {
                9 -> GradientUtils.factory.createSolidDrawable(
                    ColorRes2.bee_Orange_10, ScreenUtils.dp2pxInt(
                        3f
                    )
                )
                6 -> GradientUtils.factory.createSolidDrawable(
                    ColorRes2.bee_Yellow_A10,
                    ScreenUtils.dp2pxInt(3f)
                )
                else -> ColorDrawable(Color.TRANSPARENT)
            }
        )
        ThemeManager2.getInstance().setTextColor(
            binding.subtitleView,
            when (permissionType) {
                9 -> ColorRes2.bee_Orange
                6 -> ColorRes2.bee_Yellow
                else -> ColorRes2.transparent
            }
        )
    }

    fun bindUserInfo(info: BaseChatUserInfo?) {
        if (info == null) {
            return
        }
        binding.setTitle(info.head)
        binding.setSubtitle(info.uiName)
        binding.executePendingBindings()
    }

    fun setPermissionType(permissionType: Int?) {
        this.permissionType = permissionType
        // For example, 9 gives the owner string, 6 gives the manager string, and any other value
        // clears the tag text.
        binding.subtitleView.text = when (permissionType) {
            9 -> Core.context().getString(
                AppStrings.biz_im_group_owner
            )
            6 -> Core.context()
                .getString(AppStrings.biz_im_group_manager)
            else -> ""
        }
        // Applies the colours straight away, so the tag matches its new type without waiting for a
        // theme change.
        applyTheme(false)
        binding.executePendingBindings()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach. LifecycleRegistry ignores an observer that is already registered,
        // so reattaching does not register it twice.
        lifecycle?.addObserver(lifecycleObserver)
    }

    companion object
}
