/*
 * Declares the nineteen view references and three bindable inputs of the rank_score_object_comp
 * layout: a RankScoreObjectInfo, an int rank and a boolean badgeVisible. Subclasses receive every
 * view once through the constructor and implement the three abstract setters. The inputs carry
 * @Bindable so that changes can be announced by property id. Callers get an instance through
 * inflate, which goes through ViewDataBinding.inflateInternal with either the default or a given
 * component.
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

public abstract class RankScoreObjectBinding5 extends ViewDataBinding {
  @NonNull
  public final RankScoreUserShowComp userShowComp;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout badgeLayout;

  @NonNull
  public final RelativeLayout scoreLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ThemeTextView subtitleText;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final ThemeTextView nameText;

  @NonNull
  public final MyTextView valueText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RankNoBadgeComp noBadgeComp;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ThemeTextView ratingText;

  @NonNull
  public final TopicRatingView ratingView;

  @NonNull
  public final RelativeLayout doneLayout;

  @NonNull
  public final TopicRateDoneComp rateDoneComp;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final MyTextView footerText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Starts as null, as rank starts at 0 and badgeVisible at false, until a setter runs. Unlike
   * StickerItemBinding, none of the three inputs has a getter here.
   */
  @Bindable
  protected RankScoreObjectInfo rankScoreObject;

  @Bindable
  protected int rank;

  @Bindable
  protected boolean badgeVisible;

  /**
   * Views arrive already cast, and this constructor only stores them. The fields are final, so
   * none can be swapped later, and the annotations require each to be non-null.
   */
  protected RankScoreObjectBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      RankScoreUserShowComp userShowComp, RelativeLayout contentLayout, LinearLayout badgeLayout,
      RelativeLayout scoreLayout, MyTextView titleText, ThemeTextView subtitleText,
      NTESImageView2 avatarImage, ThemeTextView nameText, MyTextView valueText,
      FrameLayout frameContainer, RankNoBadgeComp noBadgeComp, RelativeLayout bottomLayout,
      ThemeTextView ratingText, TopicRatingView ratingView, RelativeLayout doneLayout,
      TopicRateDoneComp rateDoneComp, MyTextView hintText, MyTextView footerText,
      LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userShowComp = userShowComp;
    this.contentLayout = contentLayout;
    this.badgeLayout = badgeLayout;
    this.scoreLayout = scoreLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.valueText = valueText;
    this.frameContainer = frameContainer;
    this.noBadgeComp = noBadgeComp;
    this.bottomLayout = bottomLayout;
    this.ratingText = ratingText;
    this.ratingView = ratingView;
    this.doneLayout = doneLayout;
    this.rateDoneComp = rateDoneComp;
    this.hintText = hintText;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
  }

  /**
   * The argument may be null, which lets a caller clear the displayed object.
   */
  public abstract void setRankScoreObject(@Nullable RankScoreObjectInfo rankScoreObject);

  public abstract void setRank(int rank);

  public abstract void setBadgeVisible(boolean badgeVisible);

  @NonNull
  public static RankScoreObjectBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the deprecated overload is for passing a component
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RankScoreObjectBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast holds only if the layout resource maps to a subclass of this type. When root is
    // null, LayoutInflater does not attach the view, whatever attachToRoot says.
    return (RankScoreObjectBinding5) ViewDataBinding.inflateInternal(inflater, AppLayouts.rank_score_object_comp, root, attachToRoot, bindingComponent);
  }
}
