/*
 * Holds four text views of one layout as final public fields. A concrete subclass sets them once
 * through the protected constructor after ViewDataBinding has taken the binding component, root
 * and observed-field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class FourTextBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView firstText;

  @NonNull
  public final MyTextView secondText;

  @NonNull
  public final MyTextView thirdText;

  @NonNull
  public final MyTextView fourthText;

  protected FourTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView firstText, MyTextView secondText, MyTextView thirdText, MyTextView fourthText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }
}
