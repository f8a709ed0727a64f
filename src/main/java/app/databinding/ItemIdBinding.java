/*
 * Abstract binding base for layouts bound to a single long item id, kept in a @Bindable field that
 * subclasses set through setItemId.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemIdBinding extends ViewDataBinding {
  @Bindable
  protected long itemId;

  protected ItemIdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItemId(long itemId);
}
