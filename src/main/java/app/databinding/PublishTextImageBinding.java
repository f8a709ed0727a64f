/*
 * Collects the views of a text-and-image layout: avatar and thumbnail images, themed linear and
 * relative layouts, an emoji layout, a content frame, an edit page view, and count, hint, size,
 * save and title texts. The abstract class only stores each constructor argument in a public final
 * field. Subclasses and callers therefore share one fixed set of sixteen views for the binding's
 * lifetime.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout;
import com.netease.community.modules.publishnew.textimage.editpage.TextImageEditPageView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class PublishTextImageBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final ThemeLinearLayout topLayout;

  @NonNull
  public final ThemeLinearLayout bottomLayout;

  @NonNull
  public final MyTextView countText;

  /**
   * EmojiLayout and TextImageEditPageView each appear once among the parameters, so these two
   * cannot be confused with other views.
   */
  @NonNull
  public final EmojiLayout emojiLayout;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final ThemeLinearLayout toolLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final NTESImageView2 thumbImage;

  @NonNull
  public final MyTextView sizeText;

  @NonNull
  public final ThemeLinearLayout actionLayout;

  @NonNull
  public final ThemeRelativeLayout editLayout;

  @NonNull
  public final MyTextView saveText;

  @NonNull
  public final ThemeRelativeLayout pageLayout;

  @NonNull
  public final TextImageEditPageView editPage;

  @NonNull
  public final MyTextView titleText;

  /**
   * Sixteen views arrive by position: four share ThemeLinearLayout, five share MyTextView, two
   * share ThemeRelativeLayout and two share NTESImageView2. A reordered argument therefore
   * compiles and binds the wrong view.
   */
  protected PublishTextImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 avatarImage, ThemeLinearLayout topLayout, ThemeLinearLayout bottomLayout,
      MyTextView countText, EmojiLayout emojiLayout, MyTextView hintText,
      ThemeLinearLayout toolLayout, FrameLayout contentFrame, NTESImageView2 thumbImage,
      MyTextView sizeText, ThemeLinearLayout actionLayout, ThemeRelativeLayout editLayout,
      MyTextView saveText, ThemeRelativeLayout pageLayout, TextImageEditPageView editPage,
      MyTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.countText = countText;
    this.emojiLayout = emojiLayout;
    this.hintText = hintText;
    this.toolLayout = toolLayout;
    this.contentFrame = contentFrame;
    this.thumbImage = thumbImage;
    this.sizeText = sizeText;
    this.actionLayout = actionLayout;
    this.editLayout = editLayout;
    this.saveText = saveText;
    this.pageLayout = pageLayout;
    this.editPage = editPage;
    this.titleText = titleText;
  }
}
