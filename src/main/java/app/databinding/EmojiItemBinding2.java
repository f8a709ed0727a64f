/*
 * Holds the icon, emoji layout, name text and root layout of an emoji item as final view fields.
 * They are assigned once in the constructor after the base binding is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class EmojiItemBinding2 extends ViewDataBinding {
  @NonNull
  public final ThemeImageView iconImage;

  @NonNull
  public final EmojiLayout emojiLayout;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * rootLayout is passed as its own typed reference, separate from _root, which goes only to the
   * base class.
   */
  protected EmojiItemBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView iconImage, EmojiLayout emojiLayout, MyTextView nameText,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.emojiLayout = emojiLayout;
    this.nameText = nameText;
    this.rootLayout = rootLayout;
  }
}
