/*
 * Holds a title, an icon, a subtitle and an action text from one data-bound layout, with no bound
 * variables or inflate helpers.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageTextBinding3 extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final NTESImageView2 icon;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView actionText;

  protected ImageTextBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, NTESImageView2 icon, MyTextView subtitleText, MyTextView actionText) {
    // Initialises the base with the root and local field count first; the four views are stored
    // only after that.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.icon = icon;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
  }
}
