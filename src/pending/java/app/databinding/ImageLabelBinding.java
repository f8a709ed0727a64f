package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Exposes the icon, label and badge views of one layout. All three are final and set once in the
 * constructor, never reassigned.
 */
public abstract class ImageLabelBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final MyTextView label;

    @NonNull
    public final AppCompatImageView badge;

    protected ImageLabelBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatImageView icon, MyTextView label, AppCompatImageView badge) {
        super(bindingComponent, root, localFieldCount);

        this.icon = icon;
        this.label = label;
        this.badge = badge;
    }
}
