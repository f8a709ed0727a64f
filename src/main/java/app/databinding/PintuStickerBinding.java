/*
 * Connects a layout holding an image view and a frame layout to the fields of its superclass, and
 * accepts a template object through setVariable or setTemplate. The public constructor maps three
 * slots from the root. The private constructor casts slots 2 and 1 into the superclass fields,
 * keeps slot 0 as the root frame and schedules a full rebind. executeBindings evaluates nothing
 * and only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class PintuStickerBinding extends PintuTemplateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so these two ids take slots 1 and 2, giving the three slots passed
        // to mapBindings.
        sViewsWithIds.put(ViewIds.stickerIcon, 1);
        sViewsWithIds.put(ViewIds.liveIconLayout, 2);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public PintuStickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PintuStickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind here, and no setter in this class sets any other
                // bit.
                mDirtyFlags = 0x2L;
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
        // Only id 12 is accepted, and any other id returns false. The value is cast to
        // PintuTemplateData, so a different type under that id throws ClassCastException, while
        // null passes through.
        if (12 == variableId) {
            setTemplate((com.netease.community.modules.edit.image.pintu.PintuTemplateData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTemplate(@Nullable com.netease.community.modules.edit.image.pintu.PintuTemplateData Template) {
        // Only stores the reference; it sets no dirty bit and requests no rebind.
        this.template = Template;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
