/*
 * Exposes four views of a list-item layout as public final fields: a divider View, a LinearLayout
 * container and two text views. A concrete subclass fills them once through the protected
 * constructor, after ViewDataBinding has taken the root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

public abstract class DividerItemBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MyTextView reasonLeft;

    @NonNull
    public final MyTextView reasonRight;

    /**
     * reasonLeft and reasonRight are both MyTextView, so only their position in this call keeps
     * them apart.
     */
    protected DividerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider, LinearLayout container, MyTextView reasonLeft, MyTextView reasonRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.container = container;
        this.reasonLeft = reasonLeft;
        this.reasonRight = reasonRight;
    }
}
