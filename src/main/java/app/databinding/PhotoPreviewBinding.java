/*
 * Holds the photo view and Lottie animation view of a preview layout, plus a @Bindable Boolean
 * that subclasses write. The protected constructor stores the two views once ViewDataBinding has
 * the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.basic.media.view.GestureFixedPhotoView;
import com.netease.newsreader.common.base.view.NTESLottieView;

public abstract class PhotoPreviewBinding extends ViewDataBinding {

    @Bindable
    protected Boolean selected;

    @NonNull
    public final GestureFixedPhotoView photoView;

    @NonNull
    public final NTESLottieView lottieView;

    protected PhotoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GestureFixedPhotoView photoView, NTESLottieView lottieView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photoView = photoView;
        this.lottieView = lottieView;
    }
}
