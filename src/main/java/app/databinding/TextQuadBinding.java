/*
 * Holds four MyTextView fields, textOne to textFour, assigned once by the protected constructor.
 * All four share a type, so only argument position decides which text view lands in which field,
 * and a reordered call still compiles.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TextQuadBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView textOne;
    @NonNull
    public final MyTextView textTwo;
    @NonNull
    public final MyTextView textThree;
    @NonNull
    public final MyTextView textFour;

    protected TextQuadBinding(Object _bindingComponent, View _root, int _localFieldCount, MyTextView textOne,
                MyTextView textTwo, MyTextView textThree, MyTextView textFour) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }
}
