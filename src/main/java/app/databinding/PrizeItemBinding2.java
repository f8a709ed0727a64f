/*
 * Binds a prize row rooted in a FrameLayout. mapBindings fills seven slots, and slots 1 to 6,
 * found by view id, are cast and passed to the superclass in its parameter order. So the delBtn
 * view from slot 5 comes first and the prizeImage view from slot 1 comes fifth. There are no
 * variables or binding expressions; invalidateAll raises the dirty flag and executeBindings only
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class PrizeItemBinding2 extends CompanyInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The constructor below indexes the array by these slot numbers, so renumbering an entry
        // here requires the same change to the casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.prizeImage, 1);
        sViewsWithIds.put(ViewIds.prizeName, 2);
        sViewsWithIds.put(ViewIds.prizeCount, 3);
        sViewsWithIds.put(ViewIds.editBtn, 4);
        sViewsWithIds.put(ViewIds.delBtn, 5);
        sViewsWithIds.put(ViewIds.divider, 6);
    }
    @NonNull
    private final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;

    public PrizeItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PrizeItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A slot that holds a widget of another type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[5]
            , (ThemeView) bindings[6]
            , (MyTextView) bindings[4]
            , (MyTextView) bindings[3]
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[2]
            );
        // Slot 0 is the FrameLayout root, which is stored privately rather than passed to the
        // superclass.
        this.rootLayout = (FrameLayout) bindings[0];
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
