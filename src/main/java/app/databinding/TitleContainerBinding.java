/*
 * Holds just two views of a data-bound layout, a title MyTextView and a LinearLayout container,
 * with no bound variables; the constructor stores them after initialising the base.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TitleContainerBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final LinearLayout container;

  protected TitleContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView titleText, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.container = container;
  }
}
