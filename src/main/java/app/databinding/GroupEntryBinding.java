/*
 * Binds a group entry row: two LinearLayout halves plus bindable group data, created from the
 * im_group_entry_item_comp layout through the static inflate methods. The three-argument inflate
 * supplies the default binding component and delegates to the deprecated four-argument form, which
 * does the actual inflation and cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.scoreobj.bean.GroupInfo;
import res.AppLayouts;

public abstract class GroupEntryBinding extends ViewDataBinding {

    @Bindable
    protected GroupInfo groupInfo;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final LinearLayout rightLayout;

    @Bindable
    protected boolean expanded;

    @Bindable
    protected boolean selected;

    protected GroupEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout leftLayout, LinearLayout rightLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    @NonNull
    public static GroupEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GroupEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GroupEntryBinding>inflateInternal(inflater, AppLayouts.im_group_entry_item_comp, root, attachToRoot, component);
    }

    /**
     * Subclasses implement this. Because groupInfo is protected, code outside this package and its
     * subclasses can set it only through this method, and null is accepted.
     */
    public abstract void setGroupInfo(@Nullable GroupInfo groupInfo);

}
