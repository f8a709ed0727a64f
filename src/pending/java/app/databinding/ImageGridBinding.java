package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.image.ThemeImageView;

/**
 * Base binding for the image grid layout. Subclasses pass in the views found in the inflated
 * layout, and each field stays fixed after construction.
 */
public abstract class ImageGridBinding extends ViewDataBinding {
    @NonNull
    public final ThemeImageView imageFirst;
    @NonNull
    public final ThemeImageView imageSecond;
    @NonNull
    public final ThemeImageView imageThird;
    @NonNull
    public final ThemeImageView imageFourth;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recycler;
    protected ImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemeImageView imageFirst
        , ThemeImageView imageSecond
        , ThemeImageView imageThird
        , ThemeImageView imageFourth
        , LinearLayout container
        , RecyclerView recycler
        ) {
            // _localFieldCount is the number of observable slots a subclass may register for
            // change tracking.
            super(_bindingComponent, _root, _localFieldCount);
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.container = container;
        this.recycler = recycler;
    }

}
