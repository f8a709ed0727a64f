/*
 * Gives typed access to the views of the at-user search screen and carries the view model that the
 * layout binds against. The constructor receives every view already resolved and stores each in a
 * final field, so the fields cannot be reassigned after construction. The view model arrives later
 * through setViewModel, which a concrete subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.atuser.SelectAtUserViewModel;
import com.netease.community.modules.publishnew.atuser.view.AtUserSearchItemListView;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class AtUserSearchBinding extends ViewDataBinding {
  @Bindable
  protected SelectAtUserViewModel mViewModel;

  @NonNull
  public final NTESLottieView lottieView;

  @NonNull
  public final NTESImageView2 avatarImage;

  @NonNull
  public final CommonStateView loadingStateView;

  @NonNull
  public final CommonStateView emptyStateView;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyEditText searchEdit;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final MyTextView cancelText;

  @NonNull
  public final FrameLayout searchResultContainer;

  @NonNull
  public final NTESImageView2 clearImage;

  @NonNull
  public final AtUserSearchItemListView searchList;

  @NonNull
  public final AtUserSearchItemListView atUserList;

  protected AtUserSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESLottieView lottieView, NTESImageView2 avatarImage, CommonStateView loadingStateView,
      CommonStateView emptyStateView, FrameLayout searchContainer, LinearLayout headerLayout,
      MyTextView titleText, MyEditText searchEdit, LinearLayout footerLayout,
      MyTextView cancelText, FrameLayout searchResultContainer, NTESImageView2 clearImage,
      AtUserSearchItemListView atUserList, AtUserSearchItemListView searchList) {
    // The base ViewDataBinding is built first, as Java requires, and only then are the view fields
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.lottieView = lottieView;
    this.avatarImage = avatarImage;
    this.loadingStateView = loadingStateView;
    this.emptyStateView = emptyStateView;
    this.searchContainer = searchContainer;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.searchEdit = searchEdit;
    this.footerLayout = footerLayout;
    this.cancelText = cancelText;
    this.searchResultContainer = searchResultContainer;
    this.clearImage = clearImage;
    // The constructor takes atUserList before searchList, which is the reverse of the field order.
    // Callers must pass arguments in the order the signature lists them, not the order the fields
    // appear. Both parameters share a type, so a swap would still compile but would bind each
    // field to the other list.
    this.searchList = searchList;
    this.atUserList = atUserList;
  }

  /**
   * Accepts null. Only the concrete subclass decides how the value reaches the views.
   */
  public abstract void setViewModel(@Nullable SelectAtUserViewModel viewModel);
}
