/*
 * Wraps a layout whose only referenced view is a SettingGroupOneChoiceView, which the constructor
 * stores in the final choiceGroup field for callers to use directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SettingGroupBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.community.view.SettingGroupOneChoiceView choiceGroup;

    protected SettingGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  com.netease.community.view.SettingGroupOneChoiceView choiceGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.choiceGroup = choiceGroup;
    }
}
