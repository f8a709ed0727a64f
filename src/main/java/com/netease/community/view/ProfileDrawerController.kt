/*
 * Wraps a content view in an NtesDrawerLayout with a panel at the END edge, and fills that panel
 * with a ProfileFragment only when the user starts dragging the closed drawer. attachDrawer builds
 * the layout and registers the listener. A drag from the closed state runs updateProfile, which
 * asks the callback for parameters, reports the entry, and swaps in a fresh fragment unless the
 * parameters match the ones last shown. Closing the drawer removes the fragment and clears
 * lastProfileParam, so the next drag rebuilds it. closeDrawerIfOpen and getDrawerLayout do nothing
 * useful until attachDrawer has succeeded.
 */
package com.netease.community.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import analytics.GalaxyReporter
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import com.netease.community.biz.pc.ProfileFragment

/**
 * 侧滑页抽屉布局 DrawerLayout 配置工具
 */
class ProfileDrawerController(
    private val childFragmentManager: FragmentManager,
    private val getProfileParamCallback: (() -> ProfileParam?)?
) {

    companion object {}

    /**
     * Data-class equality compares all four fields, forceNewFragment included, and updateProfile's
     * reuse check relies on it.
     */
    data class ProfileParam(
        val userId: String?,
        val docId: String?,
        val skipType: String?, // 图文详情页 or 视频详情页
        val forceNewFragment: Boolean?
    )

    /**
     * Set only by a successful attachDrawer; while it is null, closeDrawerIfOpen returns false.
     */
    private var drawerLayout: NtesDrawerLayout? = null

    /**
     * Parameters of the fragment now in the drawer; null after the drawer closes, so the next drag
     * always rebuilds.
     */
    private var lastProfileParam: ProfileParam? = null

    private fun updateProfile() {
        // Without a callback nothing happens, not even the report.
        val profileParamProvider = getProfileParamCallback ?: return
        val profileParam = profileParamProvider()
        if (profileParam != null) {
            // The report runs on every drag from closed, before the reuse check, so it fires even
            // when the existing fragment is kept; "recImg" and "recVideo" map to image-text and
            // video detail-page labels.
            GalaxyReporter.reportProfileEntry(
                profileParam.userId,
                profileParam.docId,
                when (profileParam.skipType) {
                    "recImg" -> "图文详情页侧滑"
                    "recVideo" -> "视频详情页侧滑"
                    else -> ""
                }
            )
            // Example: the same userId, docId and skipType with forceNewFragment null or false
            // keeps the current fragment, while forceNewFragment true always rebuilds it.
            if (profileParam == lastProfileParam && profileParam.forceNewFragment != true) return
            showProfileFragment(childFragmentManager, profileParam.userId, profileParam.docId)
            // Recorded only after the fragment is shown, so a skipped call leaves the earlier
            // value.
            lastProfileParam = profileParam
        }
    }

    private fun showProfileFragment(fragmentManager: FragmentManager, uid: String?, docId: String?) {
        // Any tagged fragment is removed first; the replace below then commits synchronously into
        // the drawer_view container, which attachDrawer creates.
        removeProfileFragment(fragmentManager)
        val argument = ProfileFragment.createArguments(uid, docId, null, true, true)

        val fragment = ProfileFragment().apply {
            arguments = argument
        }
        // The "ProfileFragment" tag is what removeProfileFragment looks up.
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_NONE)
            .replace(ViewIds.drawer_view, fragment, "ProfileFragment").commitNowAllowingStateLoss()
    }

    /**
     * Works on the manager passed in, not the field; does nothing when no tagged fragment exists,
     * and state loss is allowed so it can run after state is saved.
     */
    fun removeProfileFragment(childFragmentManager: FragmentManager) {
        val oldFragment = childFragmentManager.findFragmentByTag("ProfileFragment")
        if (oldFragment != null) {
            childFragmentManager.beginTransaction().remove(oldFragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 关闭侧滑页
     */
    fun closeDrawerIfOpen(): Boolean {
        // Only the Open state is closed and consumed; any other state, or no attached drawer,
        // returns false.
        return if (drawerLayout?.drawerState == NtesDrawerLayout.DrawerState.Open) {
            drawerLayout?.closeDrawer()
            // 返回true 代表已经消费了返回按钮事件
            true
        } else {
            false
        }
    }

    /**
     * 给 View 中的 drawerLayout 设置侧滑栏
     */
    fun attachDrawer(contentView: View?, rootView: ViewGroup?): View? {
        // If either view is null, the content view is returned unchanged and no drawer is created.
        return if (contentView != null && rootView != null) {
            // Inflated with attachToRoot false: rootView supplies only context and layout params,
            // so the caller must add the returned view.
            val drawerLayout: NtesDrawerLayout = LayoutInflater.from(
                rootView.context
            ).inflate(
                LayoutRes2.base_drawer_layout,
                rootView,
                false
            ) as NtesDrawerLayout
            // Content is added first, then the drawer panel anchored at Gravity.END.
            drawerLayout.addView(contentView, NtesDrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // This FrameLayout is the fragment container targeted by showProfileFragment through
            // ViewIds.drawer_view.
            val dwView = FrameLayout(drawerLayout.context).apply {
                id = ViewIds.drawer_view
            }
            // -1 equals MATCH_PARENT for both sizes.
            drawerLayout.addView(dwView, NtesDrawerLayout.LayoutParams(
                -1,
                -1, Gravity.END
            ))
            drawerLayout.addDrawerListener(object : NtesDrawerLayout.DrawerListenerAdapter() {

                override fun onDrawerStateChanged(
                    drawerView: View,
                    drawerState: NtesDrawerLayout.DrawerState
                ) {
                    // Reads the layout's current state rather than the drawerState argument.
                    if (drawerLayout.drawerState == NtesDrawerLayout.DrawerState.Close) {
                        removeProfileFragment(childFragmentManager)
                        lastProfileParam = null
                    }
                }

                override fun onDragStateChanged(newState: NtesDrawerLayout.DragState) {
                    // Dragging while the drawer is open does not reload the profile.
                    if (newState == NtesDrawerLayout.DragState.Dragging && drawerLayout.drawerState == NtesDrawerLayout.DrawerState.Close) {
                        updateProfile()
                    }
                }
            })
            // A later successful attachDrawer replaces this reference.
            this.drawerLayout = drawerLayout
            drawerLayout
        } else contentView
    }

    fun getDrawerLayout() = drawerLayout
}
