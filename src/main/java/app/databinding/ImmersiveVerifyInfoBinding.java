/*
 * Exposes an avatar image and a name text from immersive_verify_info_comp, plus a bindable
 * VerifyInfo that callers set through the abstract setVerifyInfo. Both inflate overloads create
 * the layout through ViewDataBinding.inflateInternal, which returns the subclass made for it,
 * typed here as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import res.AppLayouts;

public abstract class ImmersiveVerifyInfoBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView nameText;
    @Bindable
    protected com.netease.newsreader.common.bean.VerifyInfo verifyInfo;

    protected ImmersiveVerifyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         com.netease.newsreader.common.base.view.image.NTESImageView2 avatarImage,
                                         com.netease.newsreader.common.base.view.MyTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    @NonNull
    public static ImmersiveVerifyInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so both overloads inflate the same
        // layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ImmersiveVerifyInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attachToRoot,
                                                     @Nullable Object component) {
        // The cast holds only if immersive_verify_info_comp is a data binding layout mapped to
        // this class; any other layout id fails here with ClassCastException.
        return (ImmersiveVerifyInfoBinding) ViewDataBinding.inflateInternal(inflater,
                AppLayouts.immersive_verify_info_comp, root, attachToRoot, component);
    }

    public abstract void setVerifyInfo(@Nullable com.netease.newsreader.common.bean.VerifyInfo verifyInfo);
}
