/*
 * Declares the view fields shared by bindings of one row layout: a LinearLayout container and
 * three text views. Each field is assigned once in the constructor and exposed as a final public
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class RowTextBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MyTextView firstText;

  @NonNull
  public final MyTextView secondText;

  @NonNull
  public final MyTextView thirdText;

  /**
   * The local field count is handed on to ViewDataBinding; subclasses supply the views from their
   * own slot arrays.
   */
  protected RowTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, MyTextView firstText, MyTextView secondText, MyTextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
