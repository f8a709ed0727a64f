/*
 * Exposes two MyTextView fields from one layout, stored once from the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TwoTextBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView leftText;

  @NonNull
  public final MyTextView rightText;

  /**
   * Both parameters share one type, so their order alone decides which view becomes leftText.
   */
  protected TwoTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView leftText, MyTextView rightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftText = leftText;
    this.rightText = rightText;
  }
}
