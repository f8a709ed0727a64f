/*
 * Holds final references to the views of a media album block: a photo gallery with a pager
 * indicator, a count text, a music text with a hint view, an arrow image and an icon image. There
 * is no inflate method or bound variable; a concrete subclass passes the views to the protected
 * constructor, which stores them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.musicalbum.view.MusicAlbumHintView;
import com.netease.community.view.ViewPager2LinearIndicator;
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class MediaAlbumBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView arrowImage;
    @NonNull
    public final MyTextView countText;
    @NonNull
    public final MediaGalleryView photoGallery;
    @NonNull
    public final ViewPager2LinearIndicator photoIndicator;
    @NonNull
    public final MusicAlbumHintView hintView;
    @NonNull
    public final MyTextView musicText;
    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * The arguments arrive in field declaration order and each is assigned unchanged;
     * _localFieldCount goes to ViewDataBinding.
     */
    protected MediaAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView arrowImage, MyTextView countText, MediaGalleryView photoGallery,
            ViewPager2LinearIndicator photoIndicator, MusicAlbumHintView hintView, MyTextView musicText,
            AppCompatImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImage = arrowImage;
        this.countText = countText;
        this.photoGallery = photoGallery;
        this.photoIndicator = photoIndicator;
        this.hintView = hintView;
        this.musicText = musicText;
        this.iconImage = iconImage;
    }
}
