/*
 * Binds a profile tab layout to a view model. The model exposes three LiveData strings, shown in a
 * name view, a title view and a count view. The root's background is also set to a theme color.
 * setProfile and the three LiveData observers each set their own bit in mDirtyFlags and request a
 * rebind. executeBindings then snapshots the bits and re-reads only the values whose masks match.
 * Each LiveData occupies a fixed local field slot (0 to 2), and that slot links
 * updateLiveDataRegistration to the handlers in onFieldChange.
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
import app.theme.ThemeBindingAdapters;
import app.res.ColorRes2;

public class FavoriteProfileTabBinding extends FavoriteProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only views found by id are listed here, in slots 4 to 6. Slots 1 to 3 are filled by
        // mapBindings from the views' binding tags, and the constructor clears those tags
        // afterwards.
        sViewsWithIds.put(ViewIds.empty_view_stub, 4);
        sViewsWithIds.put(ViewIds.content_layout, 5);
        sViewsWithIds.put(ViewIds.fav_tab_fragment, 6);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FavoriteProfileTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 slots are the root (0), the three bound text views (1 to 3) and the three id views
        // (4 to 6).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FavoriteProfileTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed fields: the LiveData slots 0, 1 and 2 used in
        // executeBindings.
        super(bindingComponent, root, 3
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (com.netease.newsreader.common.base.stragety.emptyview.CommonStateView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.nameView.setTag(null);
        this.countView.setTag(null);
        this.titleView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings. For example, 0x10 & 0x19 is
                // non-zero, so a full invalidate re-reads all three labels and also sets the
                // background.
                mDirtyFlags = 0x10L;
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
        // 88 is the variable id handled here. Any other id leaves the binding unchanged and
        // returns false.
        if (88 == variableId) {
            setProfile((com.netease.newsreader.common.biz.favorite.profiletab.FavoriteTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfile(@Nullable com.netease.newsreader.common.biz.favorite.profiletab.FavoriteTabViewModel Profile) {
        this.favoriteProfile = Profile;
        synchronized(this) {
            // Bit 0x8 appears in the masks 0x19, 0x1a and 0x1c. A new profile therefore re-fetches
            // all three LiveData objects and moves their observers to the new model.
            mDirtyFlags |= 0x8L;
        }
        // Notifies property 88 before requesting the rebind, so listeners on the binding learn of
        // the new profile even though the views update later.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateLiveDataRegistration. Slot 0 is the
        // collection label, slot 1 the topic label and slot 2 the note label. A change to any
        // other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onSubtitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onCountChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> NameLiveData, int fieldId) {
        switch (fieldId) {
            // Field id 0 reports that the whole LiveData changed. Setting bit 0x1 and returning
            // true makes the base class schedule a rebind for the name view alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> SubtitleLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 is in mask 0x1a only, so a topic label change re-reads and
                        // re-sets just the title view.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCountChanged(androidx.lifecycle.MutableLiveData<java.lang.String> CountLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 is in mask 0x1c only, so a note label change re-reads and
                        // re-sets just the count view.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits and is applied by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.newsreader.common.biz.favorite.profiletab.FavoriteTabViewModel profile = this.favoriteProfile;
        int mboundView0AndroidColorFFFFFFF = 0;
        java.lang.String profileCountLiveDataValue = null;
        androidx.lifecycle.LiveData<java.lang.String> profileCountLiveData = null;
        androidx.lifecycle.LiveData<java.lang.String> profileSubtitleLiveData = null;
        java.lang.String profileNameLiveDataValue = null;
        java.lang.String profileSubtitleLiveDataValue = null;
        androidx.lifecycle.LiveData<java.lang.String> profileNameLiveData = null;

        if ((dirtyFlags & 0x10L) != 0) {



                mboundView0AndroidColorFFFFFFF = ColorRes2.bee_BG_FF;
        }
        // 0x19 is 0x10, 0x08 and 0x01 combined. For example, if only the topic label changed,
        // dirtyFlags is 0x2. Then 0x2 & 0x19 is 0, this block is skipped, and only the 0x1a blocks
        // run.
        if ((dirtyFlags & 0x19L) != 0) {


                if (profile != null) {
                    profileNameLiveData = profile.getCollectionLabel();
                }
                // Runs even when the LiveData is null. Switching to a null profile therefore drops
                // the observer held in slot 0.
                updateLiveDataRegistration(0, profileNameLiveData);


                if (profileNameLiveData != null) {
                    profileNameLiveDataValue = profileNameLiveData.getValue();
                }
        }
        // 0x1a combines invalidate all, profile and the topic label bit.
        if ((dirtyFlags & 0x1aL) != 0) {


                if (profile != null) {
                    profileSubtitleLiveData = profile.getTopicLabel();
                }
                updateLiveDataRegistration(1, profileSubtitleLiveData);


                if (profileSubtitleLiveData != null) {
                    profileSubtitleLiveDataValue = profileSubtitleLiveData.getValue();
                }
        }
        // 0x1c combines invalidate all, profile and the note label bit.
        if ((dirtyFlags & 0x1cL) != 0) {


                if (profile != null) {
                    profileCountLiveData = profile.getNoteLabel();
                }
                updateLiveDataRegistration(2, profileCountLiveData);


                if (profileCountLiveData != null) {
                    profileCountLiveDataValue = profileCountLiveData.getValue();
                }
        }
        // Each setter uses the same mask as the block that filled its local. A view is never
        // written with a local that was left null because its value was not re-read in this pass.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, profileNameLiveDataValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, profileCountLiveDataValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, profileSubtitleLiveDataValue);
        }
        // Same mask as the color block above, so the local holds ColorRes2.bee_BG_FF and never its
        // default of 0.
        if ((dirtyFlags & 0x10L) != 0) {

            ThemeBindingAdapters.setAutoBackgroundColor(this.mboundView0, mboundView0AndroidColorFFFFFFF);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profile collection label
        flag 1 (0x2L): profile topic label
        flag 2 (0x4L): profile note label
        flag 3 (0x8L): profile
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
