/*
 * Factory of preset ways to open a FragmentPagePanel hosting a BaseFragment, plus a helper that
 * closes the nearest enclosing panel. Each opening method fills a FragmentPagePanel.Builder with a
 * fixed set of flags and calls show on the given fragment manager. Several delegate to
 * newPanelWithOptions or showFullScreenPanel with some arguments fixed. Default topOffset values
 * are read from resources through Core.context() on every call that omits them, so that context
 * must be ready by then.
 */
package com.netease.newsreader.common.dialog.panel

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.res.DimenIds
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.fragment.BaseFragment

class PagePanelHelper {

    companion object FACTORY {

        /**
         * Plain panel: not draggable, exclusive, enabled or expanded. bundle defaults to a new
         * empty Bundle, but an explicit null is passed on as is.
         */
        fun newPanel(
                childFragmentManager: FragmentManager,
                fragment: BaseFragment,
                bundle: Bundle? = Bundle(),
                listener: DialogInterface.OnDismissListener? = null,
        ): FragmentPagePanel {
            return FragmentPagePanel.Builder(fragment)
                    .setHasSubFragment(false)
                    .setDraggable(false)
                    .setExclusive(false)
                    .setArguments(bundle)
                    .setEnabled(false)
                    .setExpanded(false)
                    .setDismissListener(listener)
                    .show(childFragmentManager)
        }

        /**
         * Expanded, exclusive and enabled panel. Draggability follows collapsed: true makes it
         * draggable. topOffset defaults to the group-chat config dialog offset dimension, and
         * useTopViewLayer goes to setTopLayer.
         */
        fun newPanelWithOptions(
                childFragmentManager: FragmentManager,
                fragment: BaseFragment,
                hasSubFragment: Boolean = false,
                collapsed: Boolean,
                bundle: Bundle? = Bundle(),
                topOffset: Int = Core.context().resources.getDimensionPixelOffset(DimenIds.biz_im_group_chat_config_dialog_top_offset),
                useTopViewLayer: Boolean = false,
                listener: DialogInterface.OnDismissListener? = null,
        ): FragmentPagePanel {

            return FragmentPagePanel.Builder(fragment)
                    .setHasSubFragment(hasSubFragment)
                    .setExpanded(true)
                    .setTopOffset(topOffset)
                    .setDraggable(collapsed)
                    .setExclusive(true)
                    .setArguments(bundle)
                    .setDismissListener(listener)
                    .setEnabled(true)
                    .setTopLayer(useTopViewLayer)
                    .show(childFragmentManager)
        }

        /**
         * Same as newPanelWithOptions with collapsed false, so the panel is not draggable. The
         * created panel is not returned to the caller.
         */
        fun showPanelWithOffset(
                childFragmentManager: FragmentManager,
                fragment: BaseFragment,
                hasSubFragment: Boolean = false,
                bundle: Bundle? = Bundle(),
                topOffset: Int = Core.context().resources.getDimensionPixelOffset(DimenIds.biz_im_group_chat_config_dialog_top_offset),
                useTopViewLayer: Boolean = false,
                listener: DialogInterface.OnDismissListener? = null,
        ) {
            newPanelWithOptions(childFragmentManager,
                    fragment,
                    hasSubFragment,
                    false,
                    bundle,
                    topOffset,
                    useTopViewLayer,
                    listener)

        }

        fun newSubFragmentPanel(
                childFragmentManager: FragmentManager,
                fragment: BaseFragment,
                hasSubFragment: Boolean = false,
                bundle: Bundle? = Bundle(),
                listener: DialogInterface.OnDismissListener? = null,
        ): FragmentPagePanel {
            // Passes collapsed true, so the panel is draggable. topOffset and useTopViewLayer keep
            // their defaults: the resource offset and false.
            return newPanelWithOptions(childFragmentManager, fragment, hasSubFragment, true, bundle, listener = listener)
        }


        /**
         * Same flags as newPanel, plus translucent and auto-expand.
         */
        fun newInputAdjustPanel(
                childFragmentManager: FragmentManager,
                fragment: BaseFragment,
                bundle: Bundle? = Bundle(),
                listener: DialogInterface.OnDismissListener? = null,
        ): FragmentPagePanel {
            return FragmentPagePanel.Builder(fragment)
                    .setHasSubFragment(false)
                    .setDraggable(false)
                    .setExclusive(false)
                    .setArguments(bundle)
                    .setEnabled(false)
                    .setExpanded(false)
                    .setTranslucent(true)
                    .setAutoExpand(true)
                    .setDismissListener(listener)
                    .show(childFragmentManager)
        }

        fun newPanelWithFixedHeight(
                childFragmentManager: FragmentManager?,
                fragment: BaseFragment,
                bundle: Bundle? = Bundle(),
                hasSubFragment: Boolean = false,
                topOffset: Int = 0,
                fixHeight: Int = 0,
                listener: DialogInterface.OnDismissListener? = null,
                bgTranslate: Boolean = false,
        ): FragmentPagePanel? {
            // Returns null without building a panel when no fragment manager is given.
            childFragmentManager ?: return null
            // Draggable, expanded and enabled are never set here, so the Builder's own defaults
            // apply. fixHeight (0 by default) becomes the peek height, and bgTranslate controls
            // translucency.
            return FragmentPagePanel.Builder(fragment)
                    .setHasSubFragment(hasSubFragment)
                    .setExclusive(false)
                    .setArguments(bundle)
                    .setTopOffset(topOffset)
                    .setTranslucent(bgTranslate)
                    .setPeekHeight(fixHeight)
                    .setDismissListener(listener)
                    .show(childFragmentManager)
        }

        fun showFullScreenPanel(
                childFragmentManager: FragmentManager,
                fragment: BaseFragment,
                fullScreen: Boolean = false,
                inputAdjustNothing: Boolean = false,
                bundle: Bundle? = Bundle(),
                hasSubFragment: Boolean = false,
                topOffset: Int = 0,
                listener: DialogInterface.OnDismissListener? = null,
        ) {
            // Returns nothing, so callers cannot keep a handle to the panel.
            FragmentPagePanel.Builder(fragment).apply {
                // Intercept is always enabled, whatever the arguments.
                setIntercept(true)
                setHasSubFragment(hasSubFragment)
                setExpanded(fullScreen)
                // Example: fullScreen true expands the panel and ignores topOffset. fullScreen
                // false leaves it unexpanded and applies topOffset.
                if (!fullScreen) {
                    setTopOffset(topOffset)
                }
                // The exclusive flag comes straight from inputAdjustNothing.
                setExclusive(inputAdjustNothing)
                setArguments(bundle)
                setDismissListener(listener)
            }.show(childFragmentManager)
        }

        fun showPanel(
                childFragmentManager: FragmentManager,
                fragment: BaseFragment,
                bundle: Bundle?,
                listener: DialogInterface.OnDismissListener?,
        ) {
            // Non-full-screen and non-exclusive, with no sub-fragment and topOffset 0.
            showFullScreenPanel(childFragmentManager, fragment, false, false, bundle, false, 0, listener)
        }

        /**
         * 检查 Fragment 的父级有没有面板，有则关闭面板
         */
        fun Fragment.dismissParentPanel(): Boolean {
            // Walks up the parent chain and acts only on the nearest FragmentPagePanel ancestor.
            // It returns false when there is none, including for a fragment with no parent.
            var parent = parentFragment
            while (parent != null) {
                if (parent is FragmentPagePanel) {
                    // goBackOrDismiss chooses between going back and dismissing. The result is
                    // true in either case.
                    parent.goBackOrDismiss()
                    return true
                }
                parent = parent.parentFragment
            }
            return false
        }
    }
}
