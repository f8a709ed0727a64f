/*
 * Exposes sixteen views of one page layout as final public fields, so callers reach them without
 * lookups by id. The views are four ThemeLinearLayout groups, a back ImageTextView, a close image,
 * a LoadingButton for submitting, a ScrollView, a ThemeFrameLayout panel, cover and preview
 * images, a figure gallery, a capsule view, a MyEditText input, and two MyTextView labels for
 * title and count. The abstract class only stores references. A concrete subclass resolves each
 * view from the inflated root and passes it in constructor order. Every other binding behaviour is
 * inherited from ViewDataBinding.
 */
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

public abstract class ClawPageBinding extends ViewDataBinding {
  @NonNull
  public final ThemeLinearLayout actionGroup;

  @NonNull
  public final ImageTextView backButton;

  @NonNull
  public final NTESImageView2 closeBtn;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ThemeFrameLayout contentPanel;

  @NonNull
  public final NTESImageView2 coverImage;

  @NonNull
  public final ClawFigureGalleryView figureGallery;

  @NonNull
  public final ThemeLinearLayout bodyLayout;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final ClawHomeCapsuleView capsuleView;

  @NonNull
  public final MyEditText inputView;

  @NonNull
  public final ThemeLinearLayout nickGroup;

  @NonNull
  public final MyTextView countView;

  @NonNull
  public final ThemeLinearLayout titleGroup;

  @NonNull
  public final NTESImageView2 previewImage;

  /**
   * Arguments bind to fields purely by position. Several share a type: four are ThemeLinearLayout,
   * three NTESImageView2 and two MyTextView. Swapping two of the same type therefore still
   * compiles but points a field at the wrong view.
   */
  protected ClawPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeLinearLayout actionGroup, ImageTextView backButton, NTESImageView2 closeBtn,
      LoadingButton submitButton, ScrollView scrollView, ThemeFrameLayout contentPanel,
      NTESImageView2 coverImage, ClawFigureGalleryView figureGallery, ThemeLinearLayout bodyLayout,
      MyTextView titleView, ClawHomeCapsuleView capsuleView, MyEditText inputView,
      ThemeLinearLayout nickGroup, MyTextView countView, ThemeLinearLayout titleGroup,
      NTESImageView2 previewImage) {
    // The superclass must be initialised first; _localFieldCount sizes ViewDataBinding's table of
    // observed local fields, and zero means nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionGroup = actionGroup;
    this.backButton = backButton;
    this.closeBtn = closeBtn;
    this.submitButton = submitButton;
    this.scrollView = scrollView;
    this.contentPanel = contentPanel;
    this.coverImage = coverImage;
    this.figureGallery = figureGallery;
    this.bodyLayout = bodyLayout;
    this.titleView = titleView;
    this.capsuleView = capsuleView;
    this.inputView = inputView;
    this.nickGroup = nickGroup;
    this.countView = countView;
    this.titleGroup = titleGroup;
    this.previewImage = previewImage;
  }
}
