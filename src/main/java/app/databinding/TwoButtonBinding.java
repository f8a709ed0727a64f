/*
 * Binds a layout with a message text and two plain Buttons, positive and negative; with no
 * bindable variables, callers set the text and click handling on the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TwoButtonBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button positiveButton;
    @NonNull
    public final Button negativeButton;
    @NonNull
    public final MyTextView messageText;

    /**
     * Both buttons share the Button type, so swapping the first two arguments would still compile.
     */
    protected TwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, Button positiveButton, Button negativeButton, MyTextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.messageText = messageText;
    }
}
