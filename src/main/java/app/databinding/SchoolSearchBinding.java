/*
 * Keeps public final references to five views of a search layout: an empty/error view, an
 * animation view, an image, a text field and a result list. A concrete subclass passes them in
 * once through the protected constructor. With no bindable variables and no other state, the class
 * only saves callers from looking views up by id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class SchoolSearchBinding extends ViewDataBinding {
  @NonNull
  public final EmptyAndErrorView emptyErrorView;

  @NonNull
  public final NTESLottieView lottieView;

  @NonNull
  public final NTESImageView2 imageView;

  @NonNull
  public final MyEditText searchEdit;

  @NonNull
  public final VerifySearchItemListView searchList;

  protected SchoolSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmptyAndErrorView emptyErrorView, NTESLottieView lottieView, NTESImageView2 imageView,
      MyEditText searchEdit, VerifySearchItemListView searchList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyErrorView = emptyErrorView;
    this.lottieView = lottieView;
    this.imageView = imageView;
    this.searchEdit = searchEdit;
    this.searchList = searchList;
  }
}
