/*
 * Exposes a form layout's views: four MyEditText inputs, three MyTextView labels and a
 * LinearLayout container. No bindable variables exist, so reading the inputs and wiring the action
 * are left to the owning code.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class FormEditBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView actionText;
    @NonNull
    public final MyEditText inputFour;
    @NonNull
    public final MyEditText inputOne;
    @NonNull
    public final MyEditText inputThree;
    @NonNull
    public final MyEditText inputTwo;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final LinearLayout formContainer;
    /**
     * Parameters run title, subtitle, then inputOne through inputFour. All four inputs share a
     * type, so a swapped argument would compile and send each input to the wrong field.
     */
    protected FormEditBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView titleText, MyTextView subtitleText, MyEditText inputOne, MyEditText inputTwo, MyEditText inputThree, MyEditText inputFour, MyTextView actionText, LinearLayout formContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.inputFour = inputFour;
        this.inputOne = inputOne;
        this.inputThree = inputThree;
        this.inputTwo = inputTwo;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.formContainer = formContainer;
    }
}
