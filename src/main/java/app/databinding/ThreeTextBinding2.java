/*
 * Stores three MyTextView references as first, second and third. All three share a type, so the
 * constructor's argument order alone decides which view each field names.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ThreeTextBinding2 extends ViewDataBinding {
  @NonNull
  public final MyTextView firstText;

  @NonNull
  public final MyTextView secondText;

  @NonNull
  public final MyTextView thirdText;

  protected ThreeTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView firstText, MyTextView secondText, MyTextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
