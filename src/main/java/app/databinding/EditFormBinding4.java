/*
 * Holds ten views of an edit form: two counter-and-edit-text pairs named blue and red, label,
 * value and hint texts, a second edit text, and two ThemeLinearLayout containers. A subclass maps
 * these views from its layout and passes them to the constructor. The fields are final, so the
 * same views stay bound for the binding's life, and no variables or binding logic live here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

public abstract class EditFormBinding4 extends ViewDataBinding {
    @NonNull
    public final MyTextView pkBlueCounter;
    @NonNull
    public final MyEditText pkBlueEditText;
    @NonNull
    public final ThemeLinearLayout rootLayout;
    @NonNull
    public final MyTextView labelText;
    @NonNull
    public final MyTextView valueText;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final MyEditText secondEdit;
    @NonNull
    public final MyTextView pkRedCounter;
    @NonNull
    public final MyEditText pkRedEditText;
    @NonNull
    public final ThemeLinearLayout bottomLayout;

    protected EditFormBinding4(Object component, View view, int localFieldCount, MyTextView pkBlueCounter, MyEditText pkBlueEditText, ThemeLinearLayout rootLayout, MyTextView labelText, MyTextView valueText, MyTextView hintText, MyEditText secondEdit, MyTextView pkRedCounter, MyEditText pkRedEditText, ThemeLinearLayout bottomLayout) {
        // localFieldCount goes straight to ViewDataBinding, which uses it as the number of
        // observable fields this binding can track.
        super(component, view, localFieldCount);
        this.pkBlueCounter = pkBlueCounter;
        this.pkBlueEditText = pkBlueEditText;
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.secondEdit = secondEdit;
        this.pkRedCounter = pkRedCounter;
        this.pkRedEditText = pkRedEditText;
        this.bottomLayout = bottomLayout;
    }
}
