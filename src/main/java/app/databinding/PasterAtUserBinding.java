/*
 * Exposes one PasterAtUserView of a data-bound layout as a final field, set once when a subclass
 * passes it to the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.atuser.view.PasterAtUserView;

public abstract class PasterAtUserBinding extends ViewDataBinding {

    @NonNull
    public final PasterAtUserView atUserView;

    protected PasterAtUserBinding(Object _bindingComponent, View _root, int _localFieldCount, PasterAtUserView atUserView) {
        super(_bindingComponent, _root, _localFieldCount);

        //noinspection ConstantConditions
        this.atUserView = atUserView;
    }
}
