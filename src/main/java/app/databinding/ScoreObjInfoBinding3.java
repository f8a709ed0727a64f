/*
 * The constructor stores the eight views. The static inflate overloads, via inflateInternal and
 * AppLayouts.score_object_basic_info_comp, are how callers get an instance typed as this base. The
 * bindable fields are protected so that the concrete subclass can write them in its setters.
 * getScoreObjInfo returns only what setScoreObjInfo last stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.community.modules.scoreobj.detail.view.EncyInfoView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

/**
 * Base binding for eight views of AppLayouts.score_object_basic_info_comp, with two bindable
 * variables: expanded and scoreObjInfo.
 */
public abstract class ScoreObjInfoBinding3 extends ViewDataBinding {

  @NonNull
  public final NTESImageView2 iconImage;

  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final EncyInfoView infoView;

  @NonNull
  public final NTESImageView2 logoImage;

  @NonNull
  public final MyTextView descriptionText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * A primitive, so it is false until a subclass assigns it.
   */
  @Bindable
  protected boolean expanded;

  /**
   * Null until setScoreObjInfo runs.
   */
  @Bindable
  protected ScoreObjInfoBean scoreObjInfo;

  /**
   * ViewDataBinding records the component, the root and the local field count before the view
   * fields are assigned; the views are never reassigned afterwards.
   */
  protected ScoreObjInfoBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 iconImage, ThemeTextView titleText, EncyInfoView infoView,
      NTESImageView2 logoImage, MyTextView descriptionText, LinearLayout headerLayout,
      LinearLayout bodyLayout, LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.infoView = infoView;
    this.logoImage = logoImage;
    this.descriptionText = descriptionText;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
  }

  @NonNull
  public static ScoreObjInfoBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScoreObjInfoBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates the layout and returns its binding. With attachToRoot true the view is added to
    // root, and a null root means no parent layout parameters are applied.
    return ViewDataBinding.<ScoreObjInfoBinding3>inflateInternal(inflater, AppLayouts.score_object_basic_info_comp, root, attachToRoot, bindingComponent);
  }

  @Nullable
  public ScoreObjInfoBean getScoreObjInfo() {
    // Reads the field only and starts no rebind.
    return scoreObjInfo;
  }

  /**
   * The subclass stores the bean and schedules the views that depend on it for rebinding.
   */
  public abstract void setScoreObjInfo(@Nullable ScoreObjInfoBean scoreObjInfo);
}
