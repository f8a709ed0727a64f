/*
 * Holds typed references to a RelativeLayout container, an NTESImageView2 image and a MyTextView
 * title. A generated subclass finds these views and passes them in, and each is stored once after
 * ViewDataBinding receives the binding component, root view and observed-field count.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class GroupChatReactEmojiBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final MyTextView title;

    protected GroupChatReactEmojiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout container
        , NTESImageView2 image
        , MyTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
        this.title = title;
    }
}
