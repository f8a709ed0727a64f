/*
 * Abstract binding base for a rank score item: it holds twenty non-null view references and three
 * bindable variables. Subclasses receive the views through the constructor and implement the three
 * abstract setters, which decide how a new value is stored and rebound. Both inflate overloads go
 * through inflateInternal with the rank_score_object_comp2 layout; the short form adds the default
 * binding component.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.RankScoreObjectInfo;
import com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp;
import com.netease.community.biz.square.rankdetail.view.RankScoreUserShowComp;
import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.community.biz.topic.view.TopicRatingView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class RankScoreObjectBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final RankScoreUserShowComp rankUserShow;
    @NonNull
    public final RelativeLayout topLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout scoreLayout;
    @NonNull
    public final MyTextView scoreView;
    @NonNull
    public final ThemeTextView titleView;
    @NonNull
    public final NTESImageView2 avatarImage;
    @NonNull
    public final ThemeTextView subtitleView;
    @NonNull
    public final MyTextView descView;
    @NonNull
    public final FrameLayout mediaLayout;
    @NonNull
    public final RankNoBadgeComp noBadgeComp;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final ThemeTextView badgeView;
    @NonNull
    public final TopicRatingView ratingView;
    @NonNull
    public final RelativeLayout ratingLayout;
    @NonNull
    public final TopicRateDoneComp rateDoneComp;
    @NonNull
    public final RelativeLayout doneLayout;
    @NonNull
    public final MyTextView timeView;
    @NonNull
    public final MyTextView dateView;
    @NonNull
    public final LinearLayout footerLayout;
    // variables
    @Bindable
    protected RankScoreObjectInfo rankScoreInfo;
    /**
     * Until setShowUser and setRank are called these keep the Java defaults, false and 0;
     * rankScoreInfo starts as null.
     */
    @Bindable
    protected boolean showUser;
    @Bindable
    protected int rank;

    /**
     * Twenty views are assigned in parameter order; several share a type (RelativeLayout,
     * MyTextView, ThemeTextView, LinearLayout), so a misordered call compiles and binds the wrong
     * views.
     */
    protected RankScoreObjectBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , RankScoreUserShowComp rankUserShow
        , RelativeLayout topLayout
        , LinearLayout contentLayout
        , RelativeLayout scoreLayout
        , MyTextView scoreView
        , ThemeTextView titleView
        , NTESImageView2 avatarImage
        , ThemeTextView subtitleView
        , MyTextView descView
        , FrameLayout mediaLayout
        , RankNoBadgeComp noBadgeComp
        , RelativeLayout bottomLayout
        , ThemeTextView badgeView
        , TopicRatingView ratingView
        , RelativeLayout ratingLayout
        , TopicRateDoneComp rateDoneComp
        , RelativeLayout doneLayout
        , MyTextView timeView
        , MyTextView dateView
        , LinearLayout footerLayout
    ) {
        // _localFieldCount is passed to the base class to size its observed-field tracking.
        super(_bindingComponent, _root, _localFieldCount);
        this.rankUserShow = rankUserShow;
        this.topLayout = topLayout;
        this.contentLayout = contentLayout;
        this.scoreLayout = scoreLayout;
        this.scoreView = scoreView;
        this.titleView = titleView;
        this.avatarImage = avatarImage;
        this.subtitleView = subtitleView;
        this.descView = descView;
        this.mediaLayout = mediaLayout;
        this.noBadgeComp = noBadgeComp;
        this.bottomLayout = bottomLayout;
        this.badgeView = badgeView;
        this.ratingView = ratingView;
        this.ratingLayout = ratingLayout;
        this.rateDoneComp = rateDoneComp;
        this.doneLayout = doneLayout;
        this.timeView = timeView;
        this.dateView = dateView;
        this.footerLayout = footerLayout;
    }
    /**
     * The subclass implementation of each setter decides which dirty bits to set and when to
     * request a rebind.
     */
    public abstract void setRankScoreInfo(@Nullable RankScoreObjectInfo rankScoreInfo);
    public abstract void setShowUser(boolean showUser);
    public abstract void setRank(int rank);

    @NonNull
    public static RankScoreObjectBinding2 inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToRoot) {
        // Delegates with the global default component, which may be null.
        return inflate(_inflater, _root, _attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RankScoreObjectBinding2 inflate(@NonNull LayoutInflater _inflater, @Nullable ViewGroup _root, boolean _attachToRoot, @Nullable Object _bindingComponent) {
        // The cast succeeds only if the binding that inflateInternal creates for
        // rank_score_object_comp2 extends this class.
        return (RankScoreObjectBinding2) ViewDataBinding.inflateInternal(_inflater, AppLayouts.rank_score_object_comp2, _root, _attachToRoot, _bindingComponent);
    }

}
