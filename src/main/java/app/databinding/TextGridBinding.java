/*
 * Holds eight MyTextView fields, named first to eighth, each set once by the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TextGridBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView eighthText;

    @NonNull
    public final MyTextView fifthText;

    @NonNull
    public final MyTextView firstText;

    @NonNull
    public final MyTextView fourthText;

    @NonNull
    public final MyTextView seventhText;

    @NonNull
    public final MyTextView sixthText;

    @NonNull
    public final MyTextView thirdText;

    @NonNull
    public final MyTextView secondText;

    /**
     * Parameters run from firstText to eighthText in order, while the fields above are declared
     * alphabetically, so the declaration order says nothing about position. All eight share one
     * type, so a misordered argument still compiles and binds the wrong view.
     */
    protected TextGridBinding(Object _bindingComponent, View _root, int _localFieldCount,MyTextView firstText, MyTextView secondText, MyTextView thirdText, MyTextView fourthText, MyTextView fifthText, MyTextView sixthText, MyTextView seventhText, MyTextView eighthText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
    }

}
