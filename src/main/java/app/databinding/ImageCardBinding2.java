/*
 * Binds a five-slot view tree with a FrameLayout root and passes a container, image, shade image
 * and title to the IconTextBinding superclass; it has no data variables. The constructor maps
 * views through the static id table, clears the root tag, registers the binding and marks
 * everything dirty. executeBindings only resets dirtyFlags, and every flag access is synchronized
 * on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class ImageCardBinding2 extends IconTextBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Slots 1 to 4 come from this table and slot 0 is the root, so mapBindings is asked for 5
        // entries.
        viewIds.put(ViewIds.container, 1);
        viewIds.put(ViewIds.img, 2);
        viewIds.put(ViewIds.title, 3);
        viewIds.put(ViewIds.shade, 4);
    }


    /**
     * All bits set initially; invalidateAll in the constructor replaces this with 1.
     */
    private  long dirtyFlags = -1l;
    
    @NonNull
    private final FrameLayout root;


    public ImageCardBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includedLayouts, viewIds));
    }
    private ImageCardBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass parameters: slot 1 as LinearLayout, slot 2 as
        // NTESImageView2, slot 4 as AppCompatImageView, then slot 3 as ThemeTextView. Slots 3 and
        // 4 are swapped relative to slot order.
        super(bindingComponent, view, 0
            , (LinearLayout) bindings[1]
            , (NTESImageView2) bindings[2]
            , (AppCompatImageView) bindings[4]
            , (ThemeTextView) bindings[3]
            );
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(view);
        // Leaves hasPendingBindings true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and returns true; the value is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // With no bound expressions, clearing the flag is the entire rebind.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
