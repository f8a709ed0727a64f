/*
 * Binds one home header indicator row. The left icon and text come from a NavTab section. The left
 * text size depends on whether the item reports the tab at position count as selected. The right
 * icon and text come from the item's message indicator pair. setItem, setSection and setCount, or
 * setVariable, each set a dirty bit and request a rebind. The two LiveData objects the item
 * returns are registered in local slots 0 and 1, so their changes set bits 0x1 and 0x2 through
 * onFieldChange. executeBindings copies and clears the flags under lock, then refreshes only the
 * views whose dependency mask intersects them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding3.ViewBindingAdapters;
import app.res.ViewIds;

import com.netease.community.biz.home.HomeTabViewModel;
import com.netease.community.biz.home.IndicatorType;
import com.netease.community.biz.home.NavTab;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import kotlin.Pair;

public class RankIndicatorBinding extends HomeHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds =new SparseIntArray();
    static {
        // Only two views have ids. Slots 1 to 4 and the root at slot 0 are found by binding tags,
        // which is why those tags are cleared after mapping.
        sViewsWithIds.put(ViewIds.container , 5);
        sViewsWithIds.put(ViewIds.layout_space , 6);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1;
    public RankIndicatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root, four tagged views and the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RankIndicatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves the two LiveData slots used in executeBindings.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[5]
            , (View) bindings[6]
            , (ThemeImageView) bindings[1]
            , (ThemeTextView) bindings[2]
            , (ThemeImageView) bindings[3]
            , (ThemeTextView) bindings[4]
            );
        // The root RelativeLayout at slot 0 is kept privately because the parent constructor has
        // no parameter for it.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.leftIcon.setTag(null);
        this.leftText.setTag(null);
        this.rightIcon.setTag(null);
        this.rightText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 belongs to no variable, but every mask in executeBindings includes it, so a
                // full invalidate refreshes all views.
                mDirtyFlags = 0x20L;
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
        // Uses the same ids the setters pass to notifyPropertyChanged. Unknown ids return false so
        // the caller can tell the variable was not accepted.
        if (90 == variableId) {
            setItem((HomeTabViewModel) variable);
        }
        else if (79 == variableId) {
            setSection((NavTab) variable);
        }
        else if (34 == variableId) {
            setCount((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable HomeTabViewModel Item) {
        this.item = Item;
        synchronized(this) {
            // 0x4 is part of masks 0x35 and 0x36, so a new item re-fetches both LiveData objects
            // and updates the label size and the right-hand views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(90);
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable Integer Count) {
        this.count = Count;
        synchronized(this) {
            // A changed count also sets bits in masks 0x35 and 0x36, because count is the argument
            // passed to both item lookups.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public void setSection(@Nullable NavTab Section) {
        this.section = Section;
        synchronized(this) {
            // Section bit 0x8 falls only in mask 0x28, so setSection alone refreshes just the left
            // icon and text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the selection LiveData and slot 1 the indicator LiveData, matching
                // the updateLiveDataRegistration calls in executeBindings.
                return updateVisibleRegistration((LiveData<Boolean>) object, fieldId);
            case 1 :
                return updateIndicatorRegistration((LiveData<Pair<IndicatorType, Integer>>) object, fieldId);
        }
        return false;
    }
    private boolean updateVisibleRegistration(LiveData<Boolean> visible, int fieldId) {
        // LiveData changes arrive with fieldId 0, so any other id is ignored and reports no
        // change.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean updateIndicatorRegistration(LiveData<Pair<IndicatorType, Integer>> indicator, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals once, so a setter that runs during the pass cannot change
        // values halfway through.
        HomeTabViewModel item = this.item;
        NavTab section = this.section;
        Integer count = this.count;
        int sectionIcon = 0;
        String sectionName = null;
        int selectedLabelSize;
        Pair indicatorValue;
        if ((dirtyFlags & 0x37L) != 0) {
            // safeUnbox turns a null count into 0, so a missing count queries position 0.
            int countValue = ViewDataBinding.safeUnbox(count);
            if ((dirtyFlags & 0x35L) != 0) {
                LiveData<Boolean> visibleLiveData = null;
                // read item.getIsSelectedLiveData(countValue)
                if (item != null) {
                    visibleLiveData = item.getIsSelectedLiveData(countValue);
                }

                // Registering null drops the listener from any earlier LiveData in slot 0, so a
                // replaced item stops triggering rebinds.
                updateLiveDataRegistration(0, visibleLiveData);

                // A null LiveData or null value unboxes to false, giving the unselected size.
                boolean isSelected = ViewDataBinding.safeUnbox(visibleLiveData != null ? visibleLiveData.getValue() : null);
                if((dirtyFlags & 0x35L) != 0) {
                    if(isSelected) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // Example: item selected at the current count gives size 19, and every other case
                // gives 16.
                if(isSelected) {
                    selectedLabelSize = 19;
                } else {
                    selectedLabelSize = 16;
                }
            } else {
                // Placeholder value only; mask 0x35 is clear here, so setTextSize below is
                // skipped.
                selectedLabelSize = 0;
            }
            if ((dirtyFlags & 0x36L) != 0) {
                LiveData<Pair<IndicatorType, Integer>> indicatorLiveData = null;
                if (item != null) {
                    indicatorLiveData = item.getMessageIndicatorInfo(countValue);
                }
                // Same re-registration rule as slot 0, applied to the indicator LiveData in slot
                // 1.
                updateLiveDataRegistration(1, indicatorLiveData);

                if (indicatorLiveData != null) {
                    indicatorValue = indicatorLiveData.getValue();
                } else {
                    indicatorValue = null;
                }
            } else {
                indicatorValue = null;
            }
        } else {
            selectedLabelSize = 0;
            indicatorValue = null;
        }
        if ((dirtyFlags & 0x28L) != 0) {
                // A null section leaves icon 0 and name null, and those values are still passed to
                // the adapters below.
                if(section != null){
                    sectionName = section.getName();
                    sectionIcon = section.getIcon();
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            ViewBindingAdapters.setImageSrc(this.leftIcon, sectionIcon);
            TextViewBindingAdapter.setText(this.leftText, sectionName);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            ViewBindingAdapters.setTextSize(this.leftText, selectedLabelSize);
        }
        if ((dirtyFlags & 0x36L) != 0) {
            // Both right-hand views receive the same pair, which may be null when the item or its
            // value is missing.
            NavTab.bindTagRedDot(this.rightIcon, indicatorValue);
            NavTab.bindTagNumber(this.rightText, indicatorValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): visible
        flag 1 (0x2L): indicator
        flag 2 (0x4L): item
        flag 3 (0x8L): section
        flag 4 (0x10L): count
        flag 5 (0x20L): null
        flag 6 (0x40L): selectedLabelSize
        flag 7 (0x80L): selectedLabelSize
    flag mapping end*/
}
