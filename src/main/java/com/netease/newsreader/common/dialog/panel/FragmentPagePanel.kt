/*
 * Shows one content fragment, or a stack of pages in a ViewPager2 when multiPage is set, inside a
 * bottom-sheet dialog, and passes sheet events on to them. The Builder creates the panel, gives it
 * the fragment and copies its options into the dialog. onContentReady then either commits the
 * fragment into the list container or builds the pager around a MediaPagerAdapter. Sheet slides
 * and state changes go through internalCallback, which resizes the content to follow the sheet and
 * forwards each event to the caller's callback and to fragments implementing PanelListener. In
 * multi-page mode the back key, the close button and superDismiss step back one page before they
 * dismiss the dialog, and the page left behind is removed after the pager settles.
 */
package com.netease.newsreader.common.dialog.panel

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.fragment.BaseFragment
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.BottomDialogSimple
import app.pager.MediaPagerAdapter
import app.pager.PagerPanelListener
import app.pager.PanelListener
import app.R
import app.theme.ThemeManager2
import app.touch.ViewUtils
import kotlin.math.round

open class FragmentPagePanel : BaseBottomDialog() {
    /**
     * Set only by the Builder from hasSubFragment; it chooses between the pager and
     * single-fragment layouts in onContentReady and decides which fragments each callback below
     * reaches.
     */
    private var multiPage = false
    private var viewPager: ViewPager2? = null
    private var pagerAdapter: MediaPagerAdapter? = null
    private var contentFragment: Fragment? = null
    /**
     * 0 while no swipe is in progress, and -1 or 1 once onPageScrolled has fixed a swipe's
     * direction; it is reset to 0 when the pager rests on a page.
     */
    private var scrollDirection = 0
    /**
     * Index of the selected pager page, updated in onPageSelected; at 0, back and close dismiss
     * the dialog instead of paging back.
     */
    private var currentPage = 0
    private var currentFragment: Fragment? = null
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL in multi-page mode; the swipe-time
     * close intercept fires only while it is set.
     */
    private var touching = false
    /**
     * When false, onKeyBack consumes each back-key release without acting on it.
     */
    private var backKeyEnabled = true
    /**
     * Last state other than SETTLING or DRAGGING, so it holds the position a drag or settle
     * started from.
     */
    private var stableState = BottomSheetBehavior.STATE_COLLAPSED
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null
    /**
     * Kept so onDestroy can remove the same callback object from the behavior.
     */
    private var internalCallback: BottomSheetBehavior.BottomSheetCallback? = null
    private var topBarView: View? = null
    private var closeButton: View? = null
    private var title: String? = null

    /**
     * True only when the sheet is settling away from a stored EXPANDED state and the offset is
     * still above one half, for example 0.7 just after release; onSlide then dismisses at once
     * instead of waiting for the settle to finish.
     */
    private fun checkDismiss(currOffset: Float): Boolean {
        if (sheetState == BottomSheetBehavior.STATE_SETTLING) {
            NTLog.d("FragmentPagePanel", "checkDismis stableState: $stableState  currOffset: $currOffset")
        }
        return stableState == BottomSheetBehavior.STATE_EXPANDED && sheetState == BottomSheetBehavior.STATE_SETTLING && currOffset > 0.5
    }

    /**
     * Hides the soft keyboard using the window token of the dialog's focused view; it does nothing
     * without a context or a focused view.
     */
    private fun hideKeyboard() {
        val context = context ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (dialog?.currentFocus != null) {
            imm.hideSoftInputFromWindow(dialog?.currentFocus?.windowToken, 0)
        }
    }

    /**
     * The behavior may be null, in which case every height computed below uses a peek height of 0.
     */
    override fun createBottomSheetCallback(behavior: BottomSheetBehavior<*>?): BottomSheetBehavior.BottomSheetCallback? {
        internalCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (bottomSheetCallback != null) {
                    bottomSheetCallback!!.onSlide(bottomSheet, slideOffset)
                }
                val peekHeight = behavior?.peekHeight ?: 0
                // Interpolates between peek height and full content height: with peek 400, content
                // 1200 and offset 0.5 the height is 400 + 0.5 * 800 = 800; negative offsets while
                // hiding give heights below peek.
                val h = (peekHeight + slideOffset * (content.height - peekHeight)).toInt()
                setPanelHeight(h)
                // Every listening page hears the slide, and the last argument is true only for the
                // selected page.
                if (multiPage) {
                    val fragments = pagerAdapter!!.fragments
                    for (f in fragments) {
                        if (f is PanelListener) {
                            f.onSlide(bottomSheet, slideOffset, currentFragment != null && currentFragment == f)
                        }
                    }
                } else {
                    val fragment = contentFragment
                    if (fragment is PanelListener) {
                        fragment.onSlide(bottomSheet, slideOffset, true)
                    }
                }
                if (checkDismiss(slideOffset)) {
                    dismiss()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Transient states are not stored, so checkDismiss can tell where the current
                // movement began.
                if (newState != BottomSheetBehavior.STATE_SETTLING && newState != BottomSheetBehavior.STATE_DRAGGING) {
                    stableState = newState
                }
                if (bottomSheetCallback != null) {
                    bottomSheetCallback!!.onStateChanged(bottomSheet, newState)
                }
                if (multiPage) {
                    val fragments = pagerAdapter!!.fragments
                    for (f in fragments) {
                        if (f is PanelListener) {
                            f.onStateChanged(bottomSheet, newState, currentFragment != null && currentFragment == f)
                            // On SETTLING the content snaps back to peek height; in multi-page
                            // mode this repeats once per listening page with the same result.
                            if (newState == BottomSheetBehavior.STATE_SETTLING) {
                                val h = behavior?.peekHeight ?: 0
                                setPanelHeight(h)
                            }
                        }
                    }
                } else {
                    val f = contentFragment
                    if (f is PanelListener) {
                        f.onStateChanged(bottomSheet, newState, true)
                        if (newState == BottomSheetBehavior.STATE_SETTLING) {
                            val h = behavior?.peekHeight ?: 0
                            setPanelHeight(h)
                        }
                    }
                }
            }
        }
        return internalCallback
    }

    override fun getLayoutId(): Int {
        return R.layout.bottom_panel_view_pagelayout
    }

    fun getContentFragment(): Fragment? {
        return contentFragment
    }

    /**
     * Ties dragging to cancelability, so a non-cancelable panel cannot be swiped; before the
     * behavior exists only the base call takes effect.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        val behavior = bottomSheetBehavior
        if (behavior != null) {
            behavior.isDraggable = cancelable
        }
    }

    /**
     * Inverse of draggable; like setCancelable it has no effect before the behavior exists.
     */
    fun setIgnoreTouch(ignore: Boolean) {
        bottomSheetBehavior?.isDraggable = !ignore
    }

    override fun onCloseRequested(dialog: BaseBottomDialog?) {
        // The confirm button calls superDismiss on the given dialog, which in multi-page mode
        // steps back a page; closing the prompt in any way re-enables pager input that the swipe
        // intercept turned off.
        BottomDialogSimple.BottomDialogSimpleBuilder()
                .setPositiveButton(Core.context().getString(R.string.exit_edit)) { dialog?.superDismiss() }
                .setDismissCallback {
                    if (multiPage) {
                        viewPager?.isUserInputEnabled = true
                    }
                }
                .setShowCancel(true)
                .setTitle(Core.context().getString(R.string.save_intercept))
                .show(activity?.supportFragmentManager, "simpleTag")
    }

    fun isTouching(): Boolean {
        return touching
    }

    /**
     * Ignored unless multiPage. The new page goes at currentPage + 1, so adding while on page 0
     * uses index 1.
     */
    fun addPage(fragment: Fragment) {
        if (!multiPage) {
            return
        }
        if (fragment is PanelListener) {
            fragment.onPanelShow(this)
        }
        val nextIndex = currentPage + 1
        pagerAdapter!!.addFragment(fragment, nextIndex)
        pagerAdapter!!.notifyItemInserted(nextIndex)
        // Posted to a later message-loop pass, so the scroll and layout refresh run after the
        // insert notification.
        viewPager!!.postDelayed({
            viewPager!!.setCurrentItem(nextIndex, true)
            refreshLayout()
        }, 0)
    }

    fun setScrollDirection(i: Int) {
        scrollDirection = i
    }

    fun setContentFragment(t: Fragment?) {
        contentFragment = t
    }

    /**
     * Null or empty titles are ignored. Before onContentReady topBarView is still null, so only
     * the stored title matters, and onContentReady applies it.
     */
    protected open fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            ViewUtils.show(topBarView)
            this.title = title
        }
    }

    fun showDialog() {
        dialog?.show()
    }

    /**
     * Resizes only the content fragment's root view, which in multi-page mode is the fragment the
     * adapter was built from; it does nothing while that view or its layout params are missing.
     */
    fun setPanelHeight(h: Int) {
        contentFragment?.view?.layoutParams?.apply { height = h }
        contentFragment?.view?.requestLayout()
    }

    /**
     * Forwards the theme change to each pager page, or to the single content fragment, that
     * implements ThemeListener.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        if (multiPage) {
            for (f in pagerAdapter!!.fragments) {
                if (f is ThemeManager2.ThemeListener) {
                    (f as ThemeManager2.ThemeListener).applyTheme(isInitTheme)
                }
            }
        } else {
            if (contentFragment is ThemeManager2.ThemeListener) {
                (contentFragment as ThemeManager2.ThemeListener).applyTheme(isInitTheme)
            }
        }
    }

    /**
     * In multi-page mode each new touch re-enables pager input, undoing the intercept's lock, and
     * the event must not be null there.
     */
    override fun dispatchTouchEvent(event: MotionEvent?) {
        super.dispatchTouchEvent(event)
        if (multiPage) {
            if (event!!.action == MotionEvent.ACTION_DOWN) {
                touching = true
                viewPager?.isUserInputEnabled = true
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                touching = false
            }
        }
    }

    /**
     * The internal callback is removed before base teardown so the behavior stops calling into
     * this panel.
     */
    override fun onDestroy() {
        if (internalCallback != null) {
            bottomSheetBehavior?.removeBottomSheetCallback(internalCallback!!)
        }
        super.onDestroy()
    }

    /**
     * After base dismiss handling, each listening page, or the single content fragment, is passed
     * this panel through onDialogShow.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (multiPage) {
            val fragments = pagerAdapter!!.fragments
            for (f in fragments) {
                if (f is PanelListener) {
                    f.onDialogShow(this)
                }
            }
        } else {
            if (contentFragment is PanelListener) {
                (contentFragment as PanelListener).onDialogShow(this)
            }
        }
    }

    /**
     * Starts the content at peek height so it matches the collapsed sheet before any slide event
     * arrives.
     */
    override fun onStart() {
        super.onStart()
        val behavior = bottomSheetBehavior
        if (behavior != null) {
            val peekHeight = behavior.peekHeight
            setPanelHeight(peekHeight)
        }
    }

    /**
     * From page 1 onward this only scrolls back one page, which is what the exit prompt's confirm
     * button reaches; on page 0 or in single mode the base dismissal runs.
     */
    override fun superDismiss() {
        if (multiPage && currentPage >= 1) {
            viewPager!!.setCurrentItem(currentPage - 1, true)
        } else {
            super.superDismiss()
        }
    }

    /**
     * Acts only on the release of the back key. Later pages step back through goBackOrDismiss, a
     * BaseFragment content may then consume the press, and otherwise the base decides.
     */
    override fun onKeyBack(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backKeyEnabled) {
                return true
            }
            if (multiPage && currentPage >= 1) {
                goBackOrDismiss()
                return true
            } else if (contentFragment is BaseFragment && (contentFragment as BaseFragment).dispatchBackPressed()) {
                return true
            }
        }
        return super.onKeyBack(dialog, keyCode, event)
    }

    /**
     * Shared by the close button, the back key and the swipe intercept. From page 1 onward, a page
     * whose close is intercepted gets the exit prompt and any other page scrolls back by one; on
     * page 0 the dialog is dismissed.
     */
    open fun goBackOrDismiss() {
        hideKeyboard()
        if (multiPage && currentPage >= 1) { // 有分页的是否需要处理退出提示
            if (shouldInterceptClose(currentPage)) {
                onCloseRequested(this)
            } else {
                viewPager!!.setCurrentItem(currentPage - 1, true)
            }
        } else {
            dismiss()
        }
    }

    /**
     * In multi-page mode the page at index from is asked, otherwise the content fragment; either
     * is returned only if it implements DismissChecker, else the base result is.
     */
    override fun getDismissChecker(from: Int): BaseBottomDialog.DismissChecker? {
        if (multiPage) {
            val fragment = pagerAdapter?.getFragment(from)
            if (fragment is BaseBottomDialog.DismissChecker) {
                return fragment
            }
        } else {
            val fragment = contentFragment
            if (fragment is BaseBottomDialog.DismissChecker) {
                return fragment
            }
        }
        return super.getDismissChecker(from)
    }

    /**
     * Skips this class's page stepping and runs the base superDismiss directly.
     */
    fun goBackDirect() {
        super.superDismiss()
    }

    fun getPagerAdapter(): MediaPagerAdapter? {
        return pagerAdapter
    }

    fun getScrollDirection(): Int {
        return scrollDirection
    }

    /**
     * Without a behavior this reports COLLAPSED, so checkDismiss is false then.
     */
    open val sheetState: Int
        get() {
            val behavior = bottomSheetBehavior
            return behavior?.state ?: BottomSheetBehavior.STATE_COLLAPSED
        }

    override fun onContentReady(view: View) {
        super.onContentReady(view)
        topBarView = view.findViewById(R.id.top_bar_container)
        closeButton = view.findViewById(R.id.close_btn)
        val titleView = view.findViewById<TextView>(R.id.title)
        // A title given through setTitle before the views existed is shown here.
        if (!TextUtils.isEmpty(title)) {
            ViewUtils.show(topBarView)
            titleView?.text = title
        }
        closeButton?.setOnClickListener { goBackOrDismiss() }
        // With no fragment set, one committed earlier under the "panelFragment" tag is reused; if
        // none exists the method stops here with no content and no pager.
        if (contentFragment == null) {
            contentFragment = childFragmentManager.findFragmentByTag("panelFragment")
        }
        if (contentFragment == null) {
            return
        }
        if (multiPage) {
            val context = requireContext()
            viewPager = ViewPager2(context)
            // Child 0 is the pager's inner RecyclerView, on which over-scroll glow is turned off;
            // one page on each side is kept alive.
            viewPager!!.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
            viewPager!!.offscreenPageLimit = 1
            view.findViewById<ViewGroup>(R.id.list_container).addView(viewPager)
            pagerAdapter = MediaPagerAdapter(contentFragment!!, this)
            viewPager!!.adapter = pagerAdapter
            viewPager!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Source and target pages and their offsets last across onPageScrolled calls, so
                // the final snapped values can be sent when the scroll lands.
                private var sourcePage = 0
                private var targetPage = 0
                private var targetOffset = 0f
                private var sourceOffset = 0f
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // A zero pixel offset means the pager rests exactly on a page. After a
                    // directed swipe both pages get rounded offsets, e.g. -0.97 becomes -1.0 and
                    // 0.3 becomes 0.0, and the direction is cleared.
                    if (positionOffsetPixels == 0) {
                        if (targetPage != sourcePage && scrollDirection != 0) {
                            targetOffset = round(targetOffset)
                            sourceOffset = round(sourceOffset)
                            val targetPageFragment = pagerAdapter!!.getFragment(targetPage)
                            (targetPageFragment as? PagerPanelListener)?.onPageScrolled(targetOffset, positionOffsetPixels)
                            val sourcePageFragment = pagerAdapter!!.getFragment(sourcePage)
                            (sourcePageFragment as? PagerPanelListener)?.onPageScrolled(sourceOffset, positionOffsetPixels)
                        }
                        scrollDirection = 0
                    }
                    if (positionOffsetPixels > 0) {
                        if (scrollDirection == 0) {
                            // The direction is fixed on the first moving frame: an offset below
                            // 0.5 gives -1, otherwise 1.
                            scrollDirection = if (positionOffset < 0.5f) -1 else 1
                        }
                        val progress: Float
                        // At position 2 with offset 0.3, direction -1 gives source 3, target 2,
                        // target offset -0.3, source offset 0.7 and progress 0.3; direction 1
                        // gives source 2, target 3, progress and target offset 0.7 and source
                        // offset -0.3.
                        if (scrollDirection == -1) {
                            //向左滑
                            sourcePage = position + 1
                            targetPage = position
                            targetOffset = -positionOffset
                            sourceOffset = 1 - positionOffset
                            progress = positionOffset
                        } else {
                            sourcePage = position
                            targetPage = position + 1
                            progress = 1 - positionOffset
                            targetOffset = progress
                            sourceOffset = -positionOffset
                        }
                        var tp = 0
                        var fp = 0
                        val targetPageFragment = pagerAdapter!!.getFragment(targetPage)
                        if (targetPageFragment is PagerPanelListener) {
                            targetPageFragment.onPageScrolled(targetOffset, positionOffsetPixels)
                            tp = targetPageFragment.getCurrentPage()
                        }
                        val sourcePageFragment = pagerAdapter!!.getFragment(sourcePage)
                        if (sourcePageFragment is PagerPanelListener) {
                            sourcePageFragment.onPageScrolled(sourceOffset, positionOffsetPixels)
                            fp = sourcePageFragment.getCurrentPage()
                        }
                        // Blends the heights both pages report by progress: 600 and 900 at
                        // progress 0.25 give 600 + 300 * 0.25 = 675. It is skipped unless both are
                        // positive, heightOffset is at most 0 and the panel is not match-parent.
                        if (tp > 0 && fp > 0 && heightOffset <= 0 && !matchParentHeight) {
                            val height = (tp + (fp - tp) * progress).toInt()
                            setContentHeight(height)
                        }
                    }
                    // While a finger is down mid-swipe in direction 1, a target page whose close
                    // is intercepted disables pager input and goes through goBackOrDismiss. The
                    // exit prompt's dismiss callback and the next ACTION_DOWN turn input back on.
                    if (scrollDirection == 1 && positionOffset > 0f && positionOffset < 0.95 && shouldInterceptClose(targetPage) && touching) {
                        viewPager!!.isUserInputEnabled = false
                        goBackOrDismiss()
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // Moving to an earlier page posts the removal of the page being left 300 ms
                    // later, e.g. going from 2 to 1 removes index 2; the index is captured first
                    // because currentPage changes below.
                    if (position < currentPage && currentPage != 0 && currentPage < pagerAdapter!!.fragments.size) {
                        val indexToNotify = currentPage
                        viewPager!!.postDelayed({
                            pagerAdapter!!.notifyItemRemoved(indexToNotify)
                            pagerAdapter!!.fragments.removeAt(indexToNotify)
                        }, 300)
                    }
                    currentPage = position
                    // This fragment is the one given true in the slide and state callbacks.
                    currentFragment = pagerAdapter!!.getFragment(currentPage)
                }
            })
            // Nested scrolling is turned off on the pager's inner RecyclerView; if no such child
            // is found the step is skipped.
            val child = viewPager!!.children.find { it is RecyclerView }
            if (child is RecyclerView) {
                child.isNestedScrollingEnabled = false
            }
        } else if (contentFragment != null) {
            // Single mode commits under the tag that the lookup above searches for.
            childFragmentManager.beginTransaction().replace(R.id.list_container, contentFragment!!, "panelFragment").commit()
        }
    }

    fun hideDialog() {
        dialog?.hide()
    }

    /**
     * Gathers options and hands them to a new panel in build; the fragment given here becomes the
     * panel's content fragment.
     */
    class Builder<T : Fragment>(private var fragment: T) {
        private var cancelable = true
        private var draggable = false

        private var arguments: Bundle? = null

        private var exclusive = false

        private var expanded = false

        private var enabled = false

        private var autoExpand = false

        // 高度
        private var peekHeight = 0

        /**
         * Becomes the panel's multiPage flag in build.
         */
        private var hasSubFragment = false

        /**
         * In build this also enables dismiss checks and makes the panel non-cancelable.
         */
        private var intercept = false

        private var topOffset = 0
        /**
         * Defaults to empty, which setTitle ignores.
         */
        private var title: String? = ""

        private var sheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

        private var dismissListener: DialogInterface.OnDismissListener? = null

        private var translucent = false

        private var keepHistory = false

        /**
         * 是否作为多层底Sheet
         */
        fun setHasSubFragment(hasSubFragment: Boolean): Builder<T> {
            this.hasSubFragment = hasSubFragment
            return this
        }

        fun setDraggable(able: Boolean): Builder<T> {
            draggable = able
            return this
        }

        /**
         * 透传
         */
        fun setArguments(args: Bundle?): Builder<T> {
            arguments = args
            return this
        }

        /**
         * 是否自动展开
         */
        fun setAutoExpand(auto: Boolean): Builder<T> {
            autoExpand = auto
            return this
        }

        /**
         * 设置背景透明
         */
        fun setTranslucent(translate: Boolean): Builder<T> {
            translucent = translate
            return this
        }

        fun setPeekHeight(h: Int): Builder<T> {
            peekHeight = h
            return this
        }

        fun setExpanded(ex: Boolean): Builder<T> {
            expanded = ex
            return this
        }

        fun setDismissListener(listener: DialogInterface.OnDismissListener?): Builder<T> {
            dismissListener = listener
            return this
        }

        /**
         * disable back key
         */
        fun setIntercept(`val`: Boolean): Builder<T> {
            intercept = `val`
            return this
        }

        fun setEnabled(enable: Boolean): Builder<T> {
            enabled = enable
            return this
        }

        fun setExclusive(ex: Boolean): Builder<T> {
            exclusive = ex
            return this
        }

        fun setTopOffset(offset: Int): Builder<T> {
            topOffset = offset
            return this
        }

        private var topLayer = false

        fun setTopLayer(useTopViewLayer: Boolean): Builder<T> {
            topLayer = useTopViewLayer
            return this
        }

        /**
         * Creates a new panel on each call; a PanelListener fragment is handed the panel before it
         * is shown.
         */
        fun build(): FragmentPagePanel {
            val dialog = FragmentPagePanel()
            dialog.setDismissListener(dismissListener)
            if (fragment is PanelListener) {
                (fragment as PanelListener).onPanelShow(dialog)
            }
            dialog.setContentFragment(fragment)
            // Builder arguments become the fragment's arguments when it has none, otherwise they
            // are merged into its Bundle, replacing values under the same keys.
            if (fragment.arguments == null) {
                fragment.arguments = arguments
            } else if (fragment.arguments != arguments && arguments != null) {
                fragment.arguments?.putAll(arguments)
            }
            // Each option goes to the setter named on its line, and the pairing is exactly as
            // written here.
            dialog.setExpanded(cancelable)
            dialog.setMatchParentHeight(expanded)
            dialog.setAdjustNothing(exclusive)
            dialog.setCollapsed(draggable)
            dialog.setNoBackground(translucent)
            dialog.setPeekLocked(autoExpand)
            dialog.setNoDim(keepHistory)
            dialog.peekHeightOverride = peekHeight
            dialog.multiPage = hasSubFragment
            dialog.bottomSheetCallback = sheetCallback
            dialog.dismissCheckEnabled = intercept
            dialog.setHeightOffset(topOffset)
            dialog.touchBlocked = enabled
            dialog.topLayerEnabled = topLayer
            dialog.setTitle(title)
            // Through the overridden setCancelable this also turns off dragging if the behavior
            // already exists.
            if (intercept) {
                dialog.isCancelable = false
            }
            return dialog
        }

        /**
         * Shows while allowing state loss, so it may run after the host has saved its state;
         * manager must not be null.
         */
        fun show(manager: FragmentManager?): FragmentPagePanel {
            val panel = build()
            panel.showAllowingStateLoss(manager!!)
            return panel
        }

    }

    companion object
}
