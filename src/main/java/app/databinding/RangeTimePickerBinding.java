/*
 * Binds a RangeTimePicker and two MyTextView labels to one bindable TimePickerViewModel.
 * setPickerData is abstract, so the concrete subclass turns the model into view updates, and no
 * getter exposes the model back.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.common.view.timepicker.RangeTimePicker;
import com.netease.community.modules.common.view.timepicker.TimePickerViewModel;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class RangeTimePickerBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView endText;
    @NonNull
    public final RangeTimePicker picker;
    @Bindable
    protected TimePickerViewModel mPickerData;
    @NonNull
    public final MyTextView startText;
    /**
     * endText comes before startText in the parameter list, and both are MyTextView, so swapping
     * them at a call site still compiles.
     */
    protected RangeTimePickerBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView endText, MyTextView startText, RangeTimePicker picker
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endText = endText;
        this.picker = picker;
        this.startText = startText;
    }
    public abstract void setPickerData(@Nullable TimePickerViewModel PickerData);
}
