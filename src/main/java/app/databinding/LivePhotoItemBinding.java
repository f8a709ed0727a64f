/*
 * Abstract view holder for a live photo list item. It exposes twenty of the item's views as public
 * final fields: the card and cover image, the live badge, title, subtitle, avatar, name, time,
 * counts and tag texts, and the footer with share, like and comment views. It declares no inflate
 * method and no bindable variables. A concrete subclass must locate the views and pass them to the
 * protected constructor, which stores each one once, so the references stay fixed for the life of
 * the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.livephoto.view.LivePhotoWithSwitchView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class LivePhotoItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final RelativeLayout liveLayout;

  @NonNull
  public final NTESImageView2 liveIcon;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final MyTextView nameText;

  /**
   * Typed as plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final LivePhotoWithSwitchView livePhotoView;

  @NonNull
  public final MyTextView tagText;

  @NonNull
  public final ThemeView background;

  @NonNull
  public final MyTextView moreText;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final NTESImageView2 shareImage;

  @NonNull
  public final MyTextView likeText;

  @NonNull
  public final MyTextView commentText;

  /**
   * The three leading arguments go straight to ViewDataBinding, where _localFieldCount sizes the
   * table of observed local fields. The twenty view arguments are then assigned one to one to the
   * final fields of the same name.
   */
  protected LivePhotoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout cardLayout, NTESImageView2 coverImage, RelativeLayout liveLayout,
      NTESImageView2 liveIcon, MyTextView titleText, MyTextView subtitleText,
      NTESImageView2 avatarImage, MyTextView nameText, View divider, ImageView playIcon,
      MyTextView timeText, MyTextView countText, LivePhotoWithSwitchView livePhotoView,
      MyTextView tagText, ThemeView background, MyTextView moreText, RelativeLayout footerLayout,
      NTESImageView2 shareImage, MyTextView likeText, MyTextView commentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.coverImage = coverImage;
    this.liveLayout = liveLayout;
    this.liveIcon = liveIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.divider = divider;
    this.playIcon = playIcon;
    this.timeText = timeText;
    this.countText = countText;
    this.livePhotoView = livePhotoView;
    this.tagText = tagText;
    this.background = background;
    this.moreText = moreText;
    this.footerLayout = footerLayout;
    this.shareImage = shareImage;
    this.likeText = likeText;
    this.commentText = commentText;
  }

}
