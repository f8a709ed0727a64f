/*
 * Abstract binding that holds one bindable String. A subclass's setText decides how the string
 * reaches the views, and getText returns what was last stored.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected String mText;

    protected TextBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    /**
     * Null is accepted. Whether setting the text rebinds depends on the subclass.
     */
    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
    }
}
