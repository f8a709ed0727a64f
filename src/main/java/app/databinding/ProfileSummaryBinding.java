/*
 * Declares the root layout, avatar image, title and subtitle text of a profile summary layout. The
 * references a subclass passes to the protected constructor are stored in public final fields for
 * direct access. The class does no binding itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ProfileSummaryBinding extends ViewDataBinding {

  @NonNull
  public final ThemeLinearLayout rootLayout;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  protected ProfileSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ThemeLinearLayout rootLayout, NTESImageView2 avatarImage, MyTextView titleText,
      MyTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
