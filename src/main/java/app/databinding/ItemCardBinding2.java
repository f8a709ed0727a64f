/*
 * Gives typed access to the five views of layout_im_chat_page_msg_share_sub_content_game. These
 * are the outer container, the title, the description, and the image with its frame. Instances
 * come only from the static factories, which ask ViewDataBinding to inflate or bind that layout.
 * ViewDataBinding then fills these fields through the protected constructor of the concrete class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_im_chat_page_msg_share_sub_content_game by id, for the binding the data-binding mapper makes of it.
 */
public abstract class ItemCardBinding2 extends ViewDataBinding {
    @NonNull
    public final ThemeLinearLayout container;

    @NonNull
    public final MyTextView desc;

    @NonNull
    public final NTESImageView2 img;

    @NonNull
    public final FrameLayout imgContainer;

    @NonNull
    public final MyTextView title;

    /**
     * The parameter order must match what the concrete binding passes: container, desc, img,
     * imgContainer, then title. Each view is kept in a final field.
     */
    protected ItemCardBinding2(Object _bindingComponent, View _root, int _localFieldCount, ThemeLinearLayout container, MyTextView desc, NTESImageView2 img, FrameLayout imgContainer, MyTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.desc = desc;
        this.img = img;
        this.imgContainer = imgContainer;
        this.title = title;
    }

    @NonNull
    public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the default DataBindingComponent from
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id tells ViewDataBinding which layout to inflate and which concrete binding
        // to construct over it.
        return ViewDataBinding.<ItemCardBinding2>inflateInternal(inflater, AppLayouts.layout_im_chat_page_msg_share_sub_content_game, root, attachToRoot, component);
    }

    public static ItemCardBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCardBinding2 bind(@NonNull View view, @Nullable Object component) {
        // For a view that already exists. It must come from
        // layout_im_chat_page_msg_share_sub_content_game for the mapper to build this binding.
        return (ItemCardBinding2) bind(component, view, AppLayouts.layout_im_chat_page_msg_share_sub_content_game);
    }
}
