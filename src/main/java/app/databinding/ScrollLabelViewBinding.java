/*
 * Holds the add and all label texts, the label container and its horizontal scroll view, and
 * builds itself by inflating the scroll label layout. Both inflate methods lead to
 * ViewDataBinding.inflateInternal with that layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.ranklib.label.DisableSlidBackHorizonScrollView;
import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public abstract class ScrollLabelViewBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView labelAdd;

  @NonNull
  public final MyTextView labelAll;

  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final DisableSlidBackHorizonScrollView labelScrollView;

  protected ScrollLabelViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView labelAdd, MyTextView labelAll, LinearLayout labelContainer,
      DisableSlidBackHorizonScrollView labelScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelAdd = labelAdd;
    this.labelAll = labelAll;
    this.labelContainer = labelContainer;
    this.labelScrollView = labelScrollView;
  }

  @NonNull
  public static ScrollLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is whatever DataBindingUtil.setDefaultComponent
    // last stored. That value may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScrollLabelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // If attachToRoot is true, LayoutInflater adds the inflated view to root. If root is null, the
    // layout params from the layout's top element are not applied.
    return ViewDataBinding.inflateInternal(inflater, AppLayouts.eva_lib_scroll_label_view, root, attachToRoot, _bindingComponent);
  }
}
