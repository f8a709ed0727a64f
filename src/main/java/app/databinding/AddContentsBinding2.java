/*
 * Enables the footer text only while the model's hasSelection LiveData holds true. setModel, or a
 * change reported for the observed LiveData, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits under the lock, reads the model again, moves
 * the LiveData observer onto the current LiveData and passes the unboxed value to
 * footerText.setEnabled. The other views are looked up once and handed to the parent class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;


import com.netease.community.biz.collection.addcontents.AddContentsViewModel;
import app.res.ViewIds;

public class AddContentsBinding2 extends AddContentsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the array that mapBindings fills. Slots 0 and 1 are not listed
        // here, so mapBindings finds those two views by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.cancel, 2);
        sViewsWithIds.put(ViewIds.topBarTitle, 3);
        sViewsWithIds.put(ViewIds.tabLayout, 4);
        sViewsWithIds.put(ViewIds.contentListPager, 5);
    }

    public AddContentsBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots in all: 0 and 1 come from tags, and 2 to 5 come from the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AddContentsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. That one slot holds the hasSelection
        // LiveData that executeBindings registers.
        super(bindingComponent, root, 1
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0]
            , (com.netease.community.biz.home.TopTabLayout) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            );
        // Once a view has been located, its binding tag is cleared so the view no longer carries
        // the layout marker.
        this.footerText.setTag(null);
        this.bottomLayout.setTag(null);
        setRootTag(root);
        // Marks the layout dirty, so the first pass sets footerText's enabled state even if no
        // model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 lies inside the 0x7 mask, so the next
                // executeBindings runs the whole expression.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a setter, a LiveData change or invalidateAll happened after
            // the last executeBindings cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 88 is accepted. Any other id leaves the binding as it is and returns
        // false.
        if (88 == variableId) {
            setModel((AddContentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable AddContentsViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // The OR keeps bits that are already pending. For example, a LiveData change that set
            // 0x1 survives a model swap, giving 0x1 | 0x2 = 0x3.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only observed field, which matches the count of 1 given to
                // the parent. Any other field id reports no change.
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(MutableLiveData<Boolean> LiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Sets bit 0x1. Returning true tells the base class that this change needs
                        // a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and resetting the flags under one lock means a change that
            // arrives during binding sets fresh bits and schedules another pass, rather than being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> modelHasSelectionLiveData = null;
        boolean modelHasSelectionLiveDataGetValueUnboxed1 = false;
        Boolean modelHasSelectionLiveDataGetValue = null;
        com.netease.community.biz.collection.addcontents.AddContentsViewModel model = mModel;

        // 0x7 covers all three flags, so a change to any of them runs the expression again.
        if ((dirtyFlags & 0x7L) != 0) {


                if (model != null) {
                    // read model.hasSelectionLiveData
                    modelHasSelectionLiveData = model.getHasSelectionLiveData();
                }
                // This runs even when the model is null, so the observer leaves any old LiveData.
                // A null argument leaves slot 0 with nothing observed.
                updateLiveDataRegistration(0, modelHasSelectionLiveData);


                if (modelHasSelectionLiveData != null) {
                    // read model.hasSelectionLiveData.getValue()
                    modelHasSelectionLiveDataGetValue = modelHasSelectionLiveData.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(model.hasSelectionLiveData.getValue())
                modelHasSelectionLiveDataGetValueUnboxed1 = androidx.databinding.ViewDataBinding.safeUnbox(modelHasSelectionLiveDataGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model, a null LiveData and a null value all unbox to false, so footerText is
            // disabled in each of those cases.
            this.footerText.setEnabled(modelHasSelectionLiveDataGetValueUnboxed1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.hasSelectionLiveData
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
