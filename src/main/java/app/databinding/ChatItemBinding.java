/*
 * Keeps typed handles on the views of a list item layout: a linear, a relative and a frame layout,
 * a cover image, a name text, three themed image views, a themed count text and a plain ImageView.
 * A subclass passes every view to the protected constructor, which stores each one once in a final
 * field, so the handles stay fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MiddleEllipsizeTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ChatItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final MiddleEllipsizeTextView nameText;

  @NonNull
  public final ThemeImageView iconImage;

  @NonNull
  public final ThemeImageView badgeImage;

  @NonNull
  public final ThemeTextView countText;

  @NonNull
  public final ThemeImageView arrowImage;

  @NonNull
  public final ImageView videoPlayIcon;

  /**
   * Arguments are matched to fields by position, so a subclass must pass them in this declared
   * order. iconImage, badgeImage and arrowImage share one type, so swapping them would still
   * compile and put a view in the wrong field.
   */
  protected ChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootContainer, RelativeLayout contentLayout, FrameLayout imageContainer,
      NTESImageView2 coverImage, MiddleEllipsizeTextView nameText, ThemeImageView iconImage,
      ThemeImageView badgeImage, ThemeTextView countText, ThemeImageView arrowImage,
      ImageView videoPlayIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = rootContainer;
    this.contentLayout = contentLayout;
    this.imageContainer = imageContainer;
    this.coverImage = coverImage;
    this.nameText = nameText;
    this.iconImage = iconImage;
    this.badgeImage = badgeImage;
    this.countText = countText;
    this.arrowImage = arrowImage;
    this.videoPlayIcon = videoPlayIcon;
  }
}
