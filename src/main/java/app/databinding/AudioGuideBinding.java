/*
 * Binds a layout whose FrameLayout root holds a ViewStub and a static panel view, and exposes the
 * stub through a ViewStubProxy. The layout declares no variables, so the only work at bind time is
 * to pass a rebind on to the stub's own binding once the stub has been inflated. The constructor
 * maps the views into three slots, links the proxy to this binding, then calls invalidateAll so
 * that the first rebind pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import app.res.ViewIds;

public class AudioGuideBinding extends AudioRecordBinding {

    /**
     * Always null, because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to binding slots: the stub goes to slot 1 and the panel to slot 2, while the
     * root at slot 0 is found without an id.
     */
    @Nullable
    private static final SparseIntArray viewIds;

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Bit set of pending changes; -1 marks everything dirty until the constructor's invalidateAll
     * narrows it to 0x1, the only bit this class uses.
     */
    private long dirtyFlags = -1L;

    public AudioGuideBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The count 3 sizes the slot array: index 0 is the root, 1 the stub and 2 the panel.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                includedLayouts, viewIds));
    }

    private AudioGuideBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.community.modules.publishnew.audio.AudioRecordStaticPanel) bindings[2]
            , new ViewStubProxy((android.view.ViewStub) bindings[1])
            );
        // Makes this binding the containing binding of whatever binding the stub creates when it
        // inflates.
        this.audioPanelStub.setContainingBinding(this);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's binding tag once the view has been captured in slot 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of dirtyFlags happens under this lock.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means a rebind is still due.
            if (dirtyFlags != 0) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before the work means a change flagged during the pass schedules a new
            // rebind instead of being lost.
            this.dirtyFlags = 0;
        }
        // the stub's binding only exists once the stub has been inflated
        if (this.audioPanelStub.getBinding() != null) {
            // Runs the inflated layout's pending bindings in step with this one.
            executeBindingsOn(this.audioPanelStub.getBinding());
        }
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.guideViewStub, 1);
        viewIds.put(ViewIds.audioStaticLayout, 2);
    }
}
