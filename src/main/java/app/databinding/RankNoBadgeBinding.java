/*
 * Abstract binding for a rank item with an image, a label and a rounded badge layout, plus three
 * bindable values. Inflating goes through the library with rank_no_badge_comp and casts the result
 * to this type. A concrete subclass implements the three setters; no getters are provided.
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

import com.netease.community.view.RoundLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class RankNoBadgeBinding extends ViewDataBinding {

    // views
    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final MyTextView label;
    @NonNull
    public final RoundLayout badgeLayout;

    // variables
    @Bindable
    protected Integer rank;
    @Bindable
    protected int badgeStyle;
    @Bindable
    protected boolean showBadge;

    public static @NonNull RankNoBadgeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull RankNoBadgeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast requires the generated class for rank_no_badge_comp to extend this type;
        // otherwise ClassCastException is thrown.
        return (RankNoBadgeBinding) ViewDataBinding.inflateInternal(layoutInflater, AppLayouts.rank_no_badge_comp, viewGroup, attachToParent, bindingComponent);
    }

    protected RankNoBadgeBinding(Object bindingComponent, View root, int localFieldCount, com.netease.newsreader.common.base.view.image.NTESImageView2 image
            , com.netease.newsreader.common.base.view.MyTextView label, com.netease.community.view.RoundLayout badgeLayout) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.label = label;
        this.badgeLayout = badgeLayout;
    }
    /**
     * Accepts null because the field is boxed; the other two setters take primitives and cannot.
     */
    public abstract void setRank(@Nullable Integer rank);
    public abstract void setBadgeStyle(int badgeStyle);
    public abstract void setShowBadge(boolean showBadge);

}
