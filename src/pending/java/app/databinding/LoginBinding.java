package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.account.login.view.OneKeyLoginView;
import com.netease.community.biz.account.login.view.SmsLoginView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

/**
 * Holds the views of the login layout. The fields are set once in the constructor.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final ThemeImageView logo;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ThemeTextView agreementText;

  @NonNull
  public final FrameLayout loginContainer;

  @NonNull
  public final ThemeImageView closeIcon;

  @NonNull
  public final OneKeyLoginView oneKeyLogin;

  /**
   * This is the binding of an included layout, not a view. Its own views are reached through it.
   */
  @NonNull
  public final CheckBoxTextBinding agreementView;

  @NonNull
  public final SmsLoginView smsLogin;

  /**
   * titleText and agreementText are both ThemeTextView, and logo and closeIcon are both
   * ThemeImageView. A swap compiles but binds the wrong view.
   */
  protected LoginBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ThemeTextView titleText, final ThemeImageView logo,
      final LinearLayout buttonLayout, final ThemeTextView agreementText,
      final FrameLayout loginContainer, final ThemeImageView closeIcon,
      final OneKeyLoginView oneKeyLogin, final CheckBoxTextBinding agreementView,
      final SmsLoginView smsLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.logo = logo;
    this.buttonLayout = buttonLayout;
    this.agreementText = agreementText;
    this.loginContainer = loginContainer;
    this.closeIcon = closeIcon;
    this.oneKeyLogin = oneKeyLogin;
    this.agreementView = agreementView;
    this.smsLogin = smsLogin;
  }
}
