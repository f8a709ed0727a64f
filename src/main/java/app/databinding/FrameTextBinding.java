/*
 * Holds a FrameLayout and three text views of one layout as final public fields. A concrete
 * subclass passes the mapped views to the protected constructor, which first hands the binding
 * component, root and observed-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class FrameTextBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final MyTextView leftText;

  @NonNull
  public final MyTextView rightText;

  protected FrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, FrameLayout frameContainer, MyTextView leftText, MyTextView rightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.frameContainer = frameContainer;
    this.leftText = leftText;
    this.rightText = rightText;
  }
}
