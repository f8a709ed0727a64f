/*
 * Holds the views of a media gallery layout as final fields fixed at construction: the
 * MediaGalleryView itself, a FrameLayout, two ThemeImageView fields and three MyTextView fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class MediaGalleryBinding3 extends ViewDataBinding {

    @NonNull
    public final MediaGalleryView gallery;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ThemeImageView imageOne;

    @NonNull
    public final ThemeImageView imageTwo;

    @NonNull
    public final MyTextView textOne;

    @NonNull
    public final MyTextView textThree;

    @NonNull
    public final MyTextView textTwo;

    /**
     * The gallery sits fifth, between textOne and textTwo, so the three MyTextView arguments are
     * not adjacent. textTwo and textThree still share a type and can be swapped without a compile
     * error, as can imageOne and imageTwo.
     */
    protected MediaGalleryBinding3(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frame, ThemeImageView imageOne, ThemeImageView imageTwo, MyTextView textOne, MediaGalleryView gallery, MyTextView textTwo, MyTextView textThree
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.textOne = textOne;
        this.gallery = gallery;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }

}
