/*
 * Abstract binding for a chat message item that only holds nine view references: a root
 * LinearLayout, text views, images, a FrameLayout container and a footer layout. It declares no
 * bindable variables or setters, so content reaches these views only through direct calls on the
 * public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ChatMessageItemBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final NTESImageView2 iconImage;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Stores each argument in its same-named field. titleText, nameText and countText share a type,
   * as do avatarImage and iconImage, so argument order must match the parameter list exactly.
   */
  protected ChatMessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, MyTextView titleText, NTESImageView2 avatarImage,
      NTESImageView2 iconImage, FrameLayout container, MyTextView nameText,
      AppCompatImageView arrowImage, MyTextView countText, LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.container = container;
    this.nameText = nameText;
    this.arrowImage = arrowImage;
    this.countText = countText;
    this.footerLayout = footerLayout;
  }
}
