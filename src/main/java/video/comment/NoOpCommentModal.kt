/*
 * Implements DialogContract with no dialog behind it: every lifecycle, event and sizing call
 * returns without doing anything, and isShowing and isDialogShowing both return false for any
 * input. A host holding it therefore never shows, sizes or dismisses a comment sheet through this
 * contract.
 */
package video.comment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController
import feed.immersive.ImmersiveContract.DialogContract
import feed.immersive.ViewStateProvider
import com.netease.community.modules.video.immersive.biz.IBizEventContract

class NoOpCommentModal : DialogContract {
    override fun showDialog(targetItem: Any?) {
        // nothing
    }

    override fun isShowing(): Boolean {
        return false
    }

    /**
     * False for any list of types, including an empty one.
     */
    override fun isDialogShowing(vararg type: Int): Boolean = false

    override fun dismissDialog() {
        // nothing
    }

    /**
     * Player sizing requests are dropped, so the video keeps the size it already has.
     */
    override fun setDialogTheme(videoContentDisplayHeight: Int, componentHeight: Int, finallyComponentHeight: Int) {
        // nothing
    }

    override fun openDialog(pageDisplayHeight: Int, activity: Activity?) {
        // nothing
    }

    override fun onEmptyStateChanged(emptyViewController: StateViewController?, errorViewController: StateViewController?, rooView: View) {
        // nothing
    }

    override fun onViewBound(rootView: View?) {
        // nothing
    }

    override fun onViewReady(rootView: View) {
        // nothing
    }

    override fun onCreate(argument: Bundle?) {
        // nothing
    }

    override fun onStop() {
        // nothing
    }

    override fun onDestroy() {
        // nothing
    }

    override fun onResume() {
        // nothing
    }

    override fun onPause() {
        // nothing
    }

    override fun onBizEvent(type: IBizEventContract.IEventType?, param: ViewStateProvider?) {
        // nothing
    }

    override fun onProgress(position: Long, duration: Long) {
        // nothing
    }
}
