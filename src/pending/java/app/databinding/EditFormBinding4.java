package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

/**
 * Holds the ten text, edit and layout views of the form. A subclass passes them in from its mapped
 * view slots, and the fields are final, so each one keeps the view it got at construction.
 */
public abstract class EditFormBinding4 extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyEditText inputEdit;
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
    public final MyTextView footerText;
    @NonNull
    public final MyEditText thirdEdit;
    @NonNull
    public final ThemeLinearLayout bottomLayout;

    protected EditFormBinding4(Object component, View view, int localFieldCount, MyTextView titleText, MyEditText inputEdit, ThemeLinearLayout rootLayout, MyTextView labelText, MyTextView valueText, MyTextView hintText, MyEditText secondEdit, MyTextView footerText, MyEditText thirdEdit, ThemeLinearLayout bottomLayout) {
        super(component, view, localFieldCount);
        this.titleText = titleText;
        this.inputEdit = inputEdit;
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.secondEdit = secondEdit;
        this.footerText = footerText;
        this.thirdEdit = thirdEdit;
        this.bottomLayout = bottomLayout;
    }
}
