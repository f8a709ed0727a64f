/*
 * Keeps final references to the sixteen views of an image cropping layout, supplied once through
 * the constructor. A subclass binding can fill them, and callers can use each view without looking
 * it up by id. The class adds no variables or rebinding logic beyond what ViewDataBinding
 * provides.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class CropImageBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 dragBtn;
    @NonNull
    public final android.widget.LinearLayout bottomBar;
    @NonNull
    public final android.widget.LinearLayout bottomContainer;
    @NonNull
    public final com.netease.sdk.editor.img.crop.UCropView cropView;
    @NonNull
    public final android.widget.FrameLayout playerContainer;
    @NonNull
    public final android.widget.FrameLayout frameOverlay;
    @NonNull
    public final android.widget.LinearLayout footerContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 centerImage;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView infoText;
    @NonNull
    public final android.widget.RelativeLayout leftContainer;
    @NonNull
    public final android.widget.RelativeLayout rightContainer;
    @NonNull
    public final android.widget.RelativeLayout headerLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView ratioSwitchGuide;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 includeImg;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 rightImage;

    /**
     * Parameter order runs from cropView to headerLayout and differs from the field order. Several
     * arguments share a type: four NTESImageView2, three LinearLayout, three RelativeLayout and
     * two FrameLayout. A subclass that swaps two of the same type would still compile but bind the
     * wrong views, so it must follow this exact order.
     */
    protected CropImageBinding(Object _bindingComponent, View _root, int _localFieldCount, com.netease.sdk.editor.img.crop.UCropView cropView, com.netease.newsreader.common.base.view.image.NTESImageView2 dragBtn, android.widget.LinearLayout bottomBar, com.netease.newsreader.common.base.view.image.NTESImageView2 centerImage, android.widget.RelativeLayout leftContainer, com.netease.newsreader.common.base.view.image.NTESImageView2 includeImg, android.widget.RelativeLayout rightContainer, com.netease.newsreader.common.base.view.image.NTESImageView2 rightImage, android.widget.LinearLayout bottomContainer, android.widget.FrameLayout playerContainer, android.widget.FrameLayout frameOverlay, android.widget.ImageView iconImage, android.widget.LinearLayout footerContainer, com.netease.newsreader.common.base.view.ThemeTextView ratioSwitchGuide, com.netease.newsreader.common.base.view.MyTextView infoText, android.widget.RelativeLayout headerLayout) {
        // The binding component, root and local field count are passed to ViewDataBinding
        // unchanged before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.dragBtn = dragBtn;
        this.bottomBar = bottomBar;
        this.bottomContainer = bottomContainer;
        this.cropView = cropView;
        this.playerContainer = playerContainer;
        this.frameOverlay = frameOverlay;
        this.footerContainer = footerContainer;
        this.centerImage = centerImage;
        this.iconImage = iconImage;
        this.infoText = infoText;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.headerLayout = headerLayout;
        this.ratioSwitchGuide = ratioSwitchGuide;
        this.includeImg = includeImg;
        this.rightImage = rightImage;
    }

}
