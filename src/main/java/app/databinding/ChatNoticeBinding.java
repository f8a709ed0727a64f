/*
 * Binds a loading or empty footer item to three views: it shows or hides the container, shows or
 * hides the progress bar, and sets the empty text, using three LiveData values read from a
 * FooterLiveData item. Setting the item, or a change in any of the three LiveData, marks a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes the bits, re-reads only the values
 * whose bits are set and pushes them to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.netease.newsreader.chat.base.list.FooterLiveData;
import com.netease.newsreader.common.base.view.MyTextView;

public class ChatNoticeBinding extends LoadingEmptyBinding  {

    /**
     * Both lookup tables are null, so every view is found through the three tagged slots; there
     * are no id-only views and no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    /**
     * Bit layout: 0x1 title changed, 0x2 visibility changed, 0x4 loading changed, 0x8 item
     * replaced, 0x10 full invalidation. Starting at -1 makes hasPendingBindings report true before
     * the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ChatNoticeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout under root and fills a three-slot array, which the private
        // constructor casts in slot order: 0 container, 1 loading bar, 2 empty text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private ChatNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (FrameLayout) bindings[0]
                , (ProgressBar) bindings[1]
                , (MyTextView) bindings[2]
        );
        this.container.setTag(null);
        this.loadingBar.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        // With no item set yet, this first pass hides the container and the loading bar and sets
        // null text. Every read falls back to null, and safeUnbox turns null into false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed. Dropping other pending bits loses
                // nothing, because 0x10 is part of all three masks in executeBindings (0x19, 0x1a
                // and 0x1c).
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
            // Only the id that setItem also notifies with is accepted; any other id returns false
            // and leaves the binding untouched.
            if (19 == variableId) {
                setItem((FooterLiveData) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable FooterLiveData Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 0x8 is part of every mask in executeBindings, so a new item refreshes all three
            // views and re-registers all three LiveData observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeVisibility((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        // Only fieldId 0 sets the bit and returns true, which is what leads to a rebind; any other
        // field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(LiveData<Boolean> Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibility(LiveData<Boolean> Visibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared inside the lock. A change that arrives during this
            // pass then sets fresh bits and triggers another rebind instead of being lost.
            mDirtyFlags = 0;
        }
        LiveData<Boolean> itemVisibility = null;
        LiveData<Boolean> itemLoading = null;
        Boolean itemVisibilityGetValue = null;
        Boolean itemLoadingGetValue = null;
        FooterLiveData item = this.item;
        LiveData<String> itemTitle = null;
        boolean itemVisibilityAndroidxDatabindingViewDataBindingSafeUnboxItemVisibilityGetValue = false;
        boolean itemLoadingAndroidxDatabindingViewDataBindingSafeUnboxItemLoadingGetValue = false;
        int itemLoadingAndroidxDatabindingViewDataBindingSafeUnboxItemLoadingGetValueViewVISIBLEViewGONE = 0;
        String itemTitleGetValue = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                    if (item != null) {
                        itemTitle = item.getTextState();
                    }
                // Registration runs even when itemTitle is null, which drops the observer left
                // from an earlier item, so a replaced item stops triggering rebinds.
                updateLiveDataRegistration(0, itemTitle);

                    if (itemTitle != null) {
                        itemTitleGetValue = itemTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (item != null) {
                        itemVisibility = item.getVisibleState();
                    }
                updateLiveDataRegistration(1, itemVisibility);

                    if (itemVisibility != null) {
                        itemVisibilityGetValue = itemVisibility.getValue();
                    }

                // safeUnbox turns a null Boolean into false. For example, a visibility LiveData
                // that has no value yet yields false, and the container is set to GONE.
                itemVisibilityAndroidxDatabindingViewDataBindingSafeUnboxItemVisibilityGetValue = ViewDataBinding.safeUnbox(itemVisibilityGetValue);
                if((dirtyFlags & 0x1aL) != 0) {
                if(itemVisibilityAndroidxDatabindingViewDataBindingSafeUnboxItemVisibilityGetValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (item != null) {
                        itemLoading = item.getLoadingState();
                    }
                updateLiveDataRegistration(2, itemLoading);

                    if (itemLoading != null) {
                        itemLoadingGetValue = itemLoading.getValue();
                    }

                itemLoadingAndroidxDatabindingViewDataBindingSafeUnboxItemLoadingGetValue = ViewDataBinding.safeUnbox(itemLoadingGetValue);
                if((dirtyFlags & 0x1cL) != 0) {
                if(itemLoadingAndroidxDatabindingViewDataBindingSafeUnboxItemLoadingGetValue) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                }

                itemLoadingAndroidxDatabindingViewDataBindingSafeUnboxItemLoadingGetValueViewVISIBLEViewGONE = (itemLoadingAndroidxDatabindingViewDataBindingSafeUnboxItemLoadingGetValue) ? View.VISIBLE : View.GONE;
            }
        }
        // Views are written only for the bits that were set. A title change alone (0x1) matches
        // only 0x19, so just the text is reset and both visibilities stay as they were.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.container.setVisibility(itemVisibilityAndroidxDatabindingViewDataBindingSafeUnboxItemVisibilityGetValue ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.loadingBar.setVisibility(itemLoadingAndroidxDatabindingViewDataBindingSafeUnboxItemLoadingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.emptyText, itemTitleGetValue);
        }
    }

}
