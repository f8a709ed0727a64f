/*
 * Binds a voice preview layout whose root is a themed relative layout holding a voice player, a
 * preview button and a color view, none with expressions. One mapBindings pass fills four slots,
 * all handed to the superclass. invalidateAll queues a pass that only clears bit 0 of the dirty
 * flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class VoicePreviewBinding extends PublishVoicePreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 come from ids; slot 0 is the root, found by its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.voiceView, 1);
        sViewsWithIds.put(ViewIds.previewBtn, 2);
        sViewsWithIds.put(ViewIds.selectColorView, 3);
    }

    public VoicePreviewBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Four slots: the root plus three id-mapped views.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private VoicePreviewBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Superclass order is preview button, root layout, color view, voice player, which is
        // slots 2, 0, 3 and 1.
        super(_bindingComponent, _root, 0
            , (com.netease.newsreader.common.base.view.ThemeTextView) _bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeRelativeLayout) _bindings[0]
            , (com.netease.newsreader.common.base.view.ThemeView) _bindings[3]
            , (com.netease.community.biz.reader.detail.views.VoicePlayComp) _bindings[1]
            );
        // buttonLayout is the root passed from slot 0, so its tag is cleared after super assigns
        // it.
        this.buttonLayout.setTag(null);
        setRootTag(_root);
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

    /**
     * Every variable id returns true and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default: 
                return false;
        }
    }

    /**
     * The pass changes no view; resetting the flags is all it does.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
