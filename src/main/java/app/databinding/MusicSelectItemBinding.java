/*
 * Holds typed references to the views of a list item with a header, a cover image, a mask, a play
 * area, title and subtitle texts, a tag container, duration and count texts and a footer. The
 * class is abstract: a subclass supplies the views through the constructor. The static inflate
 * methods create an instance by inflating AppLayouts.layout_music_select_item with
 * ViewDataBinding. Every reference is final and assigned once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.ShrinkChildLayout;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import res.AppLayouts;

public abstract class MusicSelectItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageTextView iconText;

    @NonNull
    public final MyTextView countText;

    @NonNull
    public final MyTextView durationText;

    @NonNull
    public final LinearLayout actionContainer;

    /**
     * Plain View typed, unlike the themed maskView, so only base View methods are available on it
     * without a cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final ThemeView maskView;

    @NonNull
    public final RelativeLayout footerContainer;

    @NonNull
    public final RelativeLayout headerContainer;

    /**
     * Typed as RatioByWidthImageView, so callers get that subclass's methods without casting.
     */
    @NonNull
    public final RatioByWidthImageView coverImage;

    @NonNull
    public final FrameLayout playContainer;

    @NonNull
    public final MyTextView subtitleText;

    /**
     * Typed as ShrinkChildLayout rather than a standard container, so callers get that class's
     * methods without casting.
     */
    @NonNull
    public final ShrinkChildLayout tagContainer;

    @NonNull
    public final MyTextView titleText;

    /**
     * The parameter order differs from the field order, running from titleText to footerContainer.
     * headerContainer and footerContainer are both RelativeLayout, and several parameters are
     * MyTextView, so a subclass that passes them in the wrong order still compiles.
     */
    protected MusicSelectItemBinding(Object bindingComponent, View view, int localFieldCount, MyTextView titleText, RelativeLayout headerContainer, RatioByWidthImageView coverImage, ThemeView maskView, ImageTextView iconText, LinearLayout actionContainer, View dividerView, MyTextView subtitleText, ShrinkChildLayout tagContainer, MyTextView durationText, FrameLayout playContainer, MyTextView countText, RelativeLayout footerContainer) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.headerContainer = headerContainer;
        this.coverImage = coverImage;
        this.maskView = maskView;
        this.iconText = iconText;
        this.actionContainer = actionContainer;
        this.dividerView = dividerView;
        this.subtitleText = subtitleText;
        this.tagContainer = tagContainer;
        this.durationText = durationText;
        this.playContainer = playContainer;
        this.countText = countText;
        this.footerContainer = footerContainer;
    }

    /**
     * Delegates to inflateWithComponent with DataBindingUtil's default component; attachToRoot
     * adds the new view to root only when root is non-null.
     */
    @NonNull
    public static MusicSelectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MusicSelectItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates AppLayouts.layout_music_select_item and returns its binding,
        // and the cast assumes that layout is bound to a MusicSelectItemBinding subclass.
        return (MusicSelectItemBinding)ViewDataBinding.inflateInternal(inflater, AppLayouts.layout_music_select_item, root, attachToRoot, bindingComponent);
    }
}
