/*
 * Holds the views of a time-picking layout: cancel and confirm text views and a date/time picker.
 * It also holds one bindable view-model field, and the setter that stores it is left to a
 * subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.timeselect.view.DateSelectorTimePicker;
import com.netease.community.modules.publishnew.advanced.own.TimeSelectorViewModel;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class AdvancedPublishBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView cancelText;

    @NonNull
    public final MyTextView confirmText;

    @NonNull
    public final DateSelectorTimePicker timePicker;

    @Bindable
    protected TimeSelectorViewModel advancedInfo;

    /**
     * The views arrive already resolved, so this constructor only stores them. The base class
     * receives the binding component, the root view and the count of observable local fields.
     */
    protected AdvancedPublishBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView cancelText, MyTextView confirmText, DateSelectorTimePicker timePicker) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.timePicker = timePicker;
    }

    /**
     * The implementing subclass decides how a null view model is reflected in the views.
     */
    public abstract void setAdvancedInfo(@Nullable TimeSelectorViewModel advancedInfo);
}
