/*
 * Binds a seventeen-slot crop-editor view tree whose root is a LinearLayout and hands its sixteen
 * child views to the CropImageBinding superclass; it has no data variables. The constructor maps
 * views through the static id table, clears the root's tag, registers the binding on the view and
 * schedules a rebind. executeBindings only clears the dirty flag, so each later invalidateAll call
 * just repeats that cycle. dirtyFlags is read and written only under the binding's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.sdk.editor.img.crop.UCropView;

import app.res.ViewIds;

public class CropEditorBinding extends CropImageBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;
    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Slots 1 to 16 come from this table and slot 0 is the root, giving the 17 entries
        // requested from mapBindings. Adding a view means raising that count as well.
        viewIds.put(ViewIds.previewContainer, 1);
        viewIds.put(ViewIds.playerContainer, 2);
        viewIds.put(ViewIds.cropImg, 3);
        viewIds.put(ViewIds.ratioSwitchBtn, 4);
        viewIds.put(ViewIds.ratioIcon, 5);
        viewIds.put(ViewIds.ratioText, 6);
        viewIds.put(ViewIds.ratioSwitchGuide, 7);
        viewIds.put(ViewIds.optContainer, 8);
        viewIds.put(ViewIds.includeContainer, 9);
        viewIds.put(ViewIds.includeBtn, 10);
        viewIds.put(ViewIds.includeImgContainer, 11);
        viewIds.put(ViewIds.includeImg, 12);
        viewIds.put(ViewIds.removeContainer, 13);
        viewIds.put(ViewIds.includeImgRemove, 14);
        viewIds.put(ViewIds.frameContainer, 15);
        viewIds.put(ViewIds.dragBtn, 16);
    }


    /**
     * All bits set at first; invalidateAll in the constructor replaces this with 1.
     */
    private  long dirtyFlags = -1l;
    
    @NonNull
    private final LinearLayout rootLayout;


    public CropEditorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 17, includedLayouts, viewIds));
    }
    private CropEditorBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order here (3, 16, 15, 10, 9, 12, 11, 14, 8, 2, 1, 5, 4, 7, 6, 13) follows the
        // superclass parameters. Each cast must match the view type at that slot, or construction
        // fails with a ClassCastException.
        super(bindingComponent, view, 0
            , (UCropView) bindings[3]
            , (NTESImageView2) bindings[16]
            , (LinearLayout) bindings[15]
            , (NTESImageView2) bindings[10]
            , (RelativeLayout) bindings[9]
            , (NTESImageView2) bindings[12]
            , (RelativeLayout) bindings[11]
            , (NTESImageView2) bindings[14]
            , (LinearLayout) bindings[8]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[5]
            , (LinearLayout) bindings[4]
            , (ThemeTextView) bindings[7]
            , (MyTextView) bindings[6]
            , (RelativeLayout) bindings[13]
            );
        // Slot 0 is the root. Its tag is cleared once mapped, and setRootTag links this binding to
        // the view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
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
        // Any variable id is accepted and the value is dropped; nothing in this class stores it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields (the local field count passed up is 0), so no change is
        // ever handled.
        return false;
    }



    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind, since no expressions are bound.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
