/*
 * Holds final references to the views of a login screen: a one-key login view, an SMS login view,
 * a switch-login-type button, a close button, a button row, a login container, two debug views and
 * the agreement area. The protected constructor passes the binding component, root and local field
 * count up to ViewDataBinding. It then stores the nine references, none of which is changed later.
 */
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

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final ThemeTextView switchLoginTypeBtn;

  @NonNull
  public final ThemeImageView closeBtn;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ThemeTextView debugEntrance;

  @NonNull
  public final FrameLayout loginContainer;

  @NonNull
  public final ThemeImageView debugTrigger;

  @NonNull
  public final OneKeyLoginView oneKeyLoginView;

  /**
   * This field holds a CheckBoxTextBinding rather than a view, so the agreement area's views are
   * reached through that binding's own fields.
   */
  @NonNull
  public final CheckBoxTextBinding agreementView;

  @NonNull
  public final SmsLoginView smsLoginView;

  /**
   * switchLoginTypeBtn and debugEntrance are both ThemeTextView, and closeBtn and debugTrigger
   * are both ThemeImageView; they come in the order the layout's bindings hand them over.
   */
  protected LoginBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ThemeTextView switchLoginTypeBtn, final ThemeImageView closeBtn,
      final LinearLayout buttonLayout, final ThemeTextView debugEntrance,
      final FrameLayout loginContainer, final ThemeImageView debugTrigger,
      final OneKeyLoginView oneKeyLoginView, final CheckBoxTextBinding agreementView,
      final SmsLoginView smsLoginView) {
    // Runs first, so the base binding holds the root before any field is filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.switchLoginTypeBtn = switchLoginTypeBtn;
    this.closeBtn = closeBtn;
    this.buttonLayout = buttonLayout;
    this.debugEntrance = debugEntrance;
    this.loginContainer = loginContainer;
    this.debugTrigger = debugTrigger;
    this.oneKeyLoginView = oneKeyLoginView;
    this.agreementView = agreementView;
    this.smsLoginView = smsLoginView;
  }
}
