/*
 * Holds final references to the twenty-one views of a layout built around a scrolling content
 * area, a header frame, an EmptyAndErrorView and a bottom bar of actions and texts. A subclass
 * supplies every view through the protected constructor. That constructor first passes the binding
 * component, root and local field count to ViewDataBinding. No bindable variable is declared here,
 * and nothing changes a field once the constructor has run.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class EmptyStateBinding4 extends ViewDataBinding {
  @NonNull
  public final ThemeImageView coverImage;

  @NonNull
  public final ThemeImageView avatar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ThemeFrameLayout headerFrame;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final EmptyAndErrorView emptyView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final MyTextView countText;

  @NonNull
  public final MyTextView timeText;

  @NonNull
  public final MyTextView authorText;

  @NonNull
  public final MyTextView tagText;

  @NonNull
  public final MyTextView statusText;

  @NonNull
  public final MyTextView hintText;

  @NonNull
  public final MyTextView linkText;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Nine MyTextView parameters sit in a row, from titleText to linkText, and four LinearLayouts
   * are spread among the others. Passing any of them in another order compiles cleanly but puts
   * content in the wrong view.
   */
  protected EmptyStateBinding4(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final ThemeImageView coverImage, final ThemeImageView avatar,
      final NestedScrollView scrollView, final ThemeFrameLayout headerFrame,
      final LinearLayout contentLayout, final LinearLayout listLayout,
      final EmptyAndErrorView emptyView, final View divider, final FrameLayout footer,
      final ConstraintLayout rootLayout, final LinearLayout actionLayout,
      final MyTextView titleText, final MyTextView subtitleText, final MyTextView countText,
      final MyTextView timeText, final MyTextView authorText, final MyTextView tagText,
      final MyTextView statusText, final MyTextView hintText, final MyTextView linkText,
      final LinearLayout bottomBar) {
    // Must run before the assignments below, which is also what Java demands of a super call.
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.avatar = avatar;
    this.scrollView = scrollView;
    this.headerFrame = headerFrame;
    this.contentLayout = contentLayout;
    this.listLayout = listLayout;
    this.emptyView = emptyView;
    this.divider = divider;
    this.footer = footer;
    this.rootLayout = rootLayout;
    this.actionLayout = actionLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.timeText = timeText;
    this.authorText = authorText;
    this.tagText = tagText;
    this.statusText = statusText;
    this.hintText = hintText;
    this.linkText = linkText;
    this.bottomBar = bottomBar;
  }
}
