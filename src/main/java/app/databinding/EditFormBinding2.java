/*
 * abstract binding that holds direct references to an edit form's views: a container, a spinner, a
 * text field and the cancel and confirm buttons. A concrete subclass finds those views and passes
 * them up through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;

public abstract class EditFormBinding2 extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Spinner spinner;

    @NonNull
    public final MyEditText editText;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button confirmButton;

    /**
     * the three leading arguments go to ViewDataBinding unchanged; the five views are stored once
     * in final fields and are never reassigned.
     */
    protected EditFormBinding2(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, Spinner spinner, MyEditText editText, Button cancelButton, Button confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.spinner = spinner;
        this.editText = editText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}
