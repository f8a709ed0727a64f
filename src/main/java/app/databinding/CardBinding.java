/*
 * Binds an eight-slot view tree whose root is a FrameLayout and hands its seven child views to the
 * ImageCardBinding superclass, with no data variables of its own. The constructor maps the
 * inflated views into an array through the static id table, marks the binding dirty and asks for a
 * rebind. executeBindings later only clears the dirty flag, because nothing is bound. dirtyFlags
 * is the only mutable state, and each access to it holds the binding's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

import app.res.ViewIds;

public class CardBinding extends ImageCardBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    static {
        includedLayouts = null;
        // Each view id maps to its slot in the bindings array. Slot 0 is reserved for the root, so
        // numbering runs from 1 to 7, one below the size 8 passed to mapBindings.
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.container, 1);
        viewIds.put(ViewIds.title_icon, 2);
        viewIds.put(ViewIds.title, 3);
        viewIds.put(ViewIds.img_container, 4);
        viewIds.put(ViewIds.img, 5);
        viewIds.put(ViewIds.desc, 6);
        viewIds.put(ViewIds.more, 7);
    }


    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 1 before any
     * rebind runs.
     */
    private  long dirtyFlags = -1l;
    
    @NonNull
    private final FrameLayout root;


    public CardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, includedLayouts, viewIds));
    }
    private CardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are passed in the superclass parameter order (1, 6, 5, 4, 7, 3, 2), not in slot
        // order. Changing either the id table or this list means rechecking every index and cast.
        super(bindingComponent, view, 0
            , (LinearLayout) bindings[1]
            , (MyTextView) bindings[6]
            , (RatioByWidthImageView) bindings[5]
            , (CardView) bindings[4]
            , (MyTextView) bindings[7]
            , (MyTextView) bindings[3]
            , (NTESImageView2) bindings[2]
            );
        this.root = (FrameLayout) bindings[0];
        // Clears the root's tag once its slot has been filled. setRootTag then stores this binding
        // on the view so the library can find it again.
        this.root.setTag(null);
        setRootTag(view);
        // Keeps hasPendingBindings true until the first executeBindings clears the flag.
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
        // Reports success for any variable id without storing the value; no field here keeps one.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // Zeroing under the lock makes hasPendingBindings return false until the next
        // invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
