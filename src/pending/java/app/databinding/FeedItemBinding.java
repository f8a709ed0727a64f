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

/**
 * Holds every view of the feed item layout as final fields. A subclass finds them and passes them
 * in, and none of them changes after construction.
 */
public abstract class FeedItemBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final CommonPraiseView praiseView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageTextView iconText;

  @NonNull
  public final LinearLayoutCompat actionBar;

  /**
   * This is a ViewStubProxy rather than a View, because the stub's content is inflated later.
   * Reach that view or binding through the proxy once it has been inflated.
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
   * This is a stub proxy as well; its view exists only after inflation.
   */
  @NonNull
  public final ViewStubProxy tagStub;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final RatioByWidthImageView ratioImage;

  /**
   * This is a stub proxy as well; its view exists only after inflation.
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
  public final LinearLayoutCompat statusBar;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final MyTextView commentCountText;

  @NonNull
  public final MyTextView shareCountText;

  @NonNull
  public final MyTextView likeCountText;

  @NonNull
  public final MyTextView sourceText;

  @NonNull
  public final NTESImageView2 sourceImage;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final ThemeTextView nameText;

  @NonNull
  public final MyTextView subNameText;

  @NonNull
  public final MyTextView moreText;

  @NonNull
  public final LinearLayoutCompat infoBar;

  @NonNull
  public final VerifyInfoView verifyInfoView;

  @NonNull
  public final LinearLayoutCompat pendingBar;

  @NonNull
  public final MyTextView leftText;

  @NonNull
  public final MyTextView rightText;

  /**
   * The argument order must match the subclass call exactly. Eleven parameters are MyTextView and
   * five are LinearLayoutCompat, so a swapped pair compiles but binds the wrong view.
   */
  protected FeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, CommonPraiseView praiseView, View divider, ImageTextView iconText,
      LinearLayoutCompat actionBar, ViewStubProxy extraStub, ImageView avatarImage,
      RelativeLayout headerLayout, DalveTixMaskView dalvetixMask, NTESImageView2 coverImage,
      ViewStubProxy tagStub, ImageView badgeImage, RatioByWidthImageView ratioImage,
      ViewStubProxy footerStub, LinearLayoutCompat bottomBar, MyTextView summaryText,
      ElreVanTagView gameTagView, LinearLayoutCompat statusBar, AppCompatImageView statusIcon,
      MyTextView commentCountText, MyTextView shareCountText, MyTextView likeCountText,
      MyTextView sourceText, NTESImageView2 sourceImage, MyTextView timeText,
      LinearLayout tagContainer, ThemeTextView nameText, MyTextView subNameText,
      MyTextView moreText, LinearLayoutCompat infoBar, VerifyInfoView verifyInfoView,
      LinearLayoutCompat pendingBar, MyTextView leftText, MyTextView rightText) {
    // _localFieldCount sets how many observed local fields the base class tracks for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.praiseView = praiseView;
    this.divider = divider;
    this.iconText = iconText;
    this.actionBar = actionBar;
    this.extraStub = extraStub;
    this.avatarImage = avatarImage;
    this.headerLayout = headerLayout;
    this.dalvetixMask = dalvetixMask;
    this.coverImage = coverImage;
    this.tagStub = tagStub;
    this.badgeImage = badgeImage;
    this.ratioImage = ratioImage;
    this.footerStub = footerStub;
    this.bottomBar = bottomBar;
    this.summaryText = summaryText;
    this.gameTagView = gameTagView;
    this.statusBar = statusBar;
    this.statusIcon = statusIcon;
    this.commentCountText = commentCountText;
    this.shareCountText = shareCountText;
    this.likeCountText = likeCountText;
    this.sourceText = sourceText;
    this.sourceImage = sourceImage;
    this.timeText = timeText;
    this.tagContainer = tagContainer;
    this.nameText = nameText;
    this.subNameText = subNameText;
    this.moreText = moreText;
    this.infoBar = infoBar;
    this.verifyInfoView = verifyInfoView;
    this.pendingBar = pendingBar;
    this.leftText = leftText;
    this.rightText = rightText;
  }
}
