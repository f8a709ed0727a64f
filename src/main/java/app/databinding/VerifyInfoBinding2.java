/*
 * Concrete binding that finds eight views by id, hands them to VerifyLayoutBinding and keeps the
 * root LinearLayoutCompat itself. It declares no variables and observes no fields, so each binding
 * pass only clears the dirty flag. Its work is wiring the view tree into the superclass's fields
 * at construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.view.VerifyItemView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class VerifyInfoBinding2 extends VerifyLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.cancel, 1);
        viewIdMap.put(ViewIds.title, 2);
        viewIdMap.put(ViewIds.save, 3);
        viewIdMap.put(ViewIds.biz_verify_info_title, 4);
        viewIdMap.put(ViewIds.input_layout, 5);
        viewIdMap.put(ViewIds.edit_view, 6);
        viewIdMap.put(ViewIds.school_country, 7);
        viewIdMap.put(ViewIds.school_area, 8);
    }

    /**
     * All bits are set at first; the constructor's invalidateAll replaces them with 1, and
     * executeBindings clears that to 0.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayoutCompat rootLayout;

    public VerifyInfoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction until the first executeBindings, because invalidateAll
            // leaves the flag at 1.
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }

    private VerifyInfoBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass order, not slot order: 4, 1, 6, 5, 3, 8, 7, 2. For
        // example, school_area (slot 8) is passed before school_country (slot 7), so changing
        // viewIdMap or this list alone would put views in the wrong fields.
        super(bindingComponent, view, 0
            , (MyTextView) bindings[4]
            , (MyTextView) bindings[1]
            , (MyEditText) bindings[6]
            , (LinearLayout) bindings[5]
            , (MyTextView) bindings[3]
            , (VerifyItemView) bindings[8]
            , (VerifyItemView) bindings[7]
            , (MyTextView) bindings[2]
            );
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

}
