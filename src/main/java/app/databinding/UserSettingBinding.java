/*
 * Holds the views of a user setting row: a SwitchButton, title and action texts, a divider, an
 * avatar and two LinearLayouts. It also holds two bindable variables, a BaseChatUserInfo and a
 * blocked flag. The class declares no setters for them, and nothing here reads them. The
 * constructor stores the seven views after initialising the base with the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class UserSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final ThemeTextView titleText;

  @NonNull
  public final ThemeView divider;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ThemeTextView actionText;

  @Bindable
  protected BaseChatUserInfo mUserInfo;

  /**
   * A boolean field, so it reads false until something assigns it.
   */
  @Bindable
  protected boolean mBlocked;

  protected UserSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchButton switchButton, ThemeTextView titleText, ThemeView divider, LinearLayout container,
      NTESImageView2 avatarImage, LinearLayout actionContainer, ThemeTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchButton = switchButton;
    this.titleText = titleText;
    this.divider = divider;
    this.container = container;
    this.avatarImage = avatarImage;
    this.actionContainer = actionContainer;
    this.actionText = actionText;
  }
}
