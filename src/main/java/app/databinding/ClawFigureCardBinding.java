/*
 * Abstract binding for a card layout that holds three views: a cover image, an overlay and a frame
 * image. Two static inflate methods create it. The three-argument form takes the default binding
 * component and delegates to the four-argument form, which inflates the card layout and returns
 * the concrete subclass data binding registers for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class ClawFigureCardBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 cover;

  @NonNull
  public final ThemeView overlay;

  @NonNull
  public final NTESImageView2 frame;

  protected ClawFigureCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 cover, ThemeView overlay, NTESImageView2 frame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.overlay = overlay;
    this.frame = frame;
  }

  @NonNull
  public static ClawFigureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClawFigureCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root. With a null root the view is
    // returned unattached.
    return ViewDataBinding.<ClawFigureCardBinding>inflateInternal(inflater, AppLayouts.layout_claw_figure_card, root, attachToRoot, component);
  }
}
