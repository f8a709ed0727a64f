package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Holds a container and three text views as final references. No variables are declared, so text
 * is set through the views.
 */
public abstract class ThreeTextBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final MyTextView subtitleView;

  @NonNull
  public final MyTextView actionView;

  protected ThreeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, MyTextView titleView, MyTextView subtitleView,
      MyTextView actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.actionView = actionView;
  }
}
