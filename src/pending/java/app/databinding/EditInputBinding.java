package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;

/**
 * Views for an input row with a clear icon, submit button, progress frame and error text. It has
 * no bindable variables.
 */
public abstract class EditInputBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView clearIcon;
    @NonNull
    public final MyEditText editText;
    @NonNull
    public final MyTextView errorText;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final ThemeLinearLayout inputContainer;
    @NonNull
    public final FrameLayout progressFrame;
    @NonNull
    public final LoadingButton submitButton;
    @NonNull
    public final MyTextView titleText;
    /**
     * Arguments are positional. titleText, hintText and errorText are all MyTextView, so their
     * order cannot be checked by the compiler.
     */
    protected EditInputBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView clearIcon, ThemeLinearLayout inputContainer, MyTextView titleText, MyEditText editText, LoadingButton submitButton, MyTextView hintText, FrameLayout progressFrame, MyTextView errorText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearIcon = clearIcon;
        this.editText = editText;
        this.errorText = errorText;
        this.hintText = hintText;
        this.inputContainer = inputContainer;
        this.progressFrame = progressFrame;
        this.submitButton = submitButton;
        this.titleText = titleText;
    }
}
