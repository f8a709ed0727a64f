/*
 * Holds an NTESImageView2, a title MyTextView and two FrameLayouts from an inflated layout, passed
 * in by a subclass and kept in final public fields for direct use.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageFrameBinding2 extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 imageView;
    @NonNull
    public final android.widget.FrameLayout leftFrame;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final android.widget.FrameLayout rightFrame;

    /**
     * leftFrame and rightFrame are both FrameLayout, so swapping those two arguments compiles but
     * exchanges which side each field refers to.
     */
    protected ImageFrameBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                 com.netease.newsreader.common.base.view.image.NTESImageView2 imageView,
                                 android.widget.FrameLayout leftFrame,
                                 com.netease.newsreader.common.base.view.MyTextView titleText,
                                 android.widget.FrameLayout rightFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.leftFrame = leftFrame;
        this.titleText = titleText;
        this.rightFrame = rightFrame;
    }
}
