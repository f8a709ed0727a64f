/*
 * Holds the layout's single PintuOverviewView as a final field, supplied by a subclass through the
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.edit.image.pintu.PintuOverviewView;

public abstract class PintuOverviewBinding extends ViewDataBinding {

    @NonNull
    public final PintuOverviewView overview;

    protected PintuOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PintuOverviewView overview
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overview = overview;
    }

}
