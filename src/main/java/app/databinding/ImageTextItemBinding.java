/*
 * Declares the view references of an item layout: an image, a title text, a subtitle text and a
 * RelativeLayout container. They are final fields, filled once through the constructor. No
 * variables are bound.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageTextItemBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 imageView;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final RelativeLayout rootLayout;

  protected ImageTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 imageView, MyTextView titleText, MyTextView subtitleText,
      RelativeLayout rootLayout) {
    // _localFieldCount tells the base class how many observable fields a subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
  }
}
