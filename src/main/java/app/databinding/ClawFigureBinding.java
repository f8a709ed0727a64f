/*
 * Bundles the gallery view and two text views of a figure layout into final fields, set once by
 * the constructor after the base binding is built. There is no bindable data, so callers fill
 * these views directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.claw.ClawFigureGalleryView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class ClawFigureBinding extends ViewDataBinding {
  @NonNull
  public final ClawFigureGalleryView figureGallery;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final MyTextView descText;

  protected ClawFigureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClawFigureGalleryView figureGallery, MyTextView nameText, MyTextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.figureGallery = figureGallery;
    this.nameText = nameText;
    this.descText = descText;
  }
}
