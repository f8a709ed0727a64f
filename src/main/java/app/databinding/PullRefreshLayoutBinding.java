/*
 * Holds ten views of one layout as final public fields: an image view, three ImageTextViews, two
 * MyTextViews, a plain View, a ThemeRelativeLayout, a RelativeLayout and a
 * PullRefreshRecyclerView. The protected constructor hands the binding component, root and
 * observed-field count to ViewDataBinding. It then stores each view exactly as a concrete subclass
 * passes it, so callers reach every one without lookups by id.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public abstract class PullRefreshLayoutBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 imageView;

  @NonNull
  public final ThemeRelativeLayout themeLayout;

  @NonNull
  public final ImageTextView titleView;

  @NonNull
  public final MyTextView contentView;

  @NonNull
  public final ImageTextView summaryView;

  @NonNull
  public final ImageTextView commentView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final PullRefreshRecyclerView recyclerView;

  @NonNull
  public final MyTextView collectionPanelTitle;

  @NonNull
  public final View collectionPanelBottom;

  protected PullRefreshLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 imageView, ThemeRelativeLayout themeLayout, ImageTextView titleView,
      MyTextView contentView, ImageTextView summaryView, ImageTextView commentView,
      RelativeLayout headerLayout, PullRefreshRecyclerView recyclerView,
      MyTextView collectionPanelTitle, View collectionPanelBottom) {
    // No argument is checked, so a null passed here stays null despite the @NonNull marks.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.themeLayout = themeLayout;
    this.titleView = titleView;
    this.contentView = contentView;
    this.summaryView = summaryView;
    this.commentView = commentView;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.collectionPanelTitle = collectionPanelTitle;
    this.collectionPanelBottom = collectionPanelBottom;
  }
}
