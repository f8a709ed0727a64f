/*
 * Holds typed references to the thirteen views of an image card: an image, start and end frames,
 * two dividers, a selection border and mask, an overlay, a CardView container, a solo image, a
 * badge, and title and subtitle texts. A subclass finds them and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ImageCardBinding3 extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 image;

  @NonNull
  public final FrameLayout frameStart;

  @NonNull
  public final FrameLayout frameEnd;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View selectedBorder;

  @NonNull
  public final View selectedMask;

  @NonNull
  public final View overlay;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final NTESImageView2 soloImage;

  @NonNull
  public final ThemeImageView badgeImage;

  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final ThemeTextView subtitleText;

  /**
   * Argument order must match the field order. The five plain View parameters, the two
   * FrameLayouts, the two NTESImageView2 and the two ThemeTextView share types, so a swapped pair
   * still compiles and wires the wrong view.
   */
  protected ImageCardBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 image, FrameLayout frameStart, FrameLayout frameEnd, View dividerTop,
      View dividerBottom, View selectedBorder, View selectedMask, View overlay,
      CardView cardContainer, NTESImageView2 soloImage, ThemeImageView badgeImage,
      ThemeTextView titleText, ThemeTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.frameStart = frameStart;
    this.frameEnd = frameEnd;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.selectedBorder = selectedBorder;
    this.selectedMask = selectedMask;
    this.overlay = overlay;
    this.cardContainer = cardContainer;
    this.soloImage = soloImage;
    this.badgeImage = badgeImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
