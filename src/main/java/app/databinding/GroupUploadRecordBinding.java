/*
 * Binds a record row whose only view work is tinting an icon. The layout has two view slots, the
 * root and the icon, and the constructor schedules a first pass through invalidateAll. The group
 * id and record info can be set through setters or setVariable, but they are only stored: they set
 * no dirty bit, request no rebind, and executeBindings never reads them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo;

import app.theme.ThemeBindingAdapters;
import app.res.ColorRes2;

public class GroupUploadRecordBinding extends RecordMoreOptBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sparseIntArray = null;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final AppCompatImageView iconImage;
    private long mDirtyFlags;

    public GroupUploadRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root RelativeLayout and slot 1 the icon image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sparseIntArray));
    }

    private GroupUploadRecordBinding(DataBindingComponent bindingComponent, View root, Object[] inputBindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) inputBindings[0];
        this.rootLayout.setTag((Object) null);
        this.iconImage = (AppCompatImageView) inputBindings[1];
        this.iconImage.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int tintColor;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Bit 4 is set only by invalidateAll, so the tint is applied on the first pass and after
        // each full invalidation, never because of a setter.
        if ((dirtyFlags & 4) != 0) {
            tintColor = ColorRes2.bee_Black33;
        } else {
            tintColor = 0;
        }
        if ((dirtyFlags & 4) != 0) {
            // The tint is the fixed resource ColorRes2.bee_Black33.
            ThemeBindingAdapters.setAutoTintColor(this.iconImage, tintColor, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void setGroupRecordInfo(@Nullable GroupUploadRecordInfo groupRecordInfo) {
        // No dirty bit or rebind follows, so storing this value changes no view here.
        this.groupRecordInfo = groupRecordInfo;
    }

    @Override
    public void setGroupId(@Nullable String groupId) {
        this.groupId = groupId;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 21 takes the group id and id 12 the record info, and any other id returns false; a
        // value of the wrong type fails the cast with ClassCastException.
        if (21 == variableId) {
            setGroupId((String) variable);
        } else if (12 != variableId) {
            return false;
        } else {
            setGroupRecordInfo((GroupUploadRecordInfo) variable);
        }
        return true;
    }
}
