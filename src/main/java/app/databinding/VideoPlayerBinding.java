/*
 * Holds a video player's NTESVideoView, a cover container with its image and play icon, a top
 * FrameLayout, and two plain Views named topView and bottomView. All are final fields a subclass
 * supplies through the constructor. There are no variables, so the class only gives typed access
 * to these seven views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.bzplayer.NTESVideoView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class VideoPlayerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout coverContainer;
    @NonNull
    public final NTESImageView2 coverImage;
    @NonNull
    public final View topView;
    @NonNull
    public final View bottomView;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final NTESVideoView videoView;

    /**
     * topFrame and coverContainer share a type, as do topView and bottomView. Passing either pair out
     * of order compiles but swaps the views.
     */
    protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout topFrame
        , FrameLayout coverContainer
        , NTESImageView2 coverImage
        , View topView
        , View bottomView
        , ImageView playIcon
        , NTESVideoView videoView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topFrame = topFrame;
        this.coverContainer = coverContainer;
        this.coverImage = coverImage;
        this.topView = topView;
        this.bottomView = bottomView;
        this.playIcon = playIcon;
        this.videoView = videoView;
    }

}
