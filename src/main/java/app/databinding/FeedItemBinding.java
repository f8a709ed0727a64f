/*
 * Declares public final references to the views of one list item layout: header and user info
 * containers, avatar, cover and source images, title and summary text, comment, share and like
 * counts, tag and status views, and three stub proxies. Subclasses map the layout and pass every
 * view into the protected constructor. That constructor stores each argument in its matching field
 * and forwards the binding component, root and local field count to ViewDataBinding. Nothing here
 * binds data, so all binding behavior lives in subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.biz.feed.view.ElreVanTagView;
import com.netease.community.biz.dalvetix.DalveTixMaskView;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.biz.praise.view.CommonPraiseView;

public abstract class FeedItemBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView anonymousTag;

  @NonNull
  public final CommonPraiseView attitudeView;

  @NonNull
  public final View bottomPlaceholder;

  @NonNull
  public final ImageTextView iconText;

  @NonNull
  public final LinearLayoutCompat actionBar;

  /**
   * This field is a ViewStubProxy, not a view. The stub's view exists only after inflation, so
   * check isInflated before using getRoot or getBinding.
   */
  @NonNull
  public final ViewStubProxy extraStub;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final DalveTixMaskView dalvetixMask;

  @NonNull
  public final NTESImageView2 coverImage;

  /**
   * This is also a stub proxy, and its view is absent until the stub is inflated.
   */
  @NonNull
  public final ViewStubProxy tagStub;

  @NonNull
  public final ImageView icVideo;

  @NonNull
  public final RatioByWidthImageView img;

  /**
   * This is the third stub proxy and follows the same inflation rule as extraStub.
   */
  @NonNull
  public final ViewStubProxy footerStub;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  @NonNull
  public final MyTextView summaryText;

  @NonNull
  public final ElreVanTagView gameTagView;

  @NonNull
  public final LinearLayoutCompat schedulePublishContainer;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final MyTextView commentCountText;

  @NonNull
  public final MyTextView shareCountText;

  @NonNull
  public final MyTextView likeCountText;

  @NonNull
  public final MyTextView tagDesc;

  @NonNull
  public final NTESImageView2 sourceImage;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final LinearLayout tipTagContainer;

  /**
   * Declared here, but taken as the last constructor parameter, so a subclass must pass it after
   * viewText rather than after tipTagContainer.
   */
  @NonNull
  public final LinearLayout mutualFollowContainer;

  @NonNull
  public final ThemeTextView title;

  @NonNull
  public final MyTextView subNameText;

  @NonNull
  public final MyTextView moreText;

  @NonNull
  public final LinearLayoutCompat userInfoContainer;

  @NonNull
  public final VerifyInfoView verifyInfoView;

  @NonNull
  public final LinearLayoutCompat viewContainer;

  @NonNull
  public final MyTextView viewRange;

  @NonNull
  public final MyTextView viewText;

  /**
   * Parameter order is not field order, since mutualFollowContainer comes last. Many parameters
   * share a type, such as MyTextView, LinearLayoutCompat, ImageView or ViewStubProxy. Swapping two
   * arguments of the same type therefore still compiles but wires the wrong view into a field.
   */
  protected FeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView anonymousTag, CommonPraiseView attitudeView, View bottomPlaceholder, ImageTextView iconText,
      LinearLayoutCompat actionBar, ViewStubProxy extraStub, ImageView avatarImage,
      RelativeLayout headerLayout, DalveTixMaskView dalvetixMask, NTESImageView2 coverImage,
      ViewStubProxy tagStub, ImageView icVideo, RatioByWidthImageView img,
      ViewStubProxy footerStub, LinearLayoutCompat bottomBar, MyTextView summaryText,
      ElreVanTagView gameTagView, LinearLayoutCompat schedulePublishContainer, AppCompatImageView statusIcon,
      MyTextView commentCountText, MyTextView shareCountText, MyTextView likeCountText,
      MyTextView tagDesc, NTESImageView2 sourceImage, MyTextView timeText,
      LinearLayout tipTagContainer, ThemeTextView title, MyTextView subNameText,
      MyTextView moreText, LinearLayoutCompat userInfoContainer, VerifyInfoView verifyInfoView,
      LinearLayoutCompat viewContainer, MyTextView viewRange, MyTextView viewText,
      LinearLayout mutualFollowContainer) {
    // Runs before any field is assigned. The local field count sets how many observed-field slots
    // ViewDataBinding keeps for subclasses.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored exactly as given. @NonNull is only an annotation, and nothing in
    // this constructor rejects a null.
    this.anonymousTag = anonymousTag;
    this.attitudeView = attitudeView;
    this.bottomPlaceholder = bottomPlaceholder;
    this.iconText = iconText;
    this.actionBar = actionBar;
    this.extraStub = extraStub;
    this.avatarImage = avatarImage;
    this.headerLayout = headerLayout;
    this.dalvetixMask = dalvetixMask;
    this.coverImage = coverImage;
    this.tagStub = tagStub;
    this.icVideo = icVideo;
    this.img = img;
    this.footerStub = footerStub;
    this.bottomBar = bottomBar;
    this.summaryText = summaryText;
    this.gameTagView = gameTagView;
    this.schedulePublishContainer = schedulePublishContainer;
    this.statusIcon = statusIcon;
    this.commentCountText = commentCountText;
    this.shareCountText = shareCountText;
    this.likeCountText = likeCountText;
    this.tagDesc = tagDesc;
    this.sourceImage = sourceImage;
    this.timeText = timeText;
    this.tipTagContainer = tipTagContainer;
    this.title = title;
    this.subNameText = subNameText;
    this.moreText = moreText;
    this.userInfoContainer = userInfoContainer;
    this.verifyInfoView = verifyInfoView;
    this.viewContainer = viewContainer;
    this.viewRange = viewRange;
    this.viewText = viewText;
    this.mutualFollowContainer = mutualFollowContainer;
  }
}
