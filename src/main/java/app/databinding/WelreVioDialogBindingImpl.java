/*
 * setWelreVio stores the view model, sets bit 0x2 and schedules a rebind, and invalidateAll sets
 * 0x4. A change in the observed title LiveData reaches onFieldChange through slot 0 and sets 0x1.
 * executeBindings reads the flags, registers slot 0 to the model's current title LiveData and sets
 * countText from that value. Because registration is redone on each pass, switching models moves
 * observation from the old title to the new one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

/**
 * Binds the text and visibility of countText to the title LiveData of the welreVio view model.
 */
public class WelreVioDialogBindingImpl extends WelreVioBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 7 come by id, slot 1 (countText) comes through its binding tag and slot 0 is
        // the root, so 8 slots are mapped.
        sViewsWithIds.put(ViewIds.cancel, 2);
        sViewsWithIds.put(ViewIds.rootLayout, 3);
        sViewsWithIds.put(ViewIds.listView, 4);
        sViewsWithIds.put(ViewIds.deadLineView, 5);
        sViewsWithIds.put(ViewIds.bizConfirmBtn, 6);
        sViewsWithIds.put(ViewIds.recommentRewardBottomText, 7);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeLinearLayout mRootLayout;

    public WelreVioDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WelreVioDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-field slot, index 0, which holds the title LiveData below.
        super(bindingComponent, root, 1
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.countText.setTag(null);
        this.mRootLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone still matches the 0x7 mask, so the first pass reads the title even
                // before any model is set.
                mDirtyFlags = 0x4L;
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
        // 88 is the id for welreVio. Any other id returns false.
        if (88 == variableId) {
            // The cast throws ClassCastException for a value of another type, while null is
            // accepted and clears the model.
            setWelreVio((com.netease.community.modules.publishnew.welrevio.WelreVioListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWelreVio(@Nullable com.netease.community.modules.publishnew.welrevio.WelreVioListViewModel WelreVio) {
        this.mWelreVio = WelreVio;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 88 is announced before the rebind is queued, so listeners run before
        // countText changes.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onDataChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the title dirty. Returning true lets the base class schedule a rebind,
     * and any other id is ignored.
     */
    private boolean onDataChanged(androidx.lifecycle.MutableLiveData<java.lang.String> welreVioTitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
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
            // Taking and zeroing the flags under the lock keeps bits set meanwhile for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.community.modules.publishnew.welrevio.WelreVioListViewModel welreVio = this.mWelreVio;
        int welreVioTitleGetValueStringIsEmptyAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        java.lang.String welreVioTitleGetValue = null;
        boolean stringIsEmpty = false;
        androidx.lifecycle.LiveData<java.lang.String> welreVioTitle = null;

        // A new welreVio, a new title value or a full rebind all re-read the title, so countText
        // always follows the current LiveData.
        if ((dirtyFlags & 0x7L) != 0) {




                // With a null model welreVioTitle stays null, so the registration below drops any
                // earlier observation.
                if (welreVio != null) {
                    // read welreVio.getTitle()
                    welreVioTitle = welreVio.getTitle();
                }
                // Registering before reading the value ties slot 0 to the LiveData now in use, so
                // a later change to it sets 0x1 through onDataChanged.
                updateLiveDataRegistration(0, welreVioTitle);


                // Example: a value of null or the empty string makes isEmpty true and the
                // visibility View.GONE, while "abc" gives View.VISIBLE.
                if (welreVioTitle != null) {
                    // read welreVio.getTitle().getValue()
                    welreVioTitleGetValue = welreVioTitle.getValue();
                }


                // read TextUtils.isEmpty(welreVio.getTitle().getValue())
                stringIsEmpty = android.text.TextUtils.isEmpty(welreVioTitleGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(stringIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read TextUtils.isEmpty(welreVio.getTitle().getValue()) ? View.GONE : View.VISIBLE
                welreVioTitleGetValueStringIsEmptyAndroidViewViewGONEAndroidViewViewVISIBLE = ((stringIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // The text is set even when empty, so a hidden countText keeps no stale title when it
            // reappears.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, welreVioTitleGetValue);
            this.countText.setVisibility(welreVioTitleGetValueStringIsEmptyAndroidViewViewGONEAndroidViewViewVISIBLE);
        }
    }
    // dirty flag: 0x1 title changed, 0x2 welreVio changed, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
