/*
 * Gives typed access to the four views of layout_im_chat_page_msg_active and offers static ways to
 * get such an object. The inflate pair builds a new view tree from the layout resource, and the
 * bind pair wraps a tree that already exists. In each pair the short overload only adds
 * DataBindingUtil's default component and forwards, so the long overload is the one place that
 * names the layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_active by id, for the binding the data-binding mapper makes of it.
 */
public abstract class RecyclerPanelBinding2 extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 bgIv;

    @NonNull
    public final MyTextView contentTv;

    @NonNull
    public final MyTextView titleTv;

    @NonNull
    public final RecyclerView userListContainer;

    /**
     * Views arrive by position after the super call. contentTv and titleTv share a type, so a
     * caller that swapped them would still compile but tie each name to the other view.
     */
    protected RecyclerPanelBinding2(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 bgIv, MyTextView contentTv, MyTextView titleTv, RecyclerView userListContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgIv = bgIv;
        this.contentTv = contentTv;
        this.titleTv = titleTv;
        this.userListContainer = userListContainer;
    }

    @NonNull
    public static RecyclerPanelBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RecyclerPanelBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the new tree is added under root. With it false, root, if given,
        // only supplies layout parameters.
        return ViewDataBinding.<RecyclerPanelBinding2>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_active, root, attachToRoot, component);
    }

    public static RecyclerPanelBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecyclerPanelBinding2 bind(@NonNull View view, @Nullable Object component) {
        // Both the layout id and the cast assume that view is the root of this layout.
        return (RecyclerPanelBinding2) bind(component, view, AppLayouts.layout_im_chat_page_msg_active);
    }
}
