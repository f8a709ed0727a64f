/*
 * Abstract binding for a visible-range selection layout. It stores thirteen views: a cover image,
 * a name text, a plain icon frame, three ThemeFrameLayout frames each paired with an ImageView,
 * and two ThemeLinearLayout rows each holding a ThemeTextView. It carries a VisibleRangeViewModel
 * as its bindable variable. Subclasses find the views, pass them through the protected constructor
 * in the declared order, and implement setVisibleRange, the only setter declared here for that
 * model.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.visiblerange.VisibleRangeViewModel;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class VisibleRangeBinding extends ViewDataBinding {
    @Bindable
    protected VisibleRangeViewModel mVisibleRange;

    @NonNull
    public final NTESImageView2 coverImage;

    @NonNull
    public final MyTextView nameText;

    /**
     * A plain FrameLayout, unlike topFrame, bottomFrame and tailFrame, which are themed frames
     * that each pair with their own ImageView.
     */
    @NonNull
    public final FrameLayout iconFrame;

    @NonNull
    public final ThemeFrameLayout topFrame;

    @NonNull
    public final ImageView topIcon;

    @NonNull
    public final ThemeLinearLayout leftLayout;

    @NonNull
    public final ThemeTextView leftText;

    @NonNull
    public final ThemeLinearLayout rightLayout;

    @NonNull
    public final ThemeTextView rightText;

    @NonNull
    public final ThemeFrameLayout bottomFrame;

    @NonNull
    public final ImageView bottomIcon;

    @NonNull
    public final ThemeFrameLayout tailFrame;

    @NonNull
    public final ImageView tailIcon;

    /**
     * Forwards the ViewDataBinding arguments and stores the views by position. Several parameters
     * share a type, so swapping two of them, such as topIcon and bottomIcon, would compile but
     * point the fields at the wrong views.
     */
    protected VisibleRangeBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final NTESImageView2 coverImage,
            final MyTextView nameText, final FrameLayout iconFrame,
            final ThemeFrameLayout topFrame, final ImageView topIcon,
            final ThemeLinearLayout leftLayout, final ThemeTextView leftText,
            final ThemeLinearLayout rightLayout, final ThemeTextView rightText,
            final ThemeFrameLayout bottomFrame, final ImageView bottomIcon,
            final ThemeFrameLayout tailFrame, final ImageView tailIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.nameText = nameText;
        this.iconFrame = iconFrame;
        this.topFrame = topFrame;
        this.topIcon = topIcon;
        this.leftLayout = leftLayout;
        this.leftText = leftText;
        this.rightLayout = rightLayout;
        this.rightText = rightText;
        this.bottomFrame = bottomFrame;
        this.bottomIcon = bottomIcon;
        this.tailFrame = tailFrame;
        this.tailIcon = tailIcon;
    }

    public abstract void setVisibleRange(@Nullable final VisibleRangeViewModel visibleRange);
}
