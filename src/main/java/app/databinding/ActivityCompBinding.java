/*
 * Binds the hive_activity_comp layout to an ActivityInfo through the Android data binding library.
 * The static inflate methods build the view tree and return the concrete binding, whose
 * constructor stores the four child views in final fields. setActivityInfo then hands over the
 * model, and how it reaches the views is left to the concrete subclass.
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

import com.netease.community.biz.hive.bean.ActivityInfo;
import com.netease.community.modules.video.immersive.view.CropCenterWithComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class ActivityCompBinding extends ViewDataBinding {
  @NonNull
  public final CropCenterWithComp coverView;

  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final NTESImageView2 iconView;

  @Bindable
  protected ActivityInfo mActivityInfo;

  protected ActivityCompBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CropCenterWithComp coverView, ThemeTextView titleText, MyTextView descText,
      NTESImageView2 iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.titleText = titleText;
    this.descText = descText;
    this.iconView = iconView;
  }

  public abstract void setActivityInfo(@Nullable ActivityInfo activityInfo);

  @NonNull
  public static ActivityCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the app-wide default binding component, which is null unless one has been
    // set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // With attachToParent true the inflated root is added to parent; with false, parent only
    // supplies layout params. The cast holds only while this layout binds to this class.
    return (ActivityCompBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.hive_activity_comp, parent, attachToParent, component);
  }
}
