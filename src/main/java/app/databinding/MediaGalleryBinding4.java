/*
 * Holds the views of a media gallery layout: two FrameLayouts, play and close ImageViews, a
 * MediaGalleryView, a cover image and a counter text. A subclass passes them to the constructor,
 * which stores each in a public final field, and no variables or binding logic are declared here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MediaGalleryBinding4 extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout mediaContainer;
    @NonNull
    public final android.widget.ImageView playIcon;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView galleryView;
    @NonNull
    public final android.widget.ImageView closeIcon;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView counterText;

    /**
     * mediaContainer and frameContainer are both FrameLayout, and playIcon and closeIcon are both
     * ImageView, so a swapped pair compiles but, for example, makes closeIcon refer to the play
     * icon.
     */
    protected MediaGalleryBinding4(Object _bindingComponent, View _root, int _localFieldCount,
                                   android.widget.FrameLayout mediaContainer,
                                   android.widget.ImageView playIcon,
                                   android.widget.FrameLayout frameContainer,
                                   com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView galleryView,
                                   android.widget.ImageView closeIcon,
                                   com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage,
                                   com.netease.newsreader.common.base.view.MyTextView counterText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaContainer = mediaContainer;
        this.playIcon = playIcon;
        this.frameContainer = frameContainer;
        this.galleryView = galleryView;
        this.closeIcon = closeIcon;
        this.coverImage = coverImage;
        this.counterText = counterText;
    }
}
