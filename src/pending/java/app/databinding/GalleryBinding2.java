package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.gallerynew.GalleryViewNew;
import com.netease.newsreader.common.album.widget.LayerFrameLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

/**
 * Views only: no variables and no inflate helpers.
 */
public abstract class GalleryBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ThemeImageView leftImage;
    @NonNull
    public final ThemeImageView rightImage;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final GalleryViewNew galleryView;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final LayerFrameLayout layerContainer;
    @NonNull
    public final MyTextView countText;

    /**
     * Both ThemeImageViews and all three MyTextViews share types, so a swapped argument still
     * compiles but fills the wrong field.
     */
    protected GalleryBinding2(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout root, ThemeImageView leftImage, ThemeImageView rightImage,
            MyTextView titleText, GalleryViewNew galleryView, MyTextView subtitleText, LayerFrameLayout layerContainer, MyTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.galleryView = galleryView;
        this.subtitleText = subtitleText;
        this.layerContainer = layerContainer;
        this.countText = countText;
    }
}
