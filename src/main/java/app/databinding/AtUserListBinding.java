/*
 * Abstract base binding that holds one list view reference, set once by a subclass constructor
 * after the ViewDataBinding superclass is built.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.atuser.view.PasterAtUserListView;

public abstract class AtUserListBinding extends ViewDataBinding {
  @NonNull
  public final PasterAtUserListView atUserList;

  protected AtUserListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PasterAtUserListView atUserList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.atUserList = atUserList;
  }
}
