/*
 * Holds direct references to three views of one layout: a plain Button, a LoadingButton and a
 * SwitchButton. All binding lifecycle comes from ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.common.base.view.LoadingButton;

public abstract class ButtonLoadingSwitchBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final LoadingButton loadingButton;

  @NonNull
  public final SwitchButton switchButton;

  /**
   * Views are assigned in parameter order with no checks, so subclasses must pass them already
   * cast and in this order.
   */
  protected ButtonLoadingSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, LoadingButton loadingButton, SwitchButton switchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.loadingButton = loadingButton;
    this.switchButton = switchButton;
  }
}
