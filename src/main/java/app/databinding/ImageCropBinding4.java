/*
 * Declares the views of an image-crop screen layout: a crop view, a toolbar and title, rotate,
 * flip, reset and ratio buttons with their panels, a bottom bar and an overlay image. A subclass
 * finds each view and passes it to the protected constructor, which stores it in a public final
 * field so callers reach the view without a lookup. No binding logic lives here.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.sdk.editor.img.crop.UCropView;

public abstract class ImageCropBinding4 extends ViewDataBinding {

  @NonNull
  public final UCropView cropView;

  @NonNull
  public final NTESImageView2 rotateButton;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final NTESImageView2 flipButton;

  @NonNull
  public final RelativeLayout cropPanel;

  @NonNull
  public final NTESImageView2 resetButton;

  @NonNull
  public final RelativeLayout ratioPanel;

  @NonNull
  public final NTESImageView2 ratioButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final RelativeLayout rootContainer;

  protected ImageCropBinding4(Object _bindingComponent, View _root, int _localFieldCount
      , UCropView cropView, NTESImageView2 rotateButton, LinearLayout controlsLayout,
      NTESImageView2 flipButton, RelativeLayout cropPanel, NTESImageView2 resetButton,
      RelativeLayout ratioPanel, NTESImageView2 ratioButton, LinearLayout bottomBar,
      ImageView overlayImage, LinearLayout toolbarLayout, MyTextView titleText,
      RelativeLayout rootContainer) {
    // The local field count goes to the base binding, which sizes its tracking of observed fields
    // from it. The view references are then stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.cropView = cropView;
    this.rotateButton = rotateButton;
    this.controlsLayout = controlsLayout;
    this.flipButton = flipButton;
    this.cropPanel = cropPanel;
    this.resetButton = resetButton;
    this.ratioPanel = ratioPanel;
    this.ratioButton = ratioButton;
    this.bottomBar = bottomBar;
    this.overlayImage = overlayImage;
    this.toolbarLayout = toolbarLayout;
    this.titleText = titleText;
    this.rootContainer = rootContainer;
  }
}
