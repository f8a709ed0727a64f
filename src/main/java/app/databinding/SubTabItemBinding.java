/*
 * Abstract binding for the AppLayouts.biz_message_sub_tab_item layout, holding twenty-one views:
 * six NTESImageView2 images, several themed texts, a FoldTextView, a ShrinkChildLayout,
 * containers, a spacer, a divider and a VoicePlayComp. Subclasses pass the views through the
 * protected constructor. Two static methods attach a binding to an already inflated view of that
 * layout: bind supplies the default component and delegates to bindWithComponent, which calls
 * ViewDataBinding.bind with the layout id and casts the result to this type.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.view.ShrinkChildLayout;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class SubTabItemBinding extends ViewDataBinding {
    /**
     * Every view field is final and is assigned only in the constructor. Adding, removing or
     * reordering a view means changing the constructor's parameter list and every subclass call to
     * it together, because the arguments are matched by position.
     */
    @NonNull
    public final NTESImageView2 primaryImage;

    @NonNull
    public final NTESImageView2 secondaryImage;

    @NonNull
    public final FoldTextView foldText;

    @NonNull
    public final LinearLayout linearContainer;

    @NonNull
    public final NTESImageView2 tertiaryImage;

    @NonNull
    public final ThemeView themeView;

    @NonNull
    public final ThemeTextView titleText;

    @NonNull
    public final RelativeLayout relativeContainer;

    @NonNull
    public final NTESImageView2 quaternaryImage;

    @NonNull
    public final ThemeTextView subtitleText;

    @NonNull
    public final ShrinkChildLayout shrinkLayout;

    @NonNull
    public final NTESImageView2 fifthImage;

    @NonNull
    public final NTESImageView2 sixthImage;

    @NonNull
    public final ThemeTextView captionText;

    @NonNull
    public final Space spacer;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ThemeTextView footerText;

    @NonNull
    public final ThemeTextView timeText;

    @NonNull
    public final RelativeLayout bottomContainer;

    @NonNull
    public final ThemeTextView countText;

    @NonNull
    public final VoicePlayComp voicePlayer;

    /**
     * Forwards the first three arguments to ViewDataBinding and stores the twenty-one views by
     * position; a swap of two same-typed arguments, such as two of the six images, would compile
     * but bind the wrong views.
     */
    protected SubTabItemBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final NTESImageView2 primaryImage,
            final NTESImageView2 secondaryImage, final FoldTextView foldText,
            final LinearLayout linearContainer, final NTESImageView2 tertiaryImage,
            final ThemeView themeView, final ThemeTextView titleText,
            final RelativeLayout relativeContainer, final NTESImageView2 quaternaryImage,
            final ThemeTextView subtitleText, final ShrinkChildLayout shrinkLayout,
            final NTESImageView2 fifthImage, final NTESImageView2 sixthImage,
            final ThemeTextView captionText, final Space spacer, final View dividerView,
            final ThemeTextView footerText, final ThemeTextView timeText,
            final RelativeLayout bottomContainer, final ThemeTextView countText,
            final VoicePlayComp voicePlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.foldText = foldText;
        this.linearContainer = linearContainer;
        this.tertiaryImage = tertiaryImage;
        this.themeView = themeView;
        this.titleText = titleText;
        this.relativeContainer = relativeContainer;
        this.quaternaryImage = quaternaryImage;
        this.subtitleText = subtitleText;
        this.shrinkLayout = shrinkLayout;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
        this.captionText = captionText;
        this.spacer = spacer;
        this.dividerView = dividerView;
        this.footerText = footerText;
        this.timeText = timeText;
        this.bottomContainer = bottomContainer;
        this.countText = countText;
        this.voicePlayer = voicePlayer;
    }

    /**
     * Uses the component that DataBindingUtil.setDefaultComponent installed, or null if none was
     * set, so this path behaves like inflating the layout through DataBindingUtil without an
     * explicit component.
     */
    public static SubTabItemBinding bind(@NonNull final View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must come from AppLayouts.biz_message_sub_tab_item, because the result is cast to
     * SubTabItemBinding. A binding from another layout fails that cast.
     */
    @Deprecated
    public static SubTabItemBinding bindWithComponent(@NonNull final View view,
                                                      @Nullable final Object bindingComponent) {
        // bind(view) reaches this same call with DataBindingUtil's default component, so callers
        // that have no component of their own can use bind instead of this @Deprecated method.
        return (SubTabItemBinding)ViewDataBinding.bind(bindingComponent, view, AppLayouts.biz_message_sub_tab_item);
    }
}
