/*
 * Abstract binding for the live-photo chat message layout, exposing its one ratio image view. A
 * subclass passes that view to the constructor. The static inflate and bind forms hand the layout
 * id to the data-binding runtime, which returns the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_live_photo by id, for the binding the data-binding mapper makes of it.
 */
public abstract class ChatImageBinding2 extends ViewDataBinding {
    @NonNull
    public final BaseChatMsgRatioImageView ratioImage;

    /**
     * Stores the view as given, with no null check.
     */
    protected ChatImageBinding2(Object _bindingComponent, View _root, int _localFieldCount, BaseChatMsgRatioImageView ratioImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ratioImage = ratioImage;
    }

    @NonNull
    public static ChatImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Layout id fixed to layout_im_chat_page_msg_live_photo; root and attachToRoot act as in
        // LayoutInflater.
        return ViewDataBinding.<ChatImageBinding2>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_live_photo, root, attachToRoot, component);
    }

    public static ChatImageBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChatImageBinding2 bind(@NonNull View view, @Nullable Object component) {
        // The view should come from that layout; the returned binding is cast to this type.
        return (ChatImageBinding2) bind(component, view, AppLayouts.layout_im_chat_page_msg_live_photo);
    }
}
