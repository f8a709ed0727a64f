/*
 * Wraps a layout whose only named view is one MyTextView. It is stored as a final field once the
 * base binding has been constructed.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class SingleTextBinding5 extends ViewDataBinding {
  @NonNull
  public final MyTextView contentText;

  protected SingleTextBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }
}
