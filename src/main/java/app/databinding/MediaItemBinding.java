/*
 * Abstract binding holder giving direct access to five views of one layout, covering both a still
 * image and a video view inside a FrameLayout container; a subclass resolves them and passes them
 * in.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.bzplayer.NTESVideoView;
import com.netease.newsreader.chat.session.basic.medianew.gallery.ViewOriginMediaView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class MediaItemBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final NTESImageView2 image;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final NTESVideoView video;

    @NonNull
    public final ViewOriginMediaView mediaView;

    /**
     * Fields are assigned once here and never reassigned, so a holder keeps pointing at the views
     * of the layout it was created for.
     */
    protected MediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               FrameLayout container, NTESImageView2 image, ImageView icon,
                               NTESVideoView video, ViewOriginMediaView mediaView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
        this.icon = icon;
        this.video = video;
        this.mediaView = mediaView;
    }
}
