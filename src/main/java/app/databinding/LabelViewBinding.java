/*
 * Binds the eva_lib_label_view layout, exposing two icons, a title, a subtitle and a LinearLayout
 * container as final fields. It can also create itself: the static inflate methods hand the layout
 * id to ViewDataBinding.inflateInternal. That call inflates the layout and returns the binding the
 * data-binding runtime builds for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

public abstract class LabelViewBinding extends ViewDataBinding {
  @NonNull
  public final ThemeImageView iconLeft;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ThemeImageView iconRight;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final LinearLayout container;

  protected LabelViewBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ThemeImageView iconLeft, final MyTextView titleText,
      final ThemeImageView iconRight, final MyTextView subtitleText, final LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconLeft = iconLeft;
    this.titleText = titleText;
    this.iconRight = iconRight;
    this.subtitleText = subtitleText;
    this.container = container;
  }

  @NonNull
  public static LabelViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so the result matches the four-argument
    // form called with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LabelViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The inflated view is attached to root only when attachToRoot is true. Root may be null, in
    // which case there is no parent to attach to.
    return ViewDataBinding.inflateInternal(inflater, AppLayouts.eva_lib_label_view, root, attachToRoot, component);
  }
}
