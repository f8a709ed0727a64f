/*
 * Data binding base for a FrameLayout containing a progress bar and an empty-state text, with one
 * bindable FooterLiveData item. A subclass supplies setItem, and getItem returns whatever that
 * setter last stored.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.base.list.FooterLiveData;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class LoadingEmptyBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final MyTextView emptyText;

  /**
   * Protected so the subclass's setItem can assign it; it is null until that setter runs.
   */
  @Bindable
  protected FooterLiveData item;

  protected LoadingEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ProgressBar loadingBar, MyTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.loadingBar = loadingBar;
    this.emptyText = emptyText;
  }

  /**
   * Subclasses implement this to store the item and schedule a rebind of the views that show it.
   */
  public abstract void setItem(@Nullable FooterLiveData item);

  @Nullable
  public FooterLiveData getItem() {
    // Returns the stored field only and triggers no binding work.
    return item;
  }
}
