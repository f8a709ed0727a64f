/*
 * Exposes the views of an editable form layout as final fields: a title, a close icon, two text
 * inputs, several labelled rows with arrows, an expandable area and a loading submit button. It
 * also holds three bindable values read by the layout's expressions. The generated subclass passes
 * every view into the constructor once, after which the references never change. inputType,
 * primaryText and secondaryText are meant to change only through the abstract setters, which the
 * generated subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ExpandableLayout;
import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class EditFormBinding extends ViewDataBinding {
    // views
    @NonNull
    public final LoadingButton submitButton;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final ThemeImageView closeIcon;
    @NonNull
    public final ExpandableLayout expandableArea;
    @NonNull
    public final ThemeLinearLayout firstRow;
    @NonNull
    public final ImageView firstArrow;
    @NonNull
    public final MyTextView firstLabel;
    @NonNull
    public final InputEditView nameInput;
    @NonNull
    public final LinearLayout fifthContainer;
    @NonNull
    public final LinearLayout fourthContainer;
    @NonNull
    public final ImageView fourthArrow;
    @NonNull
    public final MyTextView fourthLabel;
    @NonNull
    public final View lineBottom;
    @NonNull
    public final View lineTop;
    @NonNull
    public final InputEditView phoneInput;
    @NonNull
    public final ThemeLinearLayout secondRow;
    @NonNull
    public final ImageView secondArrow;
    @NonNull
    public final MyTextView secondLabel;
    @NonNull
    public final ThemeLinearLayout thirdRow;
    /**
     * Read by the layout's binding expressions; what each number means is decided by those
     * expressions, not here.
     */
    @Bindable
    protected int inputType;
    @Bindable
    protected String primaryText;
    @Bindable
    protected String secondaryText;

    /**
     * Nineteen view arguments arrive in an order unlike the field order; nameInput and phoneInput
     * share a type, as do the three ThemeLinearLayout rows and several labels and arrows, so a
     * swapped argument compiles and only shows up at runtime.
     */
    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadingButton submitButton, MyTextView titleText, View lineTop, View lineBottom,
            ThemeImageView closeIcon, InputEditView nameInput, InputEditView phoneInput, ThemeLinearLayout firstRow, ImageView firstArrow, MyTextView firstLabel,
            ThemeLinearLayout secondRow, ImageView secondArrow, MyTextView secondLabel, ThemeLinearLayout thirdRow, LinearLayout fourthContainer, ImageView fourthArrow,
            MyTextView fourthLabel, LinearLayout fifthContainer, ExpandableLayout expandableArea) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.lineTop = lineTop;
        this.lineBottom = lineBottom;
        this.closeIcon = closeIcon;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.firstRow = firstRow;
        this.firstArrow = firstArrow;
        this.firstLabel = firstLabel;
        this.secondRow = secondRow;
        this.secondArrow = secondArrow;
        this.secondLabel = secondLabel;
        this.thirdRow = thirdRow;
        this.fourthContainer = fourthContainer;
        this.fourthArrow = fourthArrow;
        this.fourthLabel = fourthLabel;
        this.fifthContainer = fifthContainer;
        this.expandableArea = expandableArea;
    }

    /**
     * Abstract so the generated subclass decides how a new value reaches the views; callers should
     * use it rather than writing the protected field.
     */
    public abstract void setInputType(int inputType);

    /**
     * Both text setters accept null; how null is shown is left to the layout's expressions.
     */
    public abstract void setPrimaryText(@Nullable String primaryText);

    public abstract void setSecondaryText(@Nullable String secondaryText);
}
