/*
 * Stores references to an index bar, a list and a hint text from one layout in public final
 * fields. A concrete subclass passes them in once through the protected constructor; there are no
 * bindable variables or other state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.verify.schoolselect.widget.IndexBar;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class IndexListBinding extends ViewDataBinding {
  @NonNull
  public final IndexBar indexBar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MyTextView hintText;

  protected IndexListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IndexBar indexBar, RecyclerView list, MyTextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indexBar = indexBar;
    this.list = list;
    this.hintText = hintText;
  }
}
