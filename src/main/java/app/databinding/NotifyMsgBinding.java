/*
 * Maps a notification message layout's views once and hands them to NotifyBindingBase, keeping the
 * root LinearLayout as its own field. It has no variables or observed fields. The dirty bit set at
 * construction is cleared by executeBindings without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class NotifyMsgBinding extends NotifyBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        // Seven ids fill slots 1 to 7 of an 8-entry array. Slot 0, the root layout, is reached
        // through its binding tag.
        viewIdMap = new SparseIntArray();
      viewIdMap.put(ViewIds.top_bar_container, 1);
      viewIdMap.put(ViewIds.closeBtn, 2);
      viewIdMap.put(ViewIds.title, 3);
      viewIdMap.put(ViewIds.notifyAtMsgContainer, 4);
      viewIdMap.put(ViewIds.notifyAtMsg, 5);
      viewIdMap.put(ViewIds.notifyOwnerMsgContainer, 6);
      viewIdMap.put(ViewIds.notifyOwnerMsg, 7);
    }
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * -1 keeps hasPendingBindings true until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1L;

    public NotifyMsgBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }
    private NotifyMsgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two CheckBoxes and three FrameLayouts are passed, and argument position decides which
        // parent field each fills. For example, slot 5 goes second and slot 7 fourth.
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[2]
            , (CheckBox) bindings[5]
            , (FrameLayout) bindings[4]
            , (CheckBox) bindings[7]
            , (FrameLayout) bindings[6]
            , (MyTextView) bindings[3]
            , (FrameLayout) bindings[1]
            );
        // The root is kept here rather than in the parent. Its tag is cleared once mapBindings has
        // read it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Stores nothing and reports any id as set.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
