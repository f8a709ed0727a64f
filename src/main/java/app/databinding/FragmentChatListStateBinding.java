package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the two state views of fragment_chat_list_state: the loading frame (progress) and the
 * empty state view (emptyView).
 */
public abstract class FragmentChatListStateBinding extends ViewDataBinding {
    @NonNull
    public final View progress;
    @NonNull
    public final View emptyView;

    protected FragmentChatListStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View progress, View emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progress = progress;
        this.emptyView = emptyView;
    }
}
