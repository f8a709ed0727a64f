/*
 * Abstract binding for a guide step item with an icon image and title and description text views.
 * The three-argument inflate takes the default binding component and forwards to the four-argument
 * form. That form inflates the guide step layout into root, attaching it only when attachToRoot is
 * true.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class GuideStepBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 icon;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final MyTextView descView;

  protected GuideStepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 icon, MyTextView titleView, MyTextView descView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleView = titleView;
    this.descView = descView;
  }

  @NonNull
  public static GuideStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null when no default component has been set, and the
    // four-argument form accepts a null component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuideStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuideStepBinding>inflateInternal(inflater, AppLayouts.item_widget_guide_step, root, attachToRoot, component);
  }
}
