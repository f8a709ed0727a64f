/*
 * Shows or hides parts of a user search screen from six Boolean LiveData values on a
 * SelectAtUserViewModel, and sets a fixed tint on the avatar image. setViewModel, or a change in
 * one of the observed LiveData, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * takes and clears those bits under the object lock, then re-reads only the inputs that were
 * marked and re-registers observers for them. It then sets visibility only on the views that
 * depend on those inputs. Bits 0x1 to 0x20 stand for local fields 0 to 5, 0x40 for a new view
 * model and 0x80 for a full invalidation. The at-user list depends on two inputs at once,
 * listVisible and searching.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ColorRes2;
import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;

/**
 * The superclass holds the view fields and mViewModel; this class fills them from the mapped views
 * and keeps them up to date.
 */
public class AtUserSearchBinding2 extends app.databinding.AtUserSearchBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression go into slots 10 to 15 of the 16-slot array.
     * The private constructor reads them back by the same numbers.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.top_bar_container, 10);
        sViewsWithIds.put(ViewIds.select_user_layout, 11);
        sViewsWithIds.put(ViewIds.search_bar_layout, 12);
        sViewsWithIds.put(ViewIds.search_edit_view, 13);
        sViewsWithIds.put(ViewIds.topic_clean, 14);
        sViewsWithIds.put(ViewIds.topic_publish_search_list, 15);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout selectUserContainer;
    @NonNull
    private final android.widget.FrameLayout topicCleanContainer;

    public AtUserSearchBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns 16 slots. Each slot index must match the index
        // the private constructor casts from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AtUserSearchBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable local fields. Their ids 0 to 5 are the ones used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 6
            , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.stragety.emptyview.CommonStateView) bindings[6]
            , (com.netease.newsreader.common.base.stragety.emptyview.CommonStateView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[14]
            , (com.netease.community.modules.publishnew.atuser.view.AtUserSearchItemListView) bindings[7]
            , (com.netease.community.modules.publishnew.atuser.view.AtUserSearchItemListView) bindings[15]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.lottieView.setTag(null);
        this.avatarImage.setTag(null);
        this.loadingStateView.setTag(null);
        this.emptyStateView.setTag(null);
        // These two views are not passed to the superclass, so they are stored here.
        // executeBindings sets both of them from viewModel.searching.
        this.selectUserContainer = (android.widget.FrameLayout) bindings[3];
        this.selectUserContainer.setTag(null);
        this.topicCleanContainer = (android.widget.FrameLayout) bindings[8];
        this.topicCleanContainer.setTag(null);
        this.searchContainer.setTag(null);
        this.titleText.setTag(null);
        this.cancelText.setTag(null);
        this.atUserList.setTag(null);
        // setRootTag links root to this binding. invalidateAll then schedules the first pass with
        // every input marked.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x80, so the next pass sets all views and
                // the avatar tint. Plain assignment is enough because this bit already covers
                // every other bit.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 88 is accepted; any other id returns false and changes nothing.
        if (88 == variableId) {
            setViewModel((com.netease.community.modules.publishnew.atuser.SelectAtUserViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.community.modules.publishnew.atuser.SelectAtUserViewModel ViewModel) {
        // Bit 0x40 makes the next pass re-read all six LiveData values from the new model. Each
        // updateLiveDataRegistration call swaps the observer over from the old model's LiveData.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Observers of this binding are told that id 88 changed, and then a rebind is scheduled.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration: 0
        // emptyVisible, 1 resultVisible, 2 noResultVisible, 3 listVisible, 4 loadingVisible, 5
        // searching. Returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onSearchListChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onSearchEditChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onTopicChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onSearchChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onPublishChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onSelectUserChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onSearchListChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmptyVisible, int fieldId) {
        // LiveData changes arrive with fieldId 0, and any other id marks nothing. Bit 0x1 is only
        // in mask 0xc1, so the next pass refreshes loadingStateView alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSearchEditChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelResultVisible, int fieldId) {
        // Bit 0x2 is only in mask 0xc2, so only emptyStateView is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTopicChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNoResultVisible, int fieldId) {
        // Bit 0x4 is only in mask 0xc4, so only cancelText is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSearchChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelListVisible, int fieldId) {
        // Bit 0x8 is only in mask 0xe8, so only atUserList is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onPublishChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoadingVisible, int fieldId) {
        // Bit 0x10 is only in mask 0xd0, so only lottieView is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectUserChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSearching, int fieldId) {
        // Bit 0x20 is in both 0xe0 and 0xe8, so the two containers, titleText and atUserList are
        // all updated.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.community.modules.publishnew.atuser.SelectAtUserViewModel viewModel = mViewModel;
        // These locals keep their defaults unless the block for their mask runs. Each one is used
        // only under that same mask.
        int colorBinding = 0;
        int viewModelEmptyVisibleViewVISIBLEViewGONE = 0;
        int viewModelResultVisibleViewVISIBLEViewGONE = 0;
        int viewModelNoResultVisibleViewVISIBLEViewGONE = 0;
        boolean viewModelListVisibleGetBoolean = false;
        int viewModelLoadingVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSearching = null;
        java.lang.Boolean viewModelSearchingGet = null;
        int viewModelSearchingViewVISIBLEViewGONE = 0;
        int viewModelSearchingViewGONEViewVISIBLE = 0;
        boolean listVisibleAndNotSearching = false;
        int listVisibleAndNotSearchingViewVISIBLEViewGONE = 0;

        // The tint color is fixed, so it is loaded only on a full invalidation and not on a new
        // view model or a LiveData change.
        if ((dirtyFlags & 0x80L) != 0) {
            colorBinding = ColorRes2.milk_black33;
        }

        // Mask 0xff covers the eight input bits; the higher bits are added only to the local copy
        // during this pass.
        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEmptyVisible = null;
                // With no view model the LiveData stays null, registration for slot 0 is cleared,
                // and safeUnbox turns null into false, so the view ends up GONE.
                if (viewModel != null) {
                    // read viewModel.emptyVisible
                    viewModelEmptyVisible = viewModel.getEmptyVisible();
                }
                // Registering slot 0 makes later changes to this LiveData call onFieldChange with
                // id 0.
                updateLiveDataRegistration(0, viewModelEmptyVisible);
                boolean viewModelEmptyVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyVisible != null ? viewModelEmptyVisible.getValue() : null);
                dirtyFlags |= (viewModelEmptyVisibleGetBoolean) ? 0x2000L : 0x1000L;
                viewModelEmptyVisibleViewVISIBLEViewGONE = ((viewModelEmptyVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelResultVisible = null;
                if (viewModel != null) {
                    // read viewModel.resultVisible
                    viewModelResultVisible = viewModel.getResultVisible();
                }
                updateLiveDataRegistration(1, viewModelResultVisible);
                boolean viewModelResultVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelResultVisible != null ? viewModelResultVisible.getValue() : null);
                dirtyFlags |= (viewModelResultVisibleGetBoolean) ? 0x800L : 0x400L;
                viewModelResultVisibleViewVISIBLEViewGONE = ((viewModelResultVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNoResultVisible = null;
                if (viewModel != null) {
                    // read viewModel.noResultVisible
                    viewModelNoResultVisible = viewModel.getNoResultVisible();
                }
                updateLiveDataRegistration(2, viewModelNoResultVisible);
                boolean viewModelNoResultVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoResultVisible != null ? viewModelNoResultVisible.getValue() : null);
                dirtyFlags |= (viewModelNoResultVisibleGetBoolean) ? 0x8000L : 0x4000L;
                viewModelNoResultVisibleViewVISIBLEViewGONE = ((viewModelNoResultVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0xe8 also holds 0x20, so a change in searching alone re-reads listVisible,
            // because atUserList needs both values.
            if ((dirtyFlags & 0xe8L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelListVisible = null;
                if (viewModel != null) {
                    // read viewModel.listVisible
                    viewModelListVisible = viewModel.getListVisible();
                }
                updateLiveDataRegistration(3, viewModelListVisible);
                viewModelListVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelListVisible != null ? viewModelListVisible.getValue() : null);
                // Bit 0x20000 records that listVisible is true, which is the only case in which
                // the block after this one reads searching.
                if(viewModelListVisibleGetBoolean) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoadingVisible = null;
                if (viewModel != null) {
                    // read viewModel.loadingVisible
                    viewModelLoadingVisible = viewModel.getLoadingVisible();
                }
                updateLiveDataRegistration(4, viewModelLoadingVisible);
                boolean viewModelLoadingVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingVisible != null ? viewModelLoadingVisible.getValue() : null);
                dirtyFlags |= (viewModelLoadingVisibleGetBoolean) ? 0x80000L : 0x40000L;
                viewModelLoadingVisibleViewVISIBLEViewGONE = ((viewModelLoadingVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The value read here is kept in outer variables so the block below can reuse it.
            if ((dirtyFlags & 0xe0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.searching
                    viewModelSearching = viewModel.getSearching();
                }
                updateLiveDataRegistration(5, viewModelSearching);
                if (viewModelSearching != null) {
                    viewModelSearchingGet = viewModelSearching.getValue();
                }
                boolean viewModelSearchingGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSearchingGet);
                if(viewModelSearchingGetBoolean) {
                        dirtyFlags |= 0xa00000L;
                }
                else {
                        dirtyFlags |= 0x500000L;
                }
                viewModelSearchingViewVISIBLEViewGONE = ((viewModelSearchingGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelSearchingViewGONEViewVISIBLE = ((viewModelSearchingGetBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        // viewModel.searching is only read here when viewModel.listVisible is true
        if ((dirtyFlags & 0x20000L) != 0) {
            // When only listVisible changed (bit 0x8) the block above was skipped, so searching is
            // fetched and registered here. Otherwise viewModelSearching is already set and is
            // simply read again.
            if (viewModel != null) {
                viewModelSearching = viewModel.getSearching();
            }
            updateLiveDataRegistration(5, viewModelSearching);
            if (viewModelSearching != null) {
                viewModelSearchingGet = viewModelSearching.getValue();
            }
            boolean viewModelSearchingGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSearchingGet);
            // The branch bits for searching are added only when searching itself was marked.
            if ((dirtyFlags & 0xe0L) != 0) {
                dirtyFlags |= (viewModelSearchingGetBoolean) ? 0xa00000L : 0x500000L;
            }
            listVisibleAndNotSearching = !viewModelSearchingGetBoolean;
        }
        // Example: listVisible true and searching true give false, so atUserList is GONE.
        // listVisible false gives GONE whatever searching holds.
        if ((dirtyFlags & 0xe8L) != 0) {
            // read (viewModel.listVisible.get() && !viewModel.searching.get()) ? View.VISIBLE : View.GONE
            listVisibleAndNotSearching = ((viewModelListVisibleGetBoolean) ? (listVisibleAndNotSearching) : (false));
            dirtyFlags |= (listVisibleAndNotSearching) ? 0x200L : 0x100L;
            listVisibleAndNotSearchingViewVISIBLEViewGONE = ((listVisibleAndNotSearching) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Each view is set only when a bit in its mask is marked; for example, a change in
        // loadingVisible (0x10) touches lottieView alone.
        if ((dirtyFlags & 0xd0L) != 0) {
            this.lottieView.setVisibility(viewModelLoadingVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.avatarImage, colorBinding, null);
        }
        // loadingStateView follows viewModel.emptyVisible and emptyStateView follows
        // resultVisible, as registered above.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.loadingStateView.setVisibility(viewModelEmptyVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.emptyStateView.setVisibility(viewModelResultVisibleViewVISIBLEViewGONE);
        }
        // When searching is true, topicCleanContainer and titleText are VISIBLE and
        // selectUserContainer is GONE. False, including null, reverses all three.
        if ((dirtyFlags & 0xe0L) != 0) {
            this.selectUserContainer.setVisibility(viewModelSearchingViewGONEViewVISIBLE);
            this.topicCleanContainer.setVisibility(viewModelSearchingViewVISIBLEViewGONE);
            this.titleText.setVisibility(viewModelSearchingViewVISIBLEViewGONE);
        }
        // cancelText follows viewModel.noResultVisible.
        if ((dirtyFlags & 0xc4L) != 0) {
            this.cancelText.setVisibility(viewModelNoResultVisibleViewVISIBLEViewGONE);
        }
        // atUserList is VISIBLE only when listVisible is true and searching is false.
        if ((dirtyFlags & 0xe8L) != 0) {
            this.atUserList.setVisibility(listVisibleAndNotSearchingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
