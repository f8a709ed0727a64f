/*
 * An abstract binding that exposes one BaseChatMsgRatioImageView. The constructor hands the
 * binding component, root and field count to ViewDataBinding and keeps the view for subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView;

public abstract class RatioImageBinding2 extends ViewDataBinding {
    @NonNull
    public final BaseChatMsgRatioImageView imageView;

    protected RatioImageBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , BaseChatMsgRatioImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
}
