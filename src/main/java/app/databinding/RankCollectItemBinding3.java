/*
 * Declares the views and bindable inputs of a rank collection item layout. It holds sixteen view
 * fields, assigned once by the constructor, and four protected inputs (score object, badge
 * visibility, rank index and score value) that subclasses store through the abstract setters.
 * Callers obtain an instance through inflate, which inflates the rank_collect_item_comp layout and
 * returns the binding for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.biz.square.bean.RankScoreObjectInfo;
import com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp;
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class RankCollectItemBinding3 extends ViewDataBinding {

    @Bindable
    protected RankScoreObjectInfo mScoreObjectInfo;

    @Bindable
    protected boolean mShowBadge;

    @Bindable
    protected int mRankIndex;

    @Bindable
    protected int mScoreValue;

    @NonNull
    public final ThemeTextView rankNumberText;

    @NonNull
    public final ThemeTextView nameText;

    @NonNull
    public final ThemeLinearLayout rootLayout;

    @NonNull
    public final RelativeLayout scoreLayout;

    @NonNull
    public final RelativeLayout badgeLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final MyTextView scoreText;

    @NonNull
    public final NTESImageView2 avatarImage;

    @NonNull
    public final MyTextView descText;

    @NonNull
    public final MyTextView userNameText;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final RankNoBadgeComp rankBadgeComp;

    @NonNull
    public final FrameLayout badgeContainer;

    @NonNull
    public final MyTextView hintText;

    @NonNull
    public final TopicRateDoneComp topicRateComp;

    @NonNull
    public final MyTextView rankTitleText;

    /**
     * Parameter order differs from field order: topicRateComp and rankTitleText come before
     * rankBadgeComp, so subclasses must pass views in this parameter order. Several arguments
     * share a type, so a swap would compile yet wire the wrong view.
     */
    protected RankCollectItemBinding3(Object bindingComponent, View root, int localFieldCount, ThemeTextView rankNumberText, ThemeTextView nameText, ThemeLinearLayout rootLayout, RelativeLayout scoreLayout, RelativeLayout badgeLayout, RelativeLayout contentLayout, MyTextView scoreText, NTESImageView2 avatarImage, MyTextView descText, MyTextView userNameText, RelativeLayout topLayout, TopicRateDoneComp topicRateComp, MyTextView rankTitleText, RankNoBadgeComp rankBadgeComp, FrameLayout badgeContainer, MyTextView hintText) {
        super(bindingComponent, root, localFieldCount);
        this.rankNumberText = rankNumberText;
        this.nameText = nameText;
        this.rootLayout = rootLayout;
        this.scoreLayout = scoreLayout;
        this.badgeLayout = badgeLayout;
        this.contentLayout = contentLayout;
        this.scoreText = scoreText;
        this.avatarImage = avatarImage;
        this.descText = descText;
        this.userNameText = userNameText;
        this.topLayout = topLayout;
        this.rankBadgeComp = rankBadgeComp;
        this.badgeContainer = badgeContainer;
        this.hintText = hintText;
        this.topicRateComp = topicRateComp;
        this.rankTitleText = rankTitleText;
    }

    @NonNull
    public static RankCollectItemBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the deprecated overload lets a caller pass its
        // own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RankCollectItemBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout, attaching it to root only when attachToRoot is true, and returns
        // its binding cast to this type. The layout's binding class must therefore extend this
        // class.
        return ViewDataBinding.<RankCollectItemBinding3>inflateInternal(inflater, AppLayouts.rank_collect_item_comp, root, attachToRoot, component);
    }

    /**
     * Null is accepted; each subclass decides whether a change here requests a rebind.
     */
    public abstract void setScoreObjectInfo(@Nullable RankScoreObjectInfo scoreObject);

    public abstract void setRankIndex(int index);

    public abstract void setScoreValue(int value);

    public abstract void setShowBadge(boolean showBadge);
}
