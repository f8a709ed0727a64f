/*
 * Both inflate overloads end in ViewDataBinding.inflateInternal with the with_tips_text layout.
 * The three-argument overload supplies the default DataBindingComponent. The binding that the
 * library creates fills the two final view fields through the protected constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.modules.video.immersive.view.CropTipsWithTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

/**
 * Binding for the AppLayouts.with_tips_text layout. It exposes the title text and the tips view.
 */
public abstract class TipsTextBinding extends ViewDataBinding {

    @NonNull
    public final  MyTextView titleText;

    @NonNull
    public final CropTipsWithTextView tipsView;

    protected TipsTextBinding(Object component, View root, int localFieldCount, MyTextView titleText, CropTipsWithTextView tipsView) {
        super(component, root, localFieldCount);
        this.titleText = titleText;
        this.tipsView = tipsView;
    }

    @NonNull
    public static TipsTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This passes whatever component DataBindingUtil holds as its default, which is null when
        // none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TipsTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable Object component) {
        // attachToRoot follows the LayoutInflater rule: when it is true, the inflated view is
        // added to root.
        return ViewDataBinding.<TipsTextBinding>inflateInternal(inflater, AppLayouts.with_tips_text, root,
                attachToRoot, component);
    }
}
