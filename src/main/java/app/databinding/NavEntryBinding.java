/*
 * Holds the views of a navigation entry row and passes them to IncludedBinding: an icon, a tip
 * text, a go text and a right icon inside a LinearLayout root. No variable or expression is bound,
 * so the binding cycle only clears its flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class NavEntryBinding extends IncludedBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.icon, 1);
        viewIds.put(ViewIds.tip, 2);
        viewIds.put(ViewIds.go, 3);
        viewIds.put(ViewIds.right_icon, 4);
    }

    private long dirtyFlags = -1L;

    public NavEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots: the root at index 0 and the four mapped ids at 1 to 4.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private NavEntryBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The arguments follow the base constructor's order: root (0), go (3), icon (1), right
        // icon (4), tip (2). The root's tag is then cleared through the base field root.
        super(bindingComponent, view, 0, (LinearLayout) bindings[0] , (MyTextView) bindings[3] , (ImageView) bindings[1] , (ImageView) bindings[4] , (MyTextView) bindings[2] );
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
