/*
 * Holds ten views of a media card layout as public final fields that callers read directly: image
 * views, frames, text views, an info row and a play icon. It declares no bindable variable and
 * leaves rebinding logic to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.ui.PriorityLinearLayout;

public abstract class MediaCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView cover;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final NTESImageView2 avatar;

    @NonNull
    public final NTESImageView2 thumbnail;

    @NonNull
    public final FrameLayout overlay;

    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView subtitleText;

    @NonNull
    public final MyTextView countText;

    @NonNull
    public final PriorityLinearLayout infoLayout;

    @NonNull
    public final ImageView videoPlay;

    protected MediaCardBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView cover, FrameLayout container, NTESImageView2 avatar, NTESImageView2 thumbnail
            , FrameLayout overlay, MyTextView titleText, MyTextView subtitleText, MyTextView countText
            , PriorityLinearLayout infoLayout, ImageView videoPlay) {
        // The superclass receives only the component, the root and localFieldCount. Each view
        // argument is then stored unchanged in its same-named field, so callers must pass non-null
        // views to honour the @NonNull fields.
        super(bindingComponent, root, localFieldCount);

        this.cover = cover;
        this.container = container;
        this.avatar = avatar;
        this.thumbnail = thumbnail;
        this.overlay = overlay;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.infoLayout = infoLayout;
        this.videoPlay = videoPlay;
    }
}
