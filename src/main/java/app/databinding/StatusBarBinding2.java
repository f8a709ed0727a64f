/*
 * Holds a root FrameLayout and a StatusBarPlaceHolder in public final fields, set once by the
 * protected constructor after the superclass has taken the component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.StatusBarPlaceHolder;

public abstract class StatusBarBinding2 extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final StatusBarPlaceHolder statusPlaceHolder;

  protected StatusBarBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootFrame, StatusBarPlaceHolder statusPlaceHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = rootFrame;
    this.statusPlaceHolder = statusPlaceHolder;
  }
}
