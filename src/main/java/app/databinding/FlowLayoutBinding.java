/*
 * Exposes the FlowLayout of one inflated layout as a final field. With no bindable variables,
 * callers add and remove its children directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.view.flowlayout.FlowLayout;

public abstract class FlowLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FlowLayout flowLayout;
    protected FlowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FlowLayout flowLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flowLayout = flowLayout;
    }
}
