/*
 * Binds the search page to a SearchViewModel2. It observes the model's search-active LiveData to
 * show or hide the title text, and applies theme colors and backgrounds on a full rebind.
 * setSearchParams sets dirty bit 0x2, a LiveData change sets 0x1 through onFieldChange, and
 * invalidateAll sets 0x4. When any of these bits is set, executeBindings re-registers local field
 * 0 on the current model's LiveData, so replacing the model moves the observation to the new
 * LiveData. Any binding inflated from the empty-view stub runs in the same pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeBindingAdapters;

import com.netease.community.base.search.SearchViewModel2;
import com.netease.community.view.TouchLayout;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class SearchBarBinding extends SearchFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ViewIds.topSearchBar, 5);
        viewIdMap.put(ViewIds.topBar, 6);
        viewIdMap.put(ViewIds.closeBtn, 7);
        viewIdMap.put(ViewIds.titleText, 8);
        viewIdMap.put(ViewIds.topRightContainer, 9);
        viewIdMap.put(ViewIds.searchInputLayout, 10);
        viewIdMap.put(ViewIds.textClean, 11);
        viewIdMap.put(ViewIds.contentLayout, 12);
        viewIdMap.put(ViewIds.searchLayout, 13);
        viewIdMap.put(ViewIds.empty_view_stub, 14);
        viewIdMap.put(ViewIds.bottom_view, 15);
        viewIdMap.put(ViewIds.searchCover, 16);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final ThemeLinearLayout rootView;
    @NonNull
    private final LinearLayout searchContainer;

    public SearchBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: slots 0 to 4 come from binding tags, and slots 5 to 16 come from viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewIdMap));
    }
    private SearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one local observable field, index 0, which holds the search-active
        // LiveData.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[15]
            , (MyTextView) bindings[3]
            , (NTESImageView2) bindings[7]
            , (TouchLayout) bindings[12]
            , new ViewStubProxy((ViewStub) bindings[14])
            , (RecyclerView) bindings[4]
            , (View) bindings[16]
            , (MyEditText) bindings[2]
            , (LinearLayout) bindings[10]
            , (FrameLayout) bindings[13]
            , (NTESImageView2) bindings[11]
            , (MyTextView) bindings[8]
            , (FrameLayout) bindings[6]
            , (FrameLayout) bindings[9]
            , (LinearLayout) bindings[5]
            );
        this.searchContainer = (LinearLayout) bindings[1];
        this.searchContainer.setTag(null);
        this.resultList.setTag(null);
        this.searchInput.setTag(null);
        this.stubHolder.setContainingBinding(this);
        this.titleText.setTag(null);
        this.rootView = (ThemeLinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (88 == variableId) {
            setSearchParams((SearchViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchParams(@Nullable SearchViewModel2 SearchParams) {
        this.mSearchParams = SearchParams;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so any other index is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onSearchParamsSearchActiveData((MutableLiveData<Boolean>) object, fieldId);
    }
    private boolean onSearchParamsSearchActiveData(MutableLiveData<Boolean> SearchParamsSearchActiveData, int fieldId) {
        // field id 0 means the whole LiveData value changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true after setting 0x1 makes the base class schedule a rebind for
                    // the new value.
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchViewModel2 searchParams = mSearchParams;
        int searchParamsSearchActiveDataIntViewGONEViewVISIBLE = 0;
        int searchResultListAndroidColorBeeBG_FF;
        int seachInputAndroidColorBeeBlack33;
        int searchContainerBackgroundRes;

        if ((dirtyFlags & 0x4L) != 0) {
            searchResultListAndroidColorBeeBG_FF = ColorRes2.bee_BG_FF;
            seachInputAndroidColorBeeBlack33 = ColorRes2.bee_Black33;
            searchContainerBackgroundRes = DrawableIds.base_common_round_bluegrey1_bg;
        } else {
            searchResultListAndroidColorBeeBG_FF = 0;
            seachInputAndroidColorBeeBlack33 = 0;
            searchContainerBackgroundRes = 0;
        }
        // Mask 0x7 covers a LiveData change, a model change and a full rebind.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<Boolean> searchParamsSearchActiveData = searchParams != null ? searchParams.getSearchActiveData() : null;
            // Passing null when there is no model removes any earlier registration on field 0.
            updateLiveDataRegistration(0, searchParamsSearchActiveData);

            // safeUnbox turns a null value into false, so a missing model or an unset LiveData
            // both hide the title.
            boolean searchParamsSearchActiveDataGetValue = ViewDataBinding.safeUnbox(searchParamsSearchActiveData != null ? searchParamsSearchActiveData.getValue() : null);
            if((dirtyFlags & 0x7L) != 0) {
                // 0x10 and 0x8 record which branch the value took.
                if(searchParamsSearchActiveDataGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Example: true leaves the visibility at its initial 0, which equals View.VISIBLE;
            // false or null sets View.GONE.
            if (!searchParamsSearchActiveDataGetValue) {
                searchParamsSearchActiveDataIntViewGONEViewVISIBLE = View.GONE;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.titleText.setVisibility(searchParamsSearchActiveDataIntViewGONEViewVISIBLE);
        }
        // The same color resource is used for both the root and the result list. Colors,
        // background and text color are reapplied only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.rootView, searchResultListAndroidColorBeeBG_FF);
            ThemeBindingAdapters.setAutoBackground(this.searchContainer, searchContainerBackgroundRes);
            ThemeBindingAdapters.setAutoBackgroundColor(this.resultList, searchResultListAndroidColorBeeBG_FF);
            ThemeBindingAdapters.setAutoTextColor(this.searchInput, seachInputAndroidColorBeeBlack33);
        }
        // Before the stub is inflated, getBinding returns null and nothing runs.
        if (this.stubHolder.getBinding() != null) {
            executeBindingsOn(this.stubHolder.getBinding());
        }
    }
}
