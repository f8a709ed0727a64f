/*
 * Holds final references to the views of a user card: an avatar and a cover image, name,
 * description, follow and count texts, a VerifyInfoView, badge and info LinearLayouts, and an
 * action FrameLayout. The protected constructor passes the binding component, root and local field
 * count to ViewDataBinding before storing all ten views. No field changes afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class UserCardBinding3 extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 avatar;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final LinearLayout badgeLayout;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final MyTextView followText;

  @NonNull
  public final VerifyInfoView verifyInfo;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final NTESImageView2 coverImage;

  /**
   * avatar and coverImage are both NTESImageView2, and the four texts are all MyTextView. Passing
   * them in another order compiles but points the fields at the wrong views.
   */
  protected UserCardBinding3(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final NTESImageView2 avatar, final MyTextView nameText,
      final LinearLayout badgeLayout, final MyTextView descText, final LinearLayout infoLayout,
      final MyTextView followText, final VerifyInfoView verifyInfo, final MyTextView countText,
      final FrameLayout actionContainer, final NTESImageView2 coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.nameText = nameText;
    this.badgeLayout = badgeLayout;
    this.descText = descText;
    this.infoLayout = infoLayout;
    this.followText = followText;
    this.verifyInfo = verifyInfo;
    this.countText = countText;
    this.actionContainer = actionContainer;
    this.coverImage = coverImage;
  }
}
