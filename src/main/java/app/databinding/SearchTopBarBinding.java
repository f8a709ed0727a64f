/*
 * Holds typed references to the eight views of layout_search_top_bar and offers static ways to
 * inflate that layout or to wrap a view already inflated from it. The three-argument inflate and
 * the one-argument bind each fetch DataBindingUtil's default component and pass it to their
 * deprecated overloads. Those overloads are the only code that names the layout id and hands it to
 * ViewDataBinding. The constructor only stores the views it is given, so finding them in the tree
 * is left to whoever calls it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.chat.search.view.TargetListView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_search_top_bar by id, for the binding the data-binding mapper makes of it.
 */
public abstract class SearchTopBarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MyEditText editText;

    @NonNull
    public final TargetListView targetList;

    @NonNull
    public final NTESImageView2 leftImage;

    @NonNull
    public final NTESImageView2 rightImage;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final MyTextView titleText;

    /**
     * Typed only as View, so callers must cast before using any method of a more specific widget.
     */
    @NonNull
    public final View divider;

    /**
     * Parameters are positional, and container and searchLayout are both LinearLayout while
     * leftImage and rightImage are both NTESImageView2. Swapping either pair compiles without
     * complaint but binds the wrong view to each field.
     */
    protected SearchTopBarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, MyEditText editText, TargetListView targetList, NTESImageView2 leftImage, NTESImageView2 rightImage, LinearLayout searchLayout, MyTextView titleText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.editText = editText;
        this.targetList = targetList;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.searchLayout = searchLayout;
        this.titleText = titleText;
        this.divider = divider;
    }

    @NonNull
    public static SearchTopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null if none was ever set, and the forwarded call accepts
        // that because its parameter is @Nullable.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SearchTopBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout resource by id and returns the binding registered
        // for it, typed here as SearchTopBarBinding. With attachToRoot false, root only lends
        // layout parameters.
        return ViewDataBinding.<SearchTopBarBinding>inflateInternal(inflater, AppLayouts.layout_search_top_bar, root, attachToRoot, component);
    }

    public static SearchTopBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchTopBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of this same layout.
        return (SearchTopBarBinding) bind(component, view, AppLayouts.layout_search_top_bar);
    }
}
