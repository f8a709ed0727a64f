/*
 * Binding for a layout with a root FrameLayout and one score view. The constructor maps both
 * views, gives the score view to the base class and calls invalidateAll. setVariable routes id 12
 * to setScoreInfo and id 72 to setSelectedState. Both setters only store the value in a field;
 * neither sets a dirty flag nor requests a rebind. executeBindings only resets the flags and
 * writes no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class TopicScoreViewBinding extends ScoreObjectScoreBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the score view in slot 1; slot 0, the root, comes from its binding tag.
        sViewsWithIds.put(ViewIds.objectScoreView, 1);
    }
    @NonNull
    private final android.widget.FrameLayout frameLayout;

    public TopicScoreViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for a two-slot array matching the root and the score view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TopicScoreViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (com.netease.community.biz.topic.view.TopicScoreView) bindings[1]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-rebind bit and replaces the all-ones starting value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 expects a ScoreObjInfoBean, and any other class throws ClassCastException.
        if (12 == variableId) {
            setScoreInfo((com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean) variable);
        }
        else if (72 == variableId) {
            // The cast unboxes a Boolean, so null here throws NullPointerException. Unknown ids
            // fall through and return false.
            setSelectedState((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScoreInfo(@Nullable com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean ScoreInfo) {
        // The value is stored only; no flag changes here.
        this.mScoreInfo = ScoreInfo;
    }
    public void setSelectedState(boolean SelectedState) {
        // Writes the base-class field mScoreVisible.
        this.mScoreVisible = SelectedState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags makes hasPendingBindings return false after the first pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flags: 0x4L requests a full rebind; all bits are set until the first invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
