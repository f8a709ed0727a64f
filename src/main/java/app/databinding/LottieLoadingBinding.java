/*
 * Abstract binding holder for a loading layout made of a message text view and a Lottie animation
 * view. A subclass passes both views to the constructor, and they are exposed as non-null public
 * fields with no bindable variable.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.NTESLottieView;

public abstract class LottieLoadingBinding extends ViewDataBinding {
  @NonNull
  public final TextView messageText;

  @NonNull
  public final NTESLottieView lottieView;

  protected LottieLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView messageText, NTESLottieView lottieView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.lottieView = lottieView;
  }
}
