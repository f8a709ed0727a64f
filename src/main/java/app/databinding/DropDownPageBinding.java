/*
 * Holds the views of a drop-down page: a title, a background image, a DropDownCloseLayout, a
 * RelativeLayout root, a status-bar placeholder and a ViewStubProxy for a stub. No variables or
 * inflate helpers are declared, so the constructor only stores what the concrete subclass passes
 * in.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.view.DropDownCloseLayout;
import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class DropDownPageBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final NTESImageView2 backgroundImage;

  @NonNull
  public final DropDownCloseLayout closeLayout;

  /**
   * Wraps a ViewStub, so the stub's inflated view, and any binding of it, exists only after the
   * stub has been inflated through this proxy.
   */
  @NonNull
  public final ViewStubProxy stubContainer;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final StatusBarPlaceHolder statusBarPlaceholder;

  protected DropDownPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, NTESImageView2 backgroundImage, DropDownCloseLayout closeLayout,
      ViewStubProxy stubContainer, RelativeLayout rootLayout,
      StatusBarPlaceHolder statusBarPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.backgroundImage = backgroundImage;
    this.closeLayout = closeLayout;
    this.stubContainer = stubContainer;
    this.rootLayout = rootLayout;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }
}
