/*
 * Abstract binding that holds a CheckBox and its ThemeTextView label and has no bindable
 * variables, so callers work with the two public fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeTextView;

public abstract class CheckBoxTextBinding extends ViewDataBinding {

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ThemeTextView titleText;

  /**
   * Both views are final, so they stay fixed once the subclass passes them in.
   */
  protected CheckBoxTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ThemeTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.titleText = titleText;
  }
}
