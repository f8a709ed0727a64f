/*
 * Holds typed references to the views of a card layout: a ThemeView, an NTESImageView2 and four
 * MyTextView fields, so callers can reach each view directly. The class is abstract, so a subclass
 * must supply every view through the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ChatCardBinding extends ViewDataBinding {
  @NonNull
  public final ThemeView cardView;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final MyTextView detailText;

  @NonNull
  public final MyTextView actionText;

  @NonNull
  public final MyTextView statusText;

  /**
   * Each reference is assigned once and never changes. _localFieldCount goes unchanged to
   * ViewDataBinding, which uses it to size its table of observed fields.
   */
  protected ChatCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeView cardView, NTESImageView2 avatarImage, MyTextView nameText, MyTextView detailText,
      MyTextView actionText, MyTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.detailText = detailText;
    this.actionText = actionText;
    this.statusText = statusText;
  }
}
