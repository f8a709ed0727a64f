/*
 * Binds an editing layout of ten fixed views under a LinearLayoutCompat root, with no data
 * variables. mapBindings fills an 11-slot array, and the constructor hands slots 1 to 10 to the
 * superclass in that class's parameter order. It then clears the root tag, stores this binding on
 * the root and requests a rebind, which only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class AiRefineEditBinding extends ImageTextEditBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // The value for each id is its slot in the mapBindings array; slots must stay unique and
        // below the 11 passed as the array size, or views would collide or not fit.
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.cancel, 1);
        viewIds.put(ViewIds.title, 2);
        viewIds.put(ViewIds.save, 3);
        viewIds.put(ViewIds.tip, 4);
        viewIds.put(ViewIds.edit, 5);
        viewIds.put(ViewIds.aiRefineBtn, 6);
        viewIds.put(ViewIds.anotherBtn, 7);
        viewIds.put(ViewIds.retractBtn, 8);
        viewIds.put(ViewIds.refineLoading, 9);
        viewIds.put(ViewIds.numTip, 10);
    }

    @NonNull
    private final LinearLayoutCompat rootLayout;

    private long dirtyFlags = -1;

    public AiRefineEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    private AiRefineEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: ViewIds.aiRefineBtn
        // maps to slot 6, so bindings[6] goes first, then anotherBtn's slot 7 and cancel's slot 1.
        super(bindingComponent, root, 0
                , (MyTextView) bindings[6]
                , (ImageTextView) bindings[7]
                , (MyTextView) bindings[1]
                , (MyEditText) bindings[5]
                , (MyTextView) bindings[10]
                , (MyTextView) bindings[9]
                , (ImageTextView) bindings[8]
                , (LoadingButton) bindings[3]
                , (MyTextView) bindings[4]
                , (MyTextView) bindings[2]
        );

        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings zeroes
            // it; the field starts at -1, so it is already nonzero before this runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean bVariableSet = true;
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
