/*
 * Abstract holder for a single-field form: a root RelativeLayout with label, value and hint texts,
 * an input field and a submit text. It has no variables. A subclass supplies the views through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleFormBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView labelText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView valueText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView hintText;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyEditText inputEdit;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView submitText;

    /**
     * Stores all six views as given. The fields are final and typed by their specific widget
     * classes, so callers can use them without casting.
     */
    protected SimpleFormBinding(Object bindingComponent, @NonNull View root, int localFieldCount, RelativeLayout rootLayout, com.netease.newsreader.common.base.view.MyTextView labelText, com.netease.newsreader.common.base.view.MyTextView valueText, com.netease.newsreader.common.base.view.MyTextView hintText, com.netease.newsreader.common.base.view.MyEditText inputEdit, com.netease.newsreader.common.base.view.MyTextView submitText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.inputEdit = inputEdit;
        this.submitText = submitText;
    }
}
