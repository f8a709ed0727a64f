/*
 * Holds typed references to seventeen views of a layout bound to a GroupCreateViewModel. A
 * subclass passes every view to the protected constructor, which assigns each to a final field.
 * The view model is not part of construction: it reaches the binding only through the abstract
 * setViewModel, and getViewModel reads it back.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.chat.session.group.create.GroupCreateViewModel;
import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class GroupCreateBinding extends ViewDataBinding {
  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView descText;

  @NonNull
  public final InputEditView nameInput;

  @NonNull
  public final InputEditView noticeInput;

  @NonNull
  public final MyTextView labelOneText;

  @NonNull
  public final MyTextView labelTwoText;

  @NonNull
  public final MyTextView labelThreeText;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final NTESImageView2 bannerImage;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final AppCompatImageView backIcon;

  /**
   * This field is typed only as View, so callers get no subclass methods on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MyTextView tipText;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final SwitchButton switchButton;

  @Bindable
  protected GroupCreateViewModel viewModel;

  /**
   * Seventeen views are matched to fields by position. The run of MyTextView parameters means a
   * swapped argument would compile and bind the wrong view.
   */
  protected GroupCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingButton submitButton, MyTextView titleText, MyTextView descText,
      InputEditView nameInput, InputEditView noticeInput, MyTextView labelOneText,
      MyTextView labelTwoText, MyTextView labelThreeText, NTESImageView2 avatarImage,
      NTESImageView2 bannerImage, FrameLayout avatarContainer, AppCompatImageView backIcon,
      View divider, MyTextView tipText, MyTextView hintText, NestedScrollView scrollContainer,
      SwitchButton switchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.descText = descText;
    this.nameInput = nameInput;
    this.noticeInput = noticeInput;
    this.labelOneText = labelOneText;
    this.labelTwoText = labelTwoText;
    this.labelThreeText = labelThreeText;
    this.avatarImage = avatarImage;
    this.bannerImage = bannerImage;
    this.avatarContainer = avatarContainer;
    this.backIcon = backIcon;
    this.divider = divider;
    this.tipText = tipText;
    this.hintText = hintText;
    this.scrollContainer = scrollContainer;
    this.switchButton = switchButton;
  }

  public abstract void setViewModel(@Nullable GroupCreateViewModel viewModel);

  @Nullable
  public GroupCreateViewModel getViewModel() {
    return viewModel;
  }
}
