/*
 * Wraps a layout whose single bound view is a large emoji view, which the constructor stores for
 * direct access.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class LargeEmojiBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.netease.community.modules.comment.emoji.view.LargeEmojiView emojiView;

    /**
     * Only the emoji view is stored here; the other arguments go to ViewDataBinding.
     */
    protected LargeEmojiBinding(Object _bindingComponent, View _root, int _localFieldCount, com.netease.community.modules.comment.emoji.view.LargeEmojiView emojiView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emojiView = emojiView;
    }

}
