/*
 * Abstract binding for a score block that wraps a single TopicScoreView and carries two bindable
 * values: a visibility flag and a ScoreObjInfoBean. inflate loads score_object_score_comp through
 * ViewDataBinding.inflateInternal and returns the concrete subclass. That subclass implements
 * setScoreInfo, and getScoreInfo reads the value back.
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

import com.netease.community.biz.topic.view.TopicScoreView;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;

import res.AppLayouts;

public abstract class ScoreObjectScoreBinding extends ViewDataBinding {
  @NonNull
  public final TopicScoreView scoreView;

  /**
   * Defaults to false. This class declares no accessor for it, so only subclasses read or write
   * it.
   */
  @Bindable
  protected boolean mScoreVisible;

  /**
   * Null until a value is stored, so getScoreInfo may return null.
   */
  @Bindable
  protected ScoreObjInfoBean mScoreInfo;

  protected ScoreObjectScoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TopicScoreView scoreView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scoreView = scoreView;
  }

  @NonNull
  public static ScoreObjectScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScoreObjectScoreBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    return (ScoreObjectScoreBinding)ViewDataBinding.inflateInternal(inflater, AppLayouts.score_object_score_comp, root, attachToRoot, _bindingComponent);
  }

  /**
   * Implemented by the concrete binding. getScoreInfo returns the mScoreInfo field.
   */
  public abstract void setScoreInfo(@Nullable ScoreObjInfoBean scoreInfo);

  @Nullable
  public ScoreObjInfoBean getScoreInfo() {
    return mScoreInfo;
  }
}
