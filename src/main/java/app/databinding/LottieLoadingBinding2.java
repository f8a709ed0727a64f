/*
 * Abstract binding for a loading view that holds its container, Lottie animation view and label
 * text. No bindable values are declared, so callers drive these views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;

public abstract class LottieLoadingBinding2 extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final NTESLottieView animView;

  @NonNull
  public final MyTextView labelText;

  /**
   * Stores the three views in parameter order, and the caller must pass them already found.
   */
  protected LottieLoadingBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, NTESLottieView animView, MyTextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.animView = animView;
    this.labelText = labelText;
  }
}
