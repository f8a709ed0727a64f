package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of fragment_main_msg_tab: a root frame that holds the tab's page, with no variables.
 */
public class FragmentMainMsgTabBindingImpl extends SimpleFrameBinding {

    public FragmentMainMsgTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
