/*
 * Holds typed references to an image editing screen built around PinTuView and PinTuOutlineView.
 * The other views are a root FrameLayout, a cover image, an SVGAImageView for animation, a live
 * photo play image, a toolbar LinearLayout and a caption text. A subclass passes them through the
 * protected constructor, which stores each one in a public final field so the editor code can
 * reach it directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.edit.image.pintu.PinTuOutlineView;
import com.netease.community.modules.edit.image.pintu.PinTuView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class PinTuEditBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootContainer;

    @NonNull
    public final NTESImageView2 coverImage;

    @NonNull
    public final SVGAImageView animationView;

    @NonNull
    public final NTESImageView2 livePhotoPlay;

    @NonNull
    public final LinearLayout toolbar;

    @NonNull
    public final PinTuOutlineView outlineView;

    @NonNull
    public final PinTuView pintuView;

    @NonNull
    public final MyTextView captionText;

    /**
     * coverImage and livePhotoPlay share the NTESImageView2 type, so swapping their arguments
     * compiles and exchanges the fields.
     */
    protected PinTuEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout rootContainer, NTESImageView2 coverImage, SVGAImageView animationView,
            NTESImageView2 livePhotoPlay, LinearLayout toolbar, PinTuOutlineView outlineView,
            PinTuView pintuView, MyTextView captionText) {
        // The base class receives only the binding component, the root view and the local field
        // count. Every view reference is kept here, one assignment per parameter, and none can be
        // replaced later.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
        this.coverImage = coverImage;
        this.animationView = animationView;
        this.livePhotoPlay = livePhotoPlay;
        this.toolbar = toolbar;
        this.outlineView = outlineView;
        this.pintuView = pintuView;
        this.captionText = captionText;
    }
}
