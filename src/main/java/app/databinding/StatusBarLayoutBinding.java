/*
 * Holds final references to a MyTextView, a FrameLayout, an ImageView and a StatusBarPlaceHolder
 * from one layout, set once by a subclass through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class StatusBarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final StatusBarPlaceHolder statusBar;

  /**
   * Stores each view once. The fields are final, so replacing a view means building a new binding.
   */
  protected StatusBarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleView, FrameLayout container, ImageView icon, StatusBarPlaceHolder statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.container = container;
    this.icon = icon;
    this.statusBar = statusBar;
  }
}
