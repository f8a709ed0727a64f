/*
 * Binds the biz_topbar_group_chat_title layout, a title bar with left and right icons, an avatar,
 * a title and a subtitle. The inflate methods build the view tree and return the concrete binding,
 * whose constructor stores the five views. No bound variables are declared.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import res.AppLayouts;

public abstract class TopbarGroupChatTitleBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 leftIcon;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final NTESImageView2 rightIcon;

  /**
   * Three parameters are NTESImageView2, so their order alone decides which view becomes leftIcon,
   * avatarImage and rightIcon.
   */
  protected TopbarGroupChatTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 leftIcon, NTESImageView2 avatarImage, MyTextView titleText,
      MyTextView subtitleText, NTESImageView2 rightIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.rightIcon = rightIcon;
  }

  @NonNull
  public static TopbarGroupChatTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, which is null unless one has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopbarGroupChatTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    // With attachToParent true the root joins parent; otherwise parent only supplies layout
    // params.
    return (TopbarGroupChatTitleBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.biz_topbar_group_chat_title, parent, attachToParent, component);
  }
}
