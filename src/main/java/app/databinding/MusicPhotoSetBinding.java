/*
 * An abstract binding for a photo-set layout with a ViewPager2 indicator, a media gallery and a
 * play button, plus static inflate helpers. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with AppLayouts.layout_music_photo_set_comp and cast the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.view.ViewPager2LinearIndicator;
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView;
import res.AppLayouts;

public abstract class MusicPhotoSetBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2LinearIndicator indicator;

    @NonNull
    public final MediaGalleryView mediaGalleryView;

    @NonNull
    public final ImageView playBtn;

    /**
     * Parameter names differ from the fields: indicatorView fills indicator, galleryView fills
     * mediaGalleryView and playButton fills playBtn.
     */
    protected MusicPhotoSetBinding(Object o, View view, int localFieldCount, ViewPager2LinearIndicator indicatorView, MediaGalleryView galleryView, ImageView playButton) {
        super(o, view, localFieldCount);
        this.indicator = indicatorView;
        this.mediaGalleryView = galleryView;
        this.playBtn = playButton;
    }

    /**
     * Delegates to the four-argument overload with the default component from DataBindingUtil,
     * which is null unless the app has set one.
     */
    @NonNull
    public static MusicPhotoSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * component may be null. attachToRoot follows LayoutInflater: the inflated view is added to
     * root only when the flag is true and root is non-null.
     */
    @Deprecated
    @NonNull
    public static MusicPhotoSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding created for that layout is not a
        // MusicPhotoSetBinding.
        return (MusicPhotoSetBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.layout_music_photo_set_comp, root, attachToRoot, component);
    }
}
