/*
 * Holds the views of a capsule-shaped tag layout and inflates it. The static inflate method
 * supplies the default binding component and delegates to inflateWithComponent. That method
 * inflates one fixed layout resource through ViewDataBinding.inflateInternal, and the constructor
 * only stores the eight views it is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.claw.ClawHomeCapsuleView;
import com.netease.community.biz.feed.view.CapsuleOutlineGlowView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;

import res.AppLayouts;

public abstract class ElreVanTagViewBinding extends ViewDataBinding {

    @NonNull
    public final ClawHomeCapsuleView capsuleView;

    @NonNull
    public final ThemeFrameLayout background;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CapsuleOutlineGlowView outlineGlowView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final NTESLottieView lottieView;

    @NonNull
    public final AppCompatImageView arrowImage;

    @NonNull
    public final MyTextView tagText;
    /**
     * This class declares no bindable variable, so these view fields make up its whole state. Each
     * reference is kept exactly as passed.
     */
    protected ElreVanTagViewBinding(Object bindingComponent, View root, int localFieldCount, ClawHomeCapsuleView capsuleView, ThemeFrameLayout background, ConstraintLayout contentLayout, CapsuleOutlineGlowView outlineGlowView, AppCompatImageView iconImage, NTESLottieView lottieView, AppCompatImageView arrowImage, MyTextView tagText) {
        super(bindingComponent, root, localFieldCount);
        this.capsuleView = capsuleView;
        this.background = background;
        this.contentLayout = contentLayout;
        this.outlineGlowView = outlineGlowView;
        this.iconImage = iconImage;
        this.lottieView = lottieView;
        this.arrowImage = arrowImage;
        this.tagText = tagText;
    }

    /**
     * Use this when no custom component is needed. attachToRoot has LayoutInflater's meaning, so
     * with a null root the view is not attached.
     */
    @NonNull
    public static ElreVanTagViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Although deprecated, this is still the path inflate uses. The generic cast to this type is
     * unchecked, so layout_rec_game_tag_view must map to a binding of this type or a subclass of
     * it.
     */
    @NonNull
    @Deprecated
    public static ElreVanTagViewBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ElreVanTagViewBinding>inflateInternal(inflater, AppLayouts.layout_rec_game_tag_view, root, attachToRoot, bindingComponent);
    }
}
