package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Holds an avatar row: two images and three texts under a LinearLayout. Subclasses pass each view
 * once.
 */
public abstract class AvatarNameBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MyTextView labelText;

  @NonNull
  public final NTESImageView2 badgeImage;

  /**
   * Fields are assigned in parameter order. Subclasses must match it, and null is not checked.
   */
  protected AvatarNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 avatarImage, MyTextView nameText, MyTextView subtitleText,
      LinearLayout rootLayout, MyTextView labelText, NTESImageView2 badgeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
    this.labelText = labelText;
    this.badgeImage = badgeImage;
  }
}
