/*
 * Implements every FeedListener callback with an empty body, so it can be passed wherever a
 * FeedListener is required and no reaction to feed events is wanted.
 */
package app.res

import androidx.recyclerview.widget.RecyclerView
import com.netease.community.base.feed.constant.FeedNetRequestType
import feed.callback.FeedListener

class NoOpFeedListener : FeedListener {
    override fun bindRecyclerView(recyclerView: RecyclerView?) {
    }

    override fun loadFirstPage() {
    }

    override fun requestFeed(requestType: FeedNetRequestType) {
    }

    override fun onColumnSelected(refreshType: String?) {
    }

    override fun onPageReset() {
    }

    override fun onDestroyView() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onUserVisibleHintChanged(newVisibleState: Boolean) {
    }
}
