/*
 * Holds nine views of one layout as final fields: a divider, an avatar image, a LinearLayout of
 * actions, two LoadingButtons and four MyTextView labels. A concrete subclass supplies them in
 * constructor order, and ViewDataBinding provides all binding behaviour.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ProfileFooterBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LoadingButton primaryButton;

  @NonNull
  public final MyTextView primaryLabel;

  @NonNull
  public final MyTextView secondaryLabel;

  @NonNull
  public final LoadingButton secondaryButton;

  @NonNull
  public final MyTextView tertiaryLabel;

  @NonNull
  public final MyTextView quaternaryLabel;

  /**
   * Parameters bind by position. The four MyTextView labels and the two LoadingButtons share
   * types, so misordering any of them compiles and silently swaps the references.
   */
  protected ProfileFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, NTESImageView2 avatarImage, LinearLayout actionLayout,
      LoadingButton primaryButton, MyTextView primaryLabel, MyTextView secondaryLabel,
      LoadingButton secondaryButton, MyTextView tertiaryLabel, MyTextView quaternaryLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.avatarImage = avatarImage;
    this.actionLayout = actionLayout;
    this.primaryButton = primaryButton;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.secondaryButton = secondaryButton;
    this.tertiaryLabel = tertiaryLabel;
    this.quaternaryLabel = quaternaryLabel;
  }
}
