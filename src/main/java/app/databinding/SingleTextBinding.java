/*
 * Abstract binding exposing one MyTextView, titleView; the protected constructor forwards the
 * ViewDataBinding arguments and stores that view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class SingleTextBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView titleView;

    protected SingleTextBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final MyTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
