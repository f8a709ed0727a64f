package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_main_tab_square: a root frame that holds the tab's page, with no variables.
 */
public class FragmentMainTabSquareBindingImpl extends SimpleFrameBinding {

    public FragmentMainTabSquareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
