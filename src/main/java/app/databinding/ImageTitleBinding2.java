/*
 * Abstract binding holder exposing one image view and one title text view as non-null public final
 * fields; a subclass resolves them from the inflated layout and passes them to the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ImageTitleBinding2 extends ViewDataBinding {

    @NonNull
    public final NTESImageView2 image;

    @NonNull
    public final MyTextView title;

    protected ImageTitleBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                 NTESImageView2 image, MyTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.title = title;
    }
}
