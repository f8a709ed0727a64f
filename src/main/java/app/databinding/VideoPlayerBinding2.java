/*
 * Holds a video view, an image, a title and a subtitle as public final fields that a subclass sets
 * once through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VideoPlayerBinding2 extends ViewDataBinding {

    @NonNull
    public final com.netease.community.modules.bzplayer.NTESVideoView videoView;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView subtitleView;

    /**
     * The parameter order (image, title, subtitle, video) differs from the field order, so a
     * subclass must pass the video view last.
     */
    protected VideoPlayerBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.image.NTESImageView2 imageView
        , com.netease.newsreader.common.base.view.MyTextView titleView
        , com.netease.newsreader.common.base.view.MyTextView subtitleView
        , com.netease.community.modules.bzplayer.NTESVideoView videoView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoView = videoView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
