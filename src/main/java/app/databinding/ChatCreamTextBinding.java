/*
 * Binds a layout whose LinearLayout root holds one text view and an included base-item layout that
 * has its own nested binding. mapBindings builds that nested binding from sIncludes and places it
 * in slot 1. The constructor registers it as contained. Each rebind, pending check, invalidation
 * and lifecycle-owner change is then passed on to the nested binding after this binding handles
 * its own dirty flag. This binding itself binds no values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyTextView;
import res.AppLayouts;

public class ChatCreamTextBinding extends TextOnlyBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Declares that the view in slot 0, the root, holds one include. That include's binding
        // lands in slot 1 and is inflated from chat_cream_base_item_layout. The size 3 matches the
        // slot count given to mapBindings.
        sIncludes.setIncludes(0,
                new String[]{"chat_cream_base_item_layout"},
                new int[]{1},
                new int[]{AppLayouts.chat_cream_base_item_layout});
        sViewsWithIds = new SparseIntArray();
        // The text view is the only id-mapped view and takes slot 2.
        sViewsWithIds.put(ViewIds.cream_text_holder_text, 2);
    }

    @Nullable
    private final app.databinding.ItemBaseBinding mChatCreamBaseItem;
    @NonNull
    private final LinearLayout mRootView;
    private long mDirtyFlags = -1;

    public ChatCreamTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // 递归调用当前绑定的子View和依赖View(无论是否有改变均调用, 否则内部到不了数据改变的地步)
        executeBindingsOn(mChatCreamBaseItem);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, so this binding is not
        // settled until its child is.
        if (mChatCreamBaseItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Invalidating the child first means the rebind requested next re-runs the child's
        // bindings as well.
        mChatCreamBaseItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner); // 保存owner到父类
        mChatCreamBaseItem.setLifecycleOwner(lifecycleOwner); // chain到其他组件
    }


    private ChatCreamTextBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , (MyTextView) bindings[2]
        );
        this.mChatCreamBaseItem = (app.databinding.ItemBaseBinding) bindings[1];
        // Registers the include as a child so that it routes its rebind requests through this
        // binding. This must happen before invalidateAll, which calls into the field.
        setContainedBinding(this.mChatCreamBaseItem);
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
