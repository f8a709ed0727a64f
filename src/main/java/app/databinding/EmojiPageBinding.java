/*
 * Binds a page layout whose relative-layout root holds a list, an upload area with an image and a
 * text view, a progress animation view and a view stub. The public constructor maps the inflated
 * tree into a seven-slot array, and the private one casts each slot into the parent binding's
 * fields. No variables or observed fields exist, so a rebind only clears the dirty flag. Once the
 * stub has been inflated with its own binding, the rebind also runs that binding's pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class EmojiPageBinding extends LottieListBinding {
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then narrows it to 0x1,
     * the only bit this binding uses.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Each view id is mapped to its slot in the bindings array; slot 0 is left for the root
        // view.
        viewIdMap.put(ViewIds.emoji_page_recycleview, 1);
        viewIdMap.put(ViewIds.upload_container, 2);
        viewIdMap.put(ViewIds.emoji_custom_page_upload, 3);
        viewIdMap.put(ViewIds.emoji_custom_page_upload_text, 4);
        viewIdMap.put(ViewIds.progress, 5);
        viewIdMap.put(ViewIds.error_view_stub, 6);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public EmojiPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root plus the six ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                                                                root,
                                                                7,
                                                                includedLayouts,
                                                                viewIdMap));
    }
    private EmojiPageBinding(DataBindingComponent bindingComponent,
                             View root,
                             Object[] bindings) {
        super(bindingComponent,
              root,
              0,
              (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3],
              (com.netease.newsreader.common.base.view.MyTextView) bindings[4],
              (androidx.recyclerview.widget.RecyclerView) bindings[1],
              new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6]),
              (com.netease.newsreader.common.base.view.NTESLottieView) bindings[5],
              (android.widget.LinearLayout) bindings[2]
        );
        // Links the stub proxy back to this binding so that a layout inflated into the stub later
        // is attached to it.
        this.viewStub.setContainingBinding(this);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared first so that setRootTag can then store this binding on the
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks everything stale; requestRebind then schedules executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The stub's binding is null until the stub has been inflated, so before that there is
        // nothing extra to refresh.
        if (this.viewStub.getBinding() != null) {
            executeBindingsOn(this.viewStub.getBinding());
        }
    }
}
