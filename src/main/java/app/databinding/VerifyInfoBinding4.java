/*
 * Binds the verify-info screen, made of a cancel/save header, school and work area views, and an
 * included status-view layout whose binding is nested inside this one. The constructor registers
 * the included binding as contained, so invalidation, pending-bind checks, lifecycle owner changes
 * and each bind pass are forwarded to it. Changes reported by the included binding come back
 * through onFieldChange as local field 0. This binding sets no view values itself; its bind pass
 * clears its own flags and then runs the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.res.ViewIds;
import res.AppLayouts;

public class VerifyInfoBinding4 extends SchoolWorkAreaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layout_status_view takes slot 2 and sits inside the view in slot 1; the
        // other five ids fill slots 3 to 7, so 8 slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1
            , new String[] {"layout_status_view"}
            , new int[] {2}
            , new int[] {AppLayouts.layout_status_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.cancel, 3);
        sViewsWithIds.put(ViewIds.title, 4);
        sViewsWithIds.put(ViewIds.save, 5);
        sViewsWithIds.put(ViewIds.biz_verify_info_school, 6);
        sViewsWithIds.put(ViewIds.biz_verify_info_work, 7);
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public VerifyInfoBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VerifyInfoBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed here reserves one observed local field, which is the included binding
        // reported as localFieldId 0.
        super(bindingComponent, root, 1
            , (com.netease.community.verify.view.SchoolAreaView) bindings[6]
            , (com.netease.community.verify.view.WorkAreaView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (IncludedBinding) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Registering the child lets change notifications from it reach onFieldChange below.
        setContainedBinding(this.areaBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes a full refresh reach the included layout.
        areaBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A rebind counts as pending if either this binding or the included one has dirty flags.
        if (areaBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is forwarded so the included binding observes with the same lifecycle.
        areaBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    private boolean onStatusViewChanged(IncludedBinding StatusView, int fieldId) {
        // fieldId 0 means every property of the included binding changed; only that case sets bit
        // 0x1 and reports the change as handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStatusViewChanged((IncludedBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Running the child's bindings in the same pass keeps the included layout in step with
        // this one.
        executeBindingsOn(areaBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
