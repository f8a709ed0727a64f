/*
 * Abstract binding for a themed panel with a top bar, a list, a bottom bar and a footer, plus two
 * bindable values, selected and count. Values go in through the abstract setters implemented by a
 * concrete subclass, and no getters are declared.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

public abstract class ThemePanelBinding extends ViewDataBinding {
  @NonNull
  public final ThemeFrameLayout frameContainer;

  @NonNull
  public final ThemeLinearLayout topBar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ThemeLinearLayout bottomBar;

  @NonNull
  public final ThemeLinearLayout footer;

  /**
   * Boxed Boolean, so null is a possible value distinct from false.
   */
  @Bindable
  protected Boolean selected;

  /**
   * Boxed Integer, so null is a possible value distinct from 0.
   */
  @Bindable
  protected Integer count;

  /**
   * Stores the five views in order. topBar, bottomBar and footer share a type, so swapping them
   * would compile but bind the wrong bar.
   */
  protected ThemePanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeFrameLayout frameContainer, ThemeLinearLayout topBar, RecyclerView list,
      ThemeLinearLayout bottomBar, ThemeLinearLayout footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.topBar = topBar;
    this.list = list;
    this.bottomBar = bottomBar;
    this.footer = footer;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  public abstract void setCount(@Nullable Integer count);
}
