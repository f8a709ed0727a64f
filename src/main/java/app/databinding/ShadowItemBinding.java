/*
 * Exposes the ShadowFrameLayout, image view and title text view of an item layout as public final
 * fields. The protected constructor assigns them once, after handing the component, root and
 * observable-field count to ViewDataBinding. A concrete subclass supplies the views in that
 * parameter order.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.ui.ShadowFrameLayout;

public abstract class ShadowItemBinding extends ViewDataBinding {

    @NonNull
    public final ShadowFrameLayout shadowLayout;

    @NonNull
    public final NTESImageView2 imageView;

    @NonNull
    public final MyTextView titleView;

    protected ShadowItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShadowFrameLayout shadowLayout
        , NTESImageView2 imageView, MyTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shadowLayout = shadowLayout;
        this.imageView = imageView;
        this.titleView = titleView;
    }
}
