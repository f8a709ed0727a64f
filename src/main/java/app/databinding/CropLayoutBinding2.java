/*
 * Typed holder for the views of an image crop screen: cancel and confirm texts, a title, the crop
 * view itself, and four images with their containers plus a fifth container. It does no binding
 * work; the constructor stores every reference and leaves rebinding to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class CropLayoutBinding2 extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView cancelText;
    /**
     * Only reference to the crop view; this class adds no behaviour around it.
     */
    @NonNull
    public final com.netease.sdk.editor.img.crop.UCropView cropView;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView confirmText;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 firstImage;
    @NonNull
    public final android.widget.LinearLayout firstContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 secondImage;
    @NonNull
    public final android.widget.RelativeLayout secondContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 thirdImage;
    @NonNull
    public final android.widget.RelativeLayout thirdContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 fourthImage;
    @NonNull
    public final android.widget.LinearLayout fourthContainer;
    @NonNull
    public final android.widget.RelativeLayout fifthContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    /**
     * Thirteen positional arguments, with four image views, three relative layouts, two linear
     * layouts and three text views sharing types, so a reordered call compiles yet wires the wrong
     * views; keep the caller's order in step with this list.
     */
    protected CropLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.MyTextView cancelText
        , com.netease.sdk.editor.img.crop.UCropView cropView
        , com.netease.newsreader.common.base.view.MyTextView confirmText
        , com.netease.newsreader.common.base.view.image.NTESImageView2 firstImage
        , android.widget.LinearLayout firstContainer
        , com.netease.newsreader.common.base.view.image.NTESImageView2 secondImage
        , android.widget.RelativeLayout secondContainer
        , com.netease.newsreader.common.base.view.image.NTESImageView2 thirdImage
        , android.widget.RelativeLayout thirdContainer
        , com.netease.newsreader.common.base.view.image.NTESImageView2 fourthImage
        , android.widget.LinearLayout fourthContainer
        , android.widget.RelativeLayout fifthContainer
        , com.netease.newsreader.common.base.view.MyTextView titleText
    ) {
        // Only the component, root and observed-field count go to the base class; the view fields
        // are this class's own final copies of the references.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelText = cancelText;
        this.cropView = cropView;
        this.confirmText = confirmText;
        this.firstImage = firstImage;
        this.firstContainer = firstContainer;
        this.secondImage = secondImage;
        this.secondContainer = secondContainer;
        this.thirdImage = thirdImage;
        this.thirdContainer = thirdContainer;
        this.fourthImage = fourthImage;
        this.fourthContainer = fourthContainer;
        this.fifthContainer = fifthContainer;
        this.titleText = titleText;
    }
}
