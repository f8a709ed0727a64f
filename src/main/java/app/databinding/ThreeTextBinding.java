/*
 * Abstract binding giving typed, final access to a frame container and three text views named
 * titleView, edit and mirror. The concrete subclass passes all four in through the protected
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ThreeTextBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final MyTextView edit;

  @NonNull
  public final MyTextView mirror;

  protected ThreeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, MyTextView titleView, MyTextView edit,
      MyTextView mirror) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleView = titleView;
    this.edit = edit;
    this.mirror = mirror;
  }
}
