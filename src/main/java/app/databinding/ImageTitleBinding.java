/*
 * Holds an image view and a title text view as public final fields. Subclasses pass them, with the
 * observable field count, to the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageTitleBinding extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final MyTextView title;

    protected ImageTitleBinding(Object bindingComponent, View root, int localFieldCount,
        NTESImageView2 image, MyTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.title = title;
    }
}
