/*
 * Exposes the views of a chat list screen (an icon, a title, a container, a hint bar and a
 * pull-to-refresh recycler view) as final fields. A subclass supplies the already-located views
 * through the protected constructor, and ViewDataBinding receives the component, root and
 * observable slot count before any field is assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.list.ChatListHintBar;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class ChatListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView mIcon;

    @NonNull
    public final ThemeTextView mTitle;

    @NonNull
    public final FrameLayout mContainer;

    @NonNull
    public final ChatListHintBar mHintBar;

    @NonNull
    public final PullRefreshRecyclerView mRecyclerView;

    protected ChatListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView mIcon, ThemeTextView mTitle, FrameLayout mContainer, ChatListHintBar mHintBar,
        PullRefreshRecyclerView mRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIcon = mIcon;
        this.mTitle = mTitle;
        this.mContainer = mContainer;
        this.mHintBar = mHintBar;
        this.mRecyclerView = mRecyclerView;
    }
}
