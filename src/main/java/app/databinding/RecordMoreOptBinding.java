/*
 * Abstract binding for a layout that exposes no views as fields and carries two bindable values,
 * an upload record and a group id. Inflation casts the library's result for record_more_opt_comp
 * to this type. Subclasses implement the setters, and the getters read the protected fields, which
 * stay null until assigned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo;
import res.AppLayouts;

public abstract class RecordMoreOptBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected GroupUploadRecordInfo groupRecordInfo;
    @Bindable
    protected String groupId;

    public static @NonNull RecordMoreOptBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull RecordMoreOptBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // The generated class for record_more_opt_comp must extend this type, or the cast throws
        // ClassCastException.
        return (RecordMoreOptBinding) ViewDataBinding.inflateInternal(layoutInflater, AppLayouts.record_more_opt_comp, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * With no view parameters, the constructor only passes the component, root and field count to
     * the library.
     */
    protected RecordMoreOptBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setGroupRecordInfo(@Nullable GroupUploadRecordInfo groupRecordInfo);
    public abstract void setGroupId(@Nullable String groupId);

    /**
     * Returns null if no id has been assigned.
     */
    public @Nullable String getGroupId() {
        return groupId;
    }
    public @Nullable GroupUploadRecordInfo getGroupRecordInfo() {
        return groupRecordInfo;
    }

}
