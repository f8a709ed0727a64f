package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.claw.ClawFigureGalleryView;
import com.netease.community.biz.claw.ClawHomeCapsuleView;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Exposes sixteen views of the claw page layout. Among them are a ScrollView, an editable input
 * and a loading submit button.
 */
public abstract class ClawPageBinding extends ViewDataBinding {
  @NonNull
  public final ThemeLinearLayout rootLayout;

  @NonNull
  public final ImageTextView backButton;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ThemeFrameLayout contentFrame;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final ClawFigureGalleryView galleryView;

  @NonNull
  public final ThemeLinearLayout bodyLayout;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final ClawHomeCapsuleView capsuleView;

  @NonNull
  public final MyEditText inputView;

  @NonNull
  public final ThemeLinearLayout footerLayout;

  @NonNull
  public final MyTextView countView;

  @NonNull
  public final ThemeLinearLayout toolbarLayout;

  @NonNull
  public final NTESImageView2 previewImage;

  /**
   * Views map to fields by position. Four ThemeLinearLayouts, three NTESImageView2s and two
   * MyTextViews share types, so a reordering among them compiles but binds the wrong views.
   */
  protected ClawPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeLinearLayout rootLayout, ImageTextView backButton, NTESImageView2 avatarImage,
      LoadingButton submitButton, ScrollView scrollView, ThemeFrameLayout contentFrame,
      NTESImageView2 coverImage, ClawFigureGalleryView galleryView, ThemeLinearLayout bodyLayout,
      MyTextView titleView, ClawHomeCapsuleView capsuleView, MyEditText inputView,
      ThemeLinearLayout footerLayout, MyTextView countView, ThemeLinearLayout toolbarLayout,
      NTESImageView2 previewImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.avatarImage = avatarImage;
    this.submitButton = submitButton;
    this.scrollView = scrollView;
    this.contentFrame = contentFrame;
    this.coverImage = coverImage;
    this.galleryView = galleryView;
    this.bodyLayout = bodyLayout;
    this.titleView = titleView;
    this.capsuleView = capsuleView;
    this.inputView = inputView;
    this.footerLayout = footerLayout;
    this.countView = countView;
    this.toolbarLayout = toolbarLayout;
    this.previewImage = previewImage;
  }
}
