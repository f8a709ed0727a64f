/*
 * Abstract holder for a list screen layout with four views: a connection status view, a frame
 * container, a pull-to-refresh list and the root linear layout. A concrete subclass finds these
 * views and passes them in through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ChatListBinding4 extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.chat.list.NimChatConnectionStatusView connectionStatusView;
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

    /**
     * localFieldCount goes to the base class as the number of observable fields it tracks. The
     * four views are stored as given, and the fields are final, so they never change for the life
     * of the binding.
     */
    protected ChatListBinding4(Object bindingComponent, @NonNull View root, int localFieldCount, com.netease.newsreader.chat.list.NimChatConnectionStatusView connectionStatusView, android.widget.FrameLayout container, com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView recyclerView, androidx.appcompat.widget.LinearLayoutCompat rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.connectionStatusView = connectionStatusView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }
}
