/*
 * Holds six view references as public final fields filled by a subclass constructor: four
 * ThemeImageView arrows named for each pairing of left or right with up or down, a container
 * LinearLayout and a RecyclerView.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ImageGridBinding extends ViewDataBinding {
    @NonNull
    public final ThemeImageView popupArrowLeftDown;
    @NonNull
    public final ThemeImageView popupArrowLeftUp;
    @NonNull
    public final ThemeImageView popupArrowRightDown;
    @NonNull
    public final ThemeImageView popupArrowRightUp;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView recycler;
    protected ImageGridBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemeImageView popupArrowLeftDown
        , ThemeImageView popupArrowLeftUp
        , ThemeImageView popupArrowRightDown
        , ThemeImageView popupArrowRightUp
        , LinearLayout container
        , RecyclerView recycler
        ) {
            // All four arrow parameters share one type, so swapping two of them compiles but
            // stores the wrong arrow; only the call site's argument order decides which field gets
            // which view.
            super(_bindingComponent, _root, _localFieldCount);
        this.popupArrowLeftDown = popupArrowLeftDown;
        this.popupArrowLeftUp = popupArrowLeftUp;
        this.popupArrowRightDown = popupArrowRightDown;
        this.popupArrowRightUp = popupArrowRightUp;
        this.container = container;
        this.recycler = recycler;
    }

}
