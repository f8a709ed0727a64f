/*
 * Abstract base binding holding ten view references: image views, text views, a bottom bar, a root
 * layout and a loading button. A subclass maps the layout and passes each view to the constructor,
 * which stores it in a public final field so callers can reach it directly. The constructor's
 * parameter order, not the field order, fixes which mapped view lands in which field, so a
 * subclass's casts must follow that order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class LoadingDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageTextView iconText;

  @NonNull
  public final NTESImageView2 leftImage;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final NTESImageView2 rightImage;

  @NonNull
  public final ThemeRelativeLayout rootLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final NTESImageView2 closeImage;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView footerText;

  @NonNull
  public final LoadingButton confirmButton;

  protected LoadingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageTextView iconText, NTESImageView2 leftImage, LinearLayout bottomBar,
      NTESImageView2 rightImage, ThemeRelativeLayout rootLayout, MyTextView titleText,
      NTESImageView2 closeImage, MyTextView subtitleText, MyTextView footerText,
      LoadingButton confirmButton) {
    // The fields are assigned only after this superclass call returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconText = iconText;
    this.leftImage = leftImage;
    this.bottomBar = bottomBar;
    this.rightImage = rightImage;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.closeImage = closeImage;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.confirmButton = confirmButton;
  }
}
