/*
 * Binds a record list screen as final fields: the recycler view that shows records, the empty,
 * error and loading views around it, and the header, toolbar and bottom bar parts. A ListState
 * object held in a @Bindable field serves as the list view model for the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.record.list.ListState;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class RecordListBinding extends ViewDataBinding {
  @Bindable
  protected ListState mListViewModel;

  @NonNull
  public final ThemeImageView emptyIcon;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ThemeImageView errorIcon;

  @NonNull
  public final MyTextView errorText;

  @NonNull
  public final ThemeLinearLayout loadingLayout;

  @NonNull
  public final NTESLottieView loadingAnimation;

  /**
   * An EmptyAndErrorView is kept alongside the separate emptyLayout, errorIcon and errorText
   * fields. Showing an empty or error state may therefore involve either set of views.
   */
  @NonNull
  public final EmptyAndErrorView emptyErrorView;

  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * Typed as plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final PullRefreshRecyclerView recordRecyclerView;

  @NonNull
  public final ThemeLinearLayout headerLayout;

  @NonNull
  public final ThemeLinearLayout toolbarLayout;

  @NonNull
  public final ThemeFrameLayout bottomFrame;

  @NonNull
  public final ThemeLinearLayout bottomLayout;

  @NonNull
  public final ThemeImageView bottomIcon;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final MyTextView bottomText;

  /**
   * Takes seventeen views in an order that mirrors the field declarations. Several share a type:
   * four ThemeLinearLayout and three ThemeImageView. Misordered arguments would therefore compile
   * and point fields at the wrong views.
   */
  protected RecordListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView emptyIcon, LinearLayout emptyLayout, ThemeImageView errorIcon,
      MyTextView errorText, ThemeLinearLayout loadingLayout, NTESLottieView loadingAnimation,
      EmptyAndErrorView emptyErrorView, NestedScrollView scrollContainer, View dividerView,
      PullRefreshRecyclerView recordRecyclerView, ThemeLinearLayout headerLayout,
      ThemeLinearLayout toolbarLayout, ThemeFrameLayout bottomFrame,
      ThemeLinearLayout bottomLayout, ThemeImageView bottomIcon, LinearLayout bottomContainer,
      MyTextView bottomText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.errorIcon = errorIcon;
    this.errorText = errorText;
    this.loadingLayout = loadingLayout;
    this.loadingAnimation = loadingAnimation;
    this.emptyErrorView = emptyErrorView;
    this.scrollContainer = scrollContainer;
    this.dividerView = dividerView;
    this.recordRecyclerView = recordRecyclerView;
    this.headerLayout = headerLayout;
    this.toolbarLayout = toolbarLayout;
    this.bottomFrame = bottomFrame;
    this.bottomLayout = bottomLayout;
    this.bottomIcon = bottomIcon;
    this.bottomContainer = bottomContainer;
    this.bottomText = bottomText;
  }
}
