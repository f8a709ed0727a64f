/*
 * Gives a concrete binding subclass typed fields for a layout's image, text, list, lazily inflated
 * stub, Lottie animation view and linear container. All six are assigned once in the protected
 * constructor, and the class itself binds no data.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class LottieListBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 imageView;

  @NonNull
  public final MyTextView textView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The stub is held through a proxy because its inflated view exists only after inflation; code
   * should reach that view through the proxy and not keep a direct reference.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  @NonNull
  public final NTESLottieView lottieView;

  @NonNull
  public final LinearLayout layout;

  protected LottieListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 imageView, MyTextView textView, RecyclerView recyclerView,
      ViewStubProxy viewStub, NTESLottieView lottieView, LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
    this.recyclerView = recyclerView;
    this.viewStub = viewStub;
    this.lottieView = lottieView;
    this.layout = layout;
  }
}
