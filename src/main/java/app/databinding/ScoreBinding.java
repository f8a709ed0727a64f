/*
 * Holds final references to the thirty-eight views of a scoring screen, plus a bindable
 * AtUserSelectViewModel. The views include back and share buttons, an author avatar and name, a
 * TopicRatingView, emoji panel and layout, a CommentEditView with emoji, at and vote buttons, a
 * submit LoadingButton, and several containers and images. A subclass passes every view through
 * the protected constructor after ViewDataBinding receives the binding component, root and local
 * field count. The view model is not a constructor argument; it is supplied afterwards through the
 * abstract setScore, whose body the subclass provides.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.topic.view.TopicRatingView;
import com.netease.community.modules.comment.emoji.view.LargeEmojiView;
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout;
import com.netease.community.modules.publishnew.view.NEScrollView;
import com.netease.community.modules.scoreobj.score.AtUserSelectViewModel;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.ui.text.CommentEditView;

public abstract class ScoreBinding extends ViewDataBinding {
  @Bindable
  protected AtUserSelectViewModel score;

  @NonNull
  public final ImageTextView backButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final NTESImageView2 authorAvatar;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final ThemeLinearLayout emojiPanel;

  /**
   * scrollView is an NEScrollView, while nestedScroll further down is a NestedScrollView. They are
   * separate views, so pick the field by its type and role, not by the word scroll.
   */
  @NonNull
  public final NEScrollView scrollView;

  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final EmojiLayout emojiLayout;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final LargeEmojiView largeEmojiView;

  @NonNull
  public final NTESImageView2 imageOne;

  @NonNull
  public final ThemeLinearLayout mediaLayout;

  @NonNull
  public final AppCompatImageView emojiButton;

  @NonNull
  public final ThemeFrameLayout frameContainer;

  @NonNull
  public final AppCompatImageView atButton;

  @NonNull
  public final NTESImageView2 photo;

  @NonNull
  public final ThemeLinearLayout toolbar;

  @NonNull
  public final AppCompatImageView voteButton;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final FrameLayout popupContainer;

  /**
   * The emoji, at and vote buttons and the emoji views are separate fields from this input.
   * Nothing in this class links them to it, so any such wiring lives in the code that uses the
   * binding.
   */
  @NonNull
  public final CommentEditView commentInput;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final NTESImageView2 cover;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final ImageTextView shareButton;

  @NonNull
  public final FrameLayout emptyContainer;

  @NonNull
  public final ThemeImageView thumbnail;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final MyTextView sourceText;

  @NonNull
  public final MyTextView tagText;

  @NonNull
  public final TopicRatingView ratingView;

  @NonNull
  public final NTESImageView2 badgeImage;

  /**
   * Arguments must come in the declared order. Several share a type (five NTESImageView2, six
   * MyTextView, five FrameLayout, three AppCompatImageView, three ThemeLinearLayout), so a swap
   * compiles and silently points a field at the wrong view.
   */
  protected ScoreBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ImageTextView backButton, final LinearLayout bottomBar,
      final NTESImageView2 authorAvatar, final MyTextView nameText,
      final ThemeLinearLayout emojiPanel,
      final NEScrollView scrollView,
      final FrameLayout commentContainer, final EmojiLayout emojiLayout,
      final LoadingButton submitButton, final ImageView clearButton,
      final LargeEmojiView largeEmojiView, final NTESImageView2 imageOne,
      final ThemeLinearLayout mediaLayout, final AppCompatImageView emojiButton,
      final ThemeFrameLayout frameContainer, final AppCompatImageView atButton,
      final NTESImageView2 photo, final ThemeLinearLayout toolbar,
      final AppCompatImageView voteButton, final LinearLayout inputLayout, final FrameLayout footer,
      final FrameLayout popupContainer, final CommentEditView commentInput,
      final FrameLayout overlay, final NTESImageView2 cover, final RelativeLayout headerLayout,
      final LinearLayout contentLayout, final NestedScrollView nestedScroll,
      final MyTextView titleText, final ImageTextView shareButton,
      final FrameLayout emptyContainer, final ThemeImageView thumbnail,
      final MyTextView countText, final MyTextView timeText, final MyTextView sourceText,
      final MyTextView tagText, final TopicRatingView ratingView,
      final NTESImageView2 badgeImage) {
    // Runs first, so the base class holds the root view before the thirty-eight fields below are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.authorAvatar = authorAvatar;
    this.nameText = nameText;
    this.emojiPanel = emojiPanel;
    this.scrollView = scrollView;
    this.commentContainer = commentContainer;
    this.emojiLayout = emojiLayout;
    this.submitButton = submitButton;
    this.clearButton = clearButton;
    this.largeEmojiView = largeEmojiView;
    this.imageOne = imageOne;
    this.mediaLayout = mediaLayout;
    this.emojiButton = emojiButton;
    this.frameContainer = frameContainer;
    this.atButton = atButton;
    this.photo = photo;
    this.toolbar = toolbar;
    this.voteButton = voteButton;
    this.inputLayout = inputLayout;
    this.footer = footer;
    this.popupContainer = popupContainer;
    this.commentInput = commentInput;
    this.overlay = overlay;
    this.cover = cover;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.nestedScroll = nestedScroll;
    this.titleText = titleText;
    this.shareButton = shareButton;
    this.emptyContainer = emptyContainer;
    this.thumbnail = thumbnail;
    this.countText = countText;
    this.timeText = timeText;
    this.sourceText = sourceText;
    this.tagText = tagText;
    this.ratingView = ratingView;
    this.badgeImage = badgeImage;
  }

  /**
   * Abstract, so each concrete subclass decides how a new view model, or null, is stored and what
   * rebinding it triggers.
   */
  public abstract void setScore(@Nullable AtUserSelectViewModel score);
}
