/*
 * Stores nine typed views of one inflated layout in public final fields and keeps a @Bindable
 * view-model field for the subclass to write. It declares no inflate helpers, so instances come
 * only from a concrete subclass. The subclass passes the views positionally into the protected
 * constructor and forwards the observable-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the draw-prize views. A subclass supplies the views and implements
 * setWelreVio.
 */
public abstract class WelreVioBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.newsreader.common.base.view.LoadingButton submitButton;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView countText;
    /**
     * contentEdit and titleEdit are both MyEditText, so their constructor order must be kept.
     */
    @NonNull
    public final com.netease.newsreader.common.base.view.MyEditText contentEdit;
    /**
     * imageContainer and pickerContainer share the ThemeLinearLayout type, so swapping them still
     * compiles but binds the wrong views.
     */
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout imageContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeLinearLayout pickerContainer;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyEditText titleEdit;
    @NonNull
    public final com.netease.newsreader.common.view.InterceptTouchEventFrameLayout touchFrame;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView hintText;
    @Bindable
    protected com.netease.community.modules.publishnew.welrevio.WelreVioSettingViewModel mWelreVio;

    /**
     * Nine views arrive in fixed order, and the subclass call must match it argument for argument.
     */
    protected WelreVioBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.newsreader.common.base.view.LoadingButton submitButton
        , com.netease.newsreader.common.base.view.MyTextView countText
        , com.netease.newsreader.common.base.view.MyEditText contentEdit
        , com.netease.newsreader.common.base.view.ThemeLinearLayout imageContainer
        , com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage
        , com.netease.newsreader.common.base.view.ThemeLinearLayout pickerContainer
        , com.netease.newsreader.common.base.view.MyEditText titleEdit
        , com.netease.newsreader.common.view.InterceptTouchEventFrameLayout touchFrame
        , com.netease.newsreader.common.base.view.MyTextView hintText
    ) {
        // Runs before any field is assigned, as the Java language requires of a super call.
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.countText = countText;
        this.contentEdit = contentEdit;
        this.imageContainer = imageContainer;
        this.coverImage = coverImage;
        this.pickerContainer = pickerContainer;
        this.titleEdit = titleEdit;
        this.touchFrame = touchFrame;
        this.hintText = hintText;
    }


    /**
     * Null is allowed by the annotation; what the views show for null depends on the subclass.
     */
    public abstract void setWelreVio(@Nullable com.netease.community.modules.publishnew.welrevio.WelreVioSettingViewModel welreVio);
}
