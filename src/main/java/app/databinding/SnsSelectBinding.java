/*
 * Holds the views of a layout with an avatar image, header and empty-state layouts, an input view,
 * a recent-contact view, a nested scroll view, two recycler views and a title. The protected
 * constructor stores each one in a public final field, and the class has no binding logic of its
 * own.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.sns.ui.select.InputContentView;
import com.netease.newsreader.common.sns.ui.select.RecentContactView;

public abstract class SnsSelectBinding extends ViewDataBinding {
  @NonNull
  public final ThemeImageView avatarImage;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final InputContentView inputView;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecentContactView recentView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final ThemeTextView titleText;

  /**
   * contactList and resultList are both RecyclerView, and headerLayout and emptyLayout are both
   * LinearLayout, so swapped arguments compile; keep this order.
   */
  protected SnsSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView avatarImage, LinearLayout headerLayout, InputContentView inputView,
      RecyclerView contactList, LinearLayout emptyLayout, RecentContactView recentView,
      NestedScrollView scrollView, RecyclerView resultList, ThemeTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.headerLayout = headerLayout;
    this.inputView = inputView;
    this.contactList = contactList;
    this.emptyLayout = emptyLayout;
    this.recentView = recentView;
    this.scrollView = scrollView;
    this.resultList = resultList;
    this.titleText = titleText;
  }
}
