/*
 * Holds direct references to a Lottie leading-text view and a left and a right button for a data
 * binding whose subclass locates the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.LottieLeadingTextView;

public abstract class LeadingTextBinding extends ViewDataBinding {

  @NonNull
  public final LottieLeadingTextView leadingText;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  /**
   * Passes the binding arguments to ViewDataBinding and stores the three views, which never change
   * after this.
   */
  protected LeadingTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieLeadingTextView leadingText, Button leftButton, Button rightButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leadingText = leadingText;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }
}
