/*
 * Gives typed access to a media preview screen: a gesture container, a ViewPager2 for paging
 * items, an image view, and left and bottom frame containers. No bindable variables are declared,
 * so callers push content into these views themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.newsreader.chat.session.basic.media.MediaPreviewGestureContainer;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class MediaPreviewBinding extends ViewDataBinding {
    // views
    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final MediaPreviewGestureContainer gestureContainer;
    @NonNull
    public final NTESImageView2 imageView;
    @NonNull
    public final FrameLayout leftContainer;
    @NonNull
    public final ViewPager2 pager;

    /**
     * leftContainer and bottomContainer are both FrameLayout, so their argument order alone
     * decides which field gets which view.
     */
    protected MediaPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, MediaPreviewGestureContainer gestureContainer,
            FrameLayout leftContainer, NTESImageView2 imageView, FrameLayout bottomContainer, ViewPager2 pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gestureContainer = gestureContainer;
        this.leftContainer = leftContainer;
        this.imageView = imageView;
        this.bottomContainer = bottomContainer;
        this.pager = pager;
    }
}
