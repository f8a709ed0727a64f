/*
 * Abstract binding for a card that pairs an SVGAImageView with avatar and badge images, several
 * text views, a divider, a RelativeLayout container and a footer layout. It defines no bindable
 * variables, so everything is reached through the ten public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class SvgaCardBinding extends ViewDataBinding {

  @NonNull
  public final SVGAImageView svgaImage;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final NTESImageView2 badgeImage;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MyTextView labelText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Stores each view argument in its same-named field. With four MyTextView and two NTESImageView2
   * parameters, same-typed arguments differ only by position, so their order must match.
   */
  protected SvgaCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SVGAImageView svgaImage, MyTextView nameText, NTESImageView2 avatarImage,
      NTESImageView2 badgeImage, MyTextView countText, MyTextView timeText, View divider,
      RelativeLayout container, MyTextView labelText, LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.svgaImage = svgaImage;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.countText = countText;
    this.timeText = timeText;
    this.divider = divider;
    this.container = container;
    this.labelText = labelText;
    this.footerLayout = footerLayout;
  }
}
