/*
 * Holds a frame container and two text views as public final fields for direct access. Subclasses
 * supply the views and the observable field count through the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class FrameTextPairBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final MyTextView firstText;
    @NonNull
    public final MyTextView secondText;

    protected FrameTextPairBinding(Object bindingComponent, View root, int localFieldCount,
        FrameLayout container, MyTextView firstText, MyTextView secondText) {
        // localFieldCount is the number of observable local fields the base class tracks.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
