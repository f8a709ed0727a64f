/*
 * Holds a RecyclerView with title, count and action texts from one data-bound layout, and declares
 * no bound variables.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class RecyclerPanelBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView actionText;

  protected RecyclerPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, MyTextView titleText, MyTextView countText,
      MyTextView actionText) {
    // The three MyTextView parameters share a type, so only their order ties each view to its
    // field.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.countText = countText;
    this.actionText = actionText;
  }
}
