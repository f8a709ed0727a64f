package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_main_tab_pc: a root frame that holds the tab's page, with no variables.
 */
public class FragmentMainTabPcBindingImpl extends SimpleFrameBinding {

    public FragmentMainTabPcBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
