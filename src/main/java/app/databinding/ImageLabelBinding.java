package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Exposes the leftIndicator, label and rightIndicator views of one layout. All three are final and set once in the
 * constructor, never reassigned.
 */
public abstract class ImageLabelBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView leftIndicator;

    @NonNull
    public final MyTextView label;

    @NonNull
    public final AppCompatImageView rightIndicator;

    protected ImageLabelBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView leftIndicator, MyTextView label, AppCompatImageView rightIndicator) {
        super(bindingComponent, root, localFieldCount);

        this.leftIndicator = leftIndicator;
        this.label = label;
        this.rightIndicator = rightIndicator;
    }
}
