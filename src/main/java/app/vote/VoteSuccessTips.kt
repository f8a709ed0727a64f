/*
 * Shows a snack bar confirming a vote on the current top view layer, with an optional button that
 * runs the caller's write-reason callback. The bar is built only when the context is also a
 * LifecycleOwner and a top view exists; otherwise the call returns without showing anything. Any
 * exception while building or showing is logged and swallowed, so callers get no failure signal.
 */
package app.vote

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager
import com.netease.newsreader.ui.snackbar.NTESnackBar

object VoteSuccessTips {

    fun showVoteSuccess(context: Context, onWriteReason: (() -> Unit)?) {
        try {
            // The same object is passed to NTESnackBar.create in two argument positions, so it
            // must be a LifecycleOwner as well as a Context.
            if (context !is LifecycleOwner) return
            val topView = TopViewLayerManager.instance().getTopView() ?: return
            val snack = NTESnackBar.create(context, context, false)
                .setLayoutConfig(
                    NTESnackBar.defaultLayoutConfig().setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
                        .setHeight(44)
                )
                .setOffsetDp(42)
                .setMarginsDp(15, 0, 8, 0)
                .setCloseIconVisible(true)
                .setIconRes(DrawableIds.snack_bar_tips_bg)
                .setShowStrategy(NTESnackBar.ShowStrategy.AGGRESSIVE)
                .setAutoDismissDelay(3000L)
            // The three builder slots receive, in order, the check icon, the success message and
            // the optional write-reason button.
            snack.setShowCallback(
                NTESnackBar.newIconSnackBuilder()
                    .setIconRes(DrawableIds.ic_vote_success_check)
                    .setPadding(12, 9)
            )
            snack.setDismissCallback(
                NTESnackBar.newActionSnackBuilder()
                    .setTitle(context.getString(ResourceIds.vote_success_toast))
                    .setTextColorRes(ColorRes2.white)
                    .setBold(false)
                    .setMaxLines(4)
            )
            // Without a callback no button is added, leaving the icon, the message and the close
            // icon.
            if (onWriteReason != null) {
                snack.setActionCallback(
                    NTESnackBar.newCustomSnackBuilder()
                        .setText(context.getString(ResourceIds.vote_write_reason))
                        .setBackgroundRes(DrawableIds.news_pc_focus_bg_in_readerholder_white_stroke)
                        .setTextColorRes(ColorRes2.white)
                        .setClickListener { v: View -> onWriteReason.invoke() }
                )
            }
            // The show result is only logged; nothing is returned to the caller.
            val result = snack.show(topView)
            NTLog.d("VoteSuccessSnackBar", "show snackBar result=$result")
        } catch (e: Exception) {
            NTLog.e("VoteSuccessSnackBar", e)
        }
    }
}
