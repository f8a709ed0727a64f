/*
 * Holds typed references to the views of one layout: an NTESImageView2 closeBtn, two CheckBox
 * toggles each with its FrameLayout, and a MyTextView label with its FrameLayout container. A
 * generated subclass finds these views and passes them to the constructor. The constructor stores
 * each once after handing the binding component, root and observed-field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class NotifyBindingBase extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 closeBtn;
    @NonNull
    public final CheckBox atToggle;
    @NonNull
    public final FrameLayout atLayout;
    @NonNull
    public final CheckBox ownerToggle;
    @NonNull
    public final FrameLayout ownerLayout;
    @NonNull
    public final MyTextView label;
    @NonNull
    public final FrameLayout labelContainer;

    protected NotifyBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , NTESImageView2 closeBtn
        , CheckBox atToggle
        , FrameLayout atLayout
        , CheckBox ownerToggle
        , FrameLayout ownerLayout
        , MyTextView label
        , FrameLayout labelContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeBtn = closeBtn;
        this.atToggle = atToggle;
        this.atLayout = atLayout;
        this.ownerToggle = ownerToggle;
        this.ownerLayout = ownerLayout;
        this.label = label;
        this.labelContainer = labelContainer;
    }
}
