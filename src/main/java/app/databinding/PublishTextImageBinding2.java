/*
 * Holds the twelve views of one layout and inflates that layout. The static inflate overloads pass
 * the layout id to ViewDataBinding.inflateInternal and return the result cast to this type. The
 * protected constructor stores each view once in a final field, and there are no bindable
 * variables.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.textimage.view.TextImageListView;
import com.netease.community.modules.publishnew.textimage.view.TextImagePreviewView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.ui.TextProgressBar;

import res.AppLayouts;

/**
 * No setter or bindable field exists, so the view fields are the whole public surface and callers
 * set content on them directly.
 */
public abstract class PublishTextImageBinding2 extends ViewDataBinding {
    @NonNull
    public final LinearLayout llLeft;
    @NonNull
    public final LinearLayout llRight;
    @NonNull
    public final TextImageListView listView;
    @NonNull
    public final FrameLayout frameImage;
    @NonNull
    public final FrameLayout framePreview;
    @NonNull
    public final MyTextView textAction;
    @NonNull
    public final MyTextView textCount;
    @NonNull
    public final MyTextView selectTitle;
    @NonNull
    public final MyTextView textHint;
    @NonNull
    public final MyTextView textTitle;
    @NonNull
    public final TextImagePreviewView previewView;
    @NonNull
    public final TextProgressBar progressBar;

    /**
     * Arguments are positional, in an order that differs from the fields. textTitle, textCount,
     * textHint, textAction and selectTitle are all MyTextView, so swapping any two of them compiles
     * and binds the wrong view.
     */
    protected PublishTextImageBinding2(Object _bindingComponent, View _root, int _localFieldCount, MyTextView textTitle, TextProgressBar progressBar, MyTextView textCount, MyTextView textHint, LinearLayout llLeft2, LinearLayout llRight2, MyTextView textAction, FrameLayout frameImage, TextImagePreviewView previewView, FrameLayout framePreview, MyTextView selectTitle, TextImageListView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textTitle = textTitle;
        this.progressBar = progressBar;
        this.textCount = textCount;
        this.textHint = textHint;
        // llLeft2 and llRight2 feed llLeft and llRight; both are LinearLayout, so the compiler
        // does not check their order either.
        this.llLeft = llLeft2;
        this.llRight = llRight2;
        this.textAction = textAction;
        this.frameImage = frameImage;
        this.previewView = previewView;
        this.framePreview = framePreview;
        this.selectTitle = selectTitle;
        this.listView = listView;
    }

    /**
     * Uses the process-wide default component from DataBindingUtil, which is null unless one has
     * been set.
     */
    @NonNull
    public static PublishTextImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root. The cast assumes the layout's
     * binding is a subclass of this class; a mismatch fails with ClassCastException at runtime.
     */
    @Deprecated
    @NonNull
    public static PublishTextImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PublishTextImageBinding2) ViewDataBinding.inflateInternal(inflater, AppLayouts.biz_publish_text_image_generate_view, root, attachToRoot, component);
    }
}
