/*
 * Holds a title text, a subtitle text and four MyEditText inputs, all final and set once by the
 * constructor; nothing is bindable and there is no inflate method.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TripleEditBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final MyEditText firstInput;
    @NonNull
    public final MyEditText secondInput;
    @NonNull
    public final MyEditText thirdInput;
    @NonNull
    public final MyEditText fourthInput;
    /**
     * The four inputs share a type and are assigned in order from first to fourth, so argument
     * order alone decides which view each field refers to.
     */
    protected TripleEditBinding(Object bindingComponent, View root, int localFieldCount,
            MyTextView titleText, MyTextView subtitleText, MyEditText firstInput,
            MyEditText secondInput, MyEditText thirdInput, MyEditText fourthInput) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
    }

}
