/*
 * Holds the views of a layout with a header image, a load button, a recycler view, a title text
 * and a divider, each in a public final field set once by the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageLoadingListBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 headerImage;

  @NonNull
  public final LoadingButton loadButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MyTextView titleText;

  /**
   * Typed as plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View divider;

  protected ImageLoadingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 headerImage, LoadingButton loadButton, RecyclerView recyclerView,
      MyTextView titleText, View divider) {
    // A subclass passes the views in parameter order; each type here appears once, so the order
    // cannot silently swap two views.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerImage = headerImage;
    this.loadButton = loadButton;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.divider = divider;
  }
}
