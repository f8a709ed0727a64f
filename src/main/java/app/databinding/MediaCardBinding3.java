/*
 * Declares the five views of a media card layout: title, caption and footer text, a cover image
 * sized from its width ratio, and the content layout. The protected constructor stores each view a
 * subclass passes in a public final field. Subclasses do the view lookup and the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

public abstract class MediaCardBinding3 extends ViewDataBinding {

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MyTextView captionText;

  @NonNull
  public final RatioByWidthImageView coverImage;

  @NonNull
  public final MyTextView footerText;

  protected MediaCardBinding3(Object _bindingComponent, View _root, int _localFieldCount
      , MyTextView titleText, LinearLayout contentLayout, MyTextView captionText,
      RatioByWidthImageView coverImage, MyTextView footerText) {
    // The local field count is handed to the base binding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.captionText = captionText;
    this.coverImage = coverImage;
    this.footerText = footerText;
  }
}
