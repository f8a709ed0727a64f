/*
 * Binds the base_widgets_name_auth layout, holding an avatar, an AuthView, four further image
 * views, a TitleInfoView and a NameView. It carries no bindable data, so after inflate the caller
 * fills the views directly through these final fields, which the constructor sets once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.head.AuthView;
import com.netease.newsreader.common.base.view.head.NameView;
import com.netease.newsreader.common.base.view.head.TitleInfoView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class NameAuthBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final AuthView authView;
    @NonNull
    public final NTESImageView2 badgeImage;
    @NonNull
    public final NTESImageView2 frameImage;
    @NonNull
    public final NTESImageView2 iconImage;
    @NonNull
    public final NTESImageView2 extraImage;
    @NonNull
    public final TitleInfoView titleInfoView;
    @NonNull
    public final NameView nameView;
    /**
     * Five of the eight arguments are image views of the same type, so their order (avatar, auth
     * skipped, badge, frame, icon, extra) must match the parameters exactly; a swap compiles and
     * binds the wrong image.
     */
    protected NameAuthBinding(Object bindingComponent, View root, int localFieldCount,
            NTESImageView2 avatarImage, AuthView authView, NTESImageView2 badgeImage,
            NTESImageView2 frameImage, NTESImageView2 iconImage, NTESImageView2 extraImage,
            TitleInfoView titleInfoView, NameView nameView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarImage = avatarImage;
        this.authView = authView;
        this.badgeImage = badgeImage;
        this.frameImage = frameImage;
        this.iconImage = iconImage;
        this.extraImage = extraImage;
        this.titleInfoView = titleInfoView;
        this.nameView = nameView;
    }

    @NonNull
    public static NameAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NameAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Each call inflates a new view tree and returns a new binding; with attachToRoot true the
        // view is also added to root.
        return (NameAuthBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.base_widgets_name_auth, root, attachToRoot, component);
    }

}
