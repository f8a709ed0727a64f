/*
 * Declares typed view references and two bindable values for a chat unread-item layout; the class
 * is abstract, so the rebind logic belongs to a subclass. The protected constructor forwards the
 * binding component, root view and local field count to ViewDataBinding, then stores sixteen child
 * views. Only unreadData gets a setter, and it is abstract; no getter is declared for either
 * value.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.list.ChatUnreadData;
import com.netease.newsreader.chat.list.ChatUnreadHintView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.ui.PriorityLinearLayout;
import com.netease.newsreader.ui.message.AutoParseLabelTextView;

public abstract class ChatUnreadBinding2 extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final NTESImageView2 badgeImage;

  @NonNull
  public final PriorityLinearLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final NTESImageView2 iconImage;

  @NonNull
  public final NTESImageView2 thumbImage;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final NTESImageView2 vipIcon;

  @NonNull
  public final AutoParseLabelTextView messageText;

  @NonNull
  public final NTESImageView2 flagImage;

  @NonNull
  public final NTESImageView2 levelIcon;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final ChatUnreadHintView unreadHint;

  @NonNull
  public final NTESImageView2 moreIcon;

  @NonNull
  public final MyTextView statusText;

  /**
   * Declared bindable but never read or written in this class.
   */
  @Bindable
  protected String message;

  @Bindable
  protected ChatUnreadData unreadData;

  /**
   * Arguments are taken in parameter order, where nameText is seventh and timeText twelfth, not in
   * field declaration order. Assignment is by name, so each field receives its matching argument,
   * but callers must follow this order.
   */
  protected ChatUnreadBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 avatarImage, NTESImageView2 badgeImage, PriorityLinearLayout contentLayout,
      View divider, NTESImageView2 iconImage, NTESImageView2 thumbImage, MyTextView nameText,
      NTESImageView2 vipIcon, AutoParseLabelTextView messageText, NTESImageView2 flagImage,
      NTESImageView2 levelIcon, MyTextView timeText, MyTextView countText,
      ChatUnreadHintView unreadHint, NTESImageView2 moreIcon, MyTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.iconImage = iconImage;
    this.thumbImage = thumbImage;
    this.timeText = timeText;
    this.vipIcon = vipIcon;
    this.messageText = messageText;
    this.flagImage = flagImage;
    this.levelIcon = levelIcon;
    this.nameText = nameText;
    this.countText = countText;
    this.unreadHint = unreadHint;
    this.moreIcon = moreIcon;
    this.statusText = statusText;
  }

  /**
   * Null is allowed by the annotation. The concrete subclass decides how the value reaches the
   * views.
   */
  public abstract void setUnreadData(@Nullable ChatUnreadData unreadData);
}
