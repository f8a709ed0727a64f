/*
 * Gives typed access to the views of a gallery screen: an action bar with a left image, delete and
 * edit controls, the gallery view itself, subtitle and count texts, and a layered frame. It
 * declares no bindable variables, so the binding only locates views and callers set their content
 * directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.album.app.gallerynew.GalleryViewNew;
import com.netease.newsreader.common.album.widget.LayerFrameLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class GalleryBinding2 extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout actionBarLayout;
    @NonNull
    public final ThemeImageView leftImage;
    @NonNull
    public final ThemeImageView deleteBtn;
    @NonNull
    public final MyTextView editBtn;
    @NonNull
    public final GalleryViewNew galleryView;
    @NonNull
    public final MyTextView subtitleText;
    @NonNull
    public final LayerFrameLayout layoutLayer;
    @NonNull
    public final MyTextView countText;

    /**
     * leftImage and deleteBtn are both ThemeImageView, and editBtn, subtitleText and countText are
     * all MyTextView, so the argument order is the only thing keeping each reference on the right
     * view.
     */
    protected GalleryBinding2(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout actionBarLayout, ThemeImageView leftImage, ThemeImageView deleteBtn,
            MyTextView editBtn, GalleryViewNew galleryView, MyTextView subtitleText, LayerFrameLayout layoutLayer, MyTextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarLayout = actionBarLayout;
        this.leftImage = leftImage;
        this.deleteBtn = deleteBtn;
        this.editBtn = editBtn;
        this.galleryView = galleryView;
        this.subtitleText = subtitleText;
        this.layoutLayer = layoutLayer;
        this.countText = countText;
    }
}
