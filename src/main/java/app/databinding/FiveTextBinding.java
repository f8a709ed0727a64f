/*
 * Holds five MyTextView references from one data-bound layout, in first-to-fifth order, and
 * declares no bound variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class FiveTextBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView firstText;

  @NonNull
  public final MyTextView secondText;

  @NonNull
  public final MyTextView thirdText;

  @NonNull
  public final MyTextView fourthText;

  @NonNull
  public final MyTextView fifthText;

  protected FiveTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView firstText, MyTextView secondText, MyTextView thirdText, MyTextView fourthText,
      MyTextView fifthText) {
    // Each text view goes to the field of the same position, so swapping constructor arguments
    // would swap which view each field reaches without any compile error.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }
}
