/*
 * Holds one bindable long, count, and no view fields; a concrete subclass implements setCount, and
 * count reads 0 until set.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LongValueBinding extends ViewDataBinding {
  @Bindable
  protected long count;

  protected LongValueBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setCount(long count);
}
