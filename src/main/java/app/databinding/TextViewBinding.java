/*
 * Holds a single text view for a layout's binding; the subclass constructor sets it once and it is
 * exposed as a final public field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TextViewBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView textView;

  /**
   * The local field count goes straight to ViewDataBinding; the subclass passes in the text view
   * it mapped.
   */
  protected TextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
