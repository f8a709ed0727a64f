/*
 * Binds a ten-slot view tree to the MarkdownPraiseBinding fields and tracks whether a rebind is
 * pending. The public constructor has mapBindings walk the root and fill an array whose slot
 * numbers come from sViewsWithIds, with slot 0 being the root; the private constructor casts those
 * slots into the superclass fields. There are no variables or observed fields, so the dirty flag
 * only records a pending rebind, and executeBindings does nothing but clear it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class AiAnswerItemBinding extends MarkdownPraiseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 9 must stay below the count of 10 given to mapBindings; slot 0 is the root,
        // which has no entry here.
        sViewsWithIds.put(ViewIds.aiAnswerClose, 1);
        sViewsWithIds.put(ViewIds.aiAnswerAvatar, 2);
        sViewsWithIds.put(ViewIds.aiAnswerName, 3);
        sViewsWithIds.put(ViewIds.aiAnswerMarkdown, 4);
        sViewsWithIds.put(ViewIds.aiAnswerContent, 5);
        sViewsWithIds.put(ViewIds.aiAnswerTime, 6);
        sViewsWithIds.put(ViewIds.aiAnswerGeneratedTip, 7);
        sViewsWithIds.put(ViewIds.aiAnswerPraise, 8);
        sViewsWithIds.put(ViewIds.aiAnswerCopy, 9);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout rootLayout;

    public AiAnswerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AiAnswerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not the slot numbers: the first view
        // passed is slot 2 (aiAnswerAvatar) and the second is slot 1 (aiAnswerClose). A mismatched
        // cast would put a view in the wrong field or throw ClassCastException.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.chat.session.basic.view.markdown.MarkDownView) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.biz.praise.view.CommonPraiseView) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            );
        this.rootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        // The root has no id entry, so it is matched through its binding tag, and that tag is
        // cleared once mapping is done.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for a full rebind, and requestRebind schedules executeBindings to
                // clear it.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
