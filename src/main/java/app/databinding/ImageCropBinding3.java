/*
 * Concrete binding for a crop layout that has no variables and no observed data. It locates seven
 * views, hands six to the CropBinding base and keeps the root LinearLayout for itself.
 * executeBindings only clears the dirty flags, so after construction it never writes anything to
 * the views.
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
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.sdk.editor.img.crop.UCropView;

public class ImageCropBinding3 extends CropBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Each id maps to a slot in the array that mapBindings fills; slot 0, the root, has no
        // entry here.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.cropImg, 1);
        viewIdMap.put(ViewIds.ratioSwitchBtn, 2);
        viewIdMap.put(ViewIds.ratioIcon, 3);
        viewIdMap.put(ViewIds.ratioText, 4);
        viewIdMap.put(ViewIds.optContainer, 5);
        viewIdMap.put(ViewIds.imageList, 6);
    }

    @NonNull
    private final LinearLayout rootContainer;

    private long mDirtyFlags = -1L;

    public ImageCropBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    private ImageCropBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed. Arguments follow the base
        // constructor's order, not slot order: the ratio icon in slot 3 comes before the ratio
        // switch button in slot 2. Slots 5 and 2 are both LinearLayouts, so swapping them would
        // still compile.
        super(bindingComponent, root, 0
                , (UCropView) bindings[1]
                , (RecyclerView) bindings[6]
                , (LinearLayout) bindings[5]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[2]
                , (MyTextView) bindings[4]
        );
        this.rootContainer = (LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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
        // Reports every id as handled without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no field change can ever request a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
