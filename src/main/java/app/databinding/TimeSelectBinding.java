/*
 * Holds a date picker layout's image view, text view and time picker as final fields, along with a
 * bindable selected-time model. A subclass assigns the views through the protected constructor and
 * implements setSelectedTime, and getSelectedTime returns whatever that setter last stored.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.timeselect.view.DateSelectorTimePicker;
import com.netease.community.verify.timeselect.DateSelectViewModel;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class TimeSelectBinding extends ViewDataBinding {
  @NonNull
  public final NTESImageView2 imageView;

  @NonNull
  public final MyTextView textView;

  @NonNull
  public final DateSelectorTimePicker timePicker;

  @Bindable
  protected DateSelectViewModel mSelectedTime;

  protected TimeSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NTESImageView2 imageView, MyTextView textView, DateSelectorTimePicker timePicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
    this.timePicker = timePicker;
  }

  /**
   * The implementation is expected to store the value in mSelectedTime, since getSelectedTime
   * reads that field directly.
   */
  public abstract void setSelectedTime(@Nullable DateSelectViewModel selectedTime);

  @Nullable
  public DateSelectViewModel getSelectedTime() {
    return mSelectedTime;
  }
}
