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
 * Views of the add-label dialog: cancel button, mask, dialog container, title, input, counter and
 * submit button. It has no bindable variables.
 */
public abstract class EditInputBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView cancelButton;
    @NonNull
    public final MyEditText editText;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView hintText;
    @NonNull
    public final ThemeLinearLayout dialogContainer;
    @NonNull
    public final FrameLayout maskView;
    @NonNull
    public final LoadingButton submitButton;
    @NonNull
    public final MyTextView countText;
    /**
     * Arguments are positional. countText, hintText and titleText are all MyTextView, so their
     * order cannot be checked by the compiler.
     */
    protected EditInputBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView cancelButton, ThemeLinearLayout dialogContainer, MyTextView countText, MyEditText editText, LoadingButton submitButton, MyTextView hintText, FrameLayout maskView, MyTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.editText = editText;
        this.titleText = titleText;
        this.hintText = hintText;
        this.dialogContainer = dialogContainer;
        this.maskView = maskView;
        this.submitButton = submitButton;
        this.countText = countText;
    }
}
