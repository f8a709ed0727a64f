/*
 * Declares typed references to ten views of a score object detail layout, bindable score info with
 * two boolean display states, and factory methods that inflate the layout. inflate hands the
 * layout resource to ViewDataBinding.inflateInternal, which returns the concrete subclass
 * implementing setScoreObjInfo. The getters read the protected fields back as they currently
 * stand.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import res.AppLayouts;

public abstract class ScoreObjDetailBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView scoreTitle;

  @NonNull
  public final RelativeLayout lineLayout1;

  @NonNull
  public final RelativeLayout lineLayout2;

  @NonNull
  public final NTESImageView2 scoreIcon;

  @NonNull
  public final MyTextView scoreValue;

  @NonNull
  public final MyTextView scoreUnit;

  @NonNull
  public final RelativeLayout scoreRowLayout;

  @NonNull
  public final TopicRateDoneComp rateDoneView;

  @NonNull
  public final MyTextView scoreLabel;

  @NonNull
  public final MyTextView rankName;

  @Bindable
  protected ScoreObjInfoBean scoreObjInfo;

  /**
   * Both booleans start false, and unlike scoreObjInfo they have no setter declared in this class.
   */
  @Bindable
  protected boolean isScoreVisible;

  @Bindable
  protected boolean isScoreDone;

  /**
   * Stores the ten view references in the given order, so the caller must pass them in the
   * matching parameter order; nothing is checked here.
   */
  protected ScoreObjDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView scoreTitle, RelativeLayout lineLayout1, RelativeLayout lineLayout2,
      NTESImageView2 scoreIcon, MyTextView scoreValue, MyTextView scoreUnit,
      RelativeLayout scoreRowLayout, TopicRateDoneComp rateDoneView, MyTextView scoreLabel,
      MyTextView rankName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scoreTitle = scoreTitle;
    this.lineLayout1 = lineLayout1;
    this.lineLayout2 = lineLayout2;
    this.scoreIcon = scoreIcon;
    this.scoreValue = scoreValue;
    this.scoreUnit = scoreUnit;
    this.scoreRowLayout = scoreRowLayout;
    this.rateDoneView = rateDoneView;
    this.scoreLabel = scoreLabel;
    this.rankName = rankName;
  }

  public abstract void setScoreObjInfo(@Nullable ScoreObjInfoBean scoreObjInfo);

  @NonNull
  public static ScoreObjDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overload lets a caller supply a specific binding component instead of the
   * default one.
   */
  @Deprecated
  @NonNull
  public static ScoreObjDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScoreObjDetailBinding>inflateInternal(inflater, AppLayouts.rec_detail_score_obj_comp, root, attachToRoot, component);
  }

  @Nullable
  public ScoreObjInfoBean getScoreObjInfo() {
    return scoreObjInfo;
  }

  public boolean getIsScoreVisible() {
    return isScoreVisible;
  }

  public boolean getIsScoreDone() {
    return isScoreDone;
  }
}
