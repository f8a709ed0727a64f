/*
 * Holds the cancel button, background view and menu container of a button-bar layout in final
 * fields, so callers reach them directly instead of searching the view tree. A subclass finds the
 * views and passes them to the constructor, while ViewDataBinding keeps the binding state.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.ThemeView;

public abstract class ButtonBarBinding extends ViewDataBinding {
    @NonNull
    public final LoadingButton cancelButton;
    @NonNull
    public final ThemeView backgroundView;
    @NonNull
    public final LinearLayout menuContainer;
    protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LoadingButton cancelButton, ThemeView backgroundView, LinearLayout menuContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.backgroundView = backgroundView;
        this.menuContainer = menuContainer;
    }

}
