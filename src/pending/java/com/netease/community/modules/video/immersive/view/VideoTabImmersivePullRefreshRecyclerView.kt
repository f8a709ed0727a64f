/*
 * Pull-to-refresh list that keeps its refresh header invisible and records the pull translation,
 * passing it on to listeners rather than moving views itself. Header events go through a
 * forwarding header whose delegate and state listener are set later, so another RefreshHeader can
 * receive them.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout.RefreshHeader
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout.RefreshStateListener

class VideoTabImmersivePullRefreshRecyclerView(context: Context?, attrs: AttributeSet?) : ImmersivePullRefreshRecyclerView(context, attrs) {

    private var refreshTranslationY = 0f
    /**
     * Forwards translation, offset and state events to delegate, and also sends state to
     * refreshStateListener. With no delegate the threshold is 0.
     */
    class VideoTabImmersiveRefreshHeader @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1) : FrameLayout(context, attrs, defStyle), RefreshHeader {
        var refreshStateListener: RefreshStateListener? = null
        var delegate: RefreshHeader? = null

        override fun onTranslationChanged(translationY: Float) {
            delegate?.onTranslationChanged(translationY)
        }

        override fun onOffsetChanged(translationY: Float) {
            delegate?.onOffsetChanged(translationY)
        }

        override fun getRefreshThreshold(): Int {
            return delegate?.refreshThreshold ?: 0
        }

        override fun onStateChanged(state: Int) {
            refreshStateListener?.onStateChanged(state)
            delegate?.onStateChanged(state)
        }

        override fun getView(): View {
            return this
        }
    }

    /**
     * Returning this type is what lets the two setters below reach the header; if
     * refreshHeaderView were another type, they would do nothing.
     */
    protected override fun createRefreshHeader(): RefreshHeader {
        return VideoTabImmersiveRefreshHeader(context)
    }

    protected override fun getRefreshViewTranslationY(): Float {
        return refreshTranslationY
    }

    /**
     * INVISIBLE keeps the header measured and laid out while not drawing it.
     */
    init {
        refreshHeaderView.setVisibility(View.INVISIBLE)
    }

    protected override fun notifyRefresh() {
        refreshListener?.onRefresh()
    }

    /**
     * Only stores the value and notifies listeners; getRefreshViewTranslationY then returns it.
     */
    override fun setChildrenTranslationY(translationY: Float) {
        refreshTranslationY = translationY
        refreshHeaderListener?.onTranslationChanged(translationY)
        refreshListener?.onTranslationChanged(translationY)
        notifyTranslationChanged()
    }

    /**
     * Places both views at the top-left at their measured size, ignoring the given bounds and
     * adding no offset for the pull translation.
     */
    protected override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        refreshView.layout(0, 0, refreshView.getMeasuredWidth(), refreshView.getMeasuredHeight())
        refreshHeaderView.layout(0, 0, refreshHeaderView.getMeasuredWidth(), refreshHeaderView.getMeasuredHeight())
        onLayoutFinished()
    }

    fun setRefreshIndicatorDelegate(
        delegate: RefreshHeader?) {
        if (refreshHeaderView is VideoTabImmersiveRefreshHeader) {
            (refreshHeaderView as VideoTabImmersiveRefreshHeader).delegate = delegate
        }
    }

    override fun setRefreshStateListener(listener: RefreshStateListener?) {
        if (refreshHeaderView is VideoTabImmersiveRefreshHeader) {
            (refreshHeaderView as VideoTabImmersiveRefreshHeader).refreshStateListener = listener
        }
    }

}
