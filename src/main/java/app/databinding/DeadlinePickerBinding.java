/*
 * Abstract base binding for a picker layout. It keeps references to two text views and an end-time
 * picker, all supplied by a subclass constructor, plus a bindable view-model field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.commentreward.deadline.DeadlineViewModel;
import com.netease.community.modules.publishnew.commentreward.deadline.view.EndTimePicker;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class DeadlinePickerBinding extends ViewDataBinding {
  @NonNull
  public final MyTextView cancelText;

  @NonNull
  public final MyTextView confirmText;

  @NonNull
  public final EndTimePicker endTimePicker;

  @Bindable
  protected DeadlineViewModel deadline;

  protected DeadlinePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyTextView cancelText, MyTextView confirmText, EndTimePicker endTimePicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.endTimePicker = endTimePicker;
  }

  public abstract void setDeadline(@Nullable DeadlineViewModel deadline);
}
