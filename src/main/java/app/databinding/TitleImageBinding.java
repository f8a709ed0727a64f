/*
 * Holds the hint text and the image view of layout_preview_claw_avatar, and offers static ways to
 * obtain them. Each inflate or bind call ends in the matching ViewDataBinding method with this
 * layout's id, and the shorter overloads just fill in the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

/**
 * The views of layout_preview_claw_avatar by id, for the binding the data-binding mapper makes of it.
 */
public abstract class TitleImageBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView clawAvatarHint;

    @NonNull
    public final NTESImageView2 image;

    /**
     * The two parameters have different types, so swapping them is a compile error rather than a
     * silent mix-up.
     */
    protected TitleImageBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView clawAvatarHint, NTESImageView2 image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clawAvatarHint = clawAvatarHint;
        this.image = image;
    }

    @NonNull
    public static TitleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TitleImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The resource id used here must be the one this class's fields describe.
        return ViewDataBinding.<TitleImageBinding>inflateInternal(inflater, AppLayouts.layout_preview_claw_avatar, root, attachToRoot, component);
    }

    public static TitleImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails at run time if the mapper returns another binding type for this id.
        return (TitleImageBinding) bind(component, view, AppLayouts.layout_preview_claw_avatar);
    }
}
