/*
 * Handles the search module's selfChange bridge call. It resizes the hosting fragment's view and
 * its direct parent to a requested height in dp, then may scroll the nearest enclosing
 * RecyclerView to its first item. The callback is invoked once, with success or failure, before
 * any scroll starts.
 */
package app.jsbridge2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.protocol.CallResult
import com.netease.community.multiplatform.protocol.impl.ntesapp.NtesBaseProtocol
import com.netease.community.utils.DimensionUtils
import org.json.JSONObject

class SearchSelfChangeHandler : NtesBaseProtocol() {
    override fun getDefaultModuleName(): String {
        return "search";
    }

    override fun getModuleName(): String {
        return "selfChange";
    }

    /**
     * Walks up the parent chain starting above the view itself. Returns the first RecyclerView
     * ancestor, or null when the view is null or no such ancestor exists.
     */
    private fun findParentRecyclerView(view: View?): RecyclerView? {
        var parent = view?.parent;
        while (null != parent) {
            if (parent is RecyclerView) {
                return parent;
            }
            parent = parent.parent
        }
        return null;
    }

    override fun invokeCallback(params: JSONObject, callBack: (callResult: CallResult) -> Unit) {
        // A missing or non-numeric height gives -1. Only values above zero resize anything.
        val oriHeightDp = params.optInt("height", -1)
        val maximize = params.optBoolean("isFold", false)
        if (oriHeightDp > 0) {
            val heightPx = DimensionUtils.dipToPx(oriHeightDp.toFloat()).toInt();
            val layoutParams = fragment?.view?.layoutParams;
            (layoutParams as? FrameLayout.LayoutParams).let {
                if (null != it) it.height = heightPx;
            }
            fragment?.view?.layoutParams = layoutParams;
            fragment?.view?.requestLayout();
            val parent = fragment?.view?.parent;
            (parent as? ViewGroup)?.let {
                val parentLayoutParams = it.layoutParams
                parentLayoutParams?.height = heightPx;
                it.layoutParams = parentLayoutParams;
                it.requestLayout();
            }
            callBack.invoke(CallResult.FACTORY.ofSuccess())
        } else {
            callBack.invoke(CallResult.FACTORY.failure("height is invalid: $oriHeightDp"))
        }

        // This runs whether or not the height was valid.
        if (maximize) {
            // scroll the enclosing list back to the top
            findParentRecyclerView(fragment?.view)
                ?.smoothScrollToPosition(0);
        }
    }
}
