/*
 * Binds a search result row, putting an item's head image and nick into an icon view and a title
 * text view. setSearchData stores the item, sets dirty bit 0x1 and schedules a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the lock, then
 * reads the item once. It writes both views when either bit was set, using nulls when no item is
 * held.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.newsreader.chat.search.bean.ISearchData;
import com.netease.newsreader.chat.session.group.info.GroupInfoViewModel;

public class SearchItemBinding2 extends SearchItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the views are found through their binding tags, not through ids.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public SearchItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the icon at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SearchItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        );
        // These views carried tags used for mapping, and each is cleared once the array is filled.
        // The superclass fields are already assigned at this point.
        this.iconImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock lets the binding work below run unlocked. A
            // setSearchData call during that work sets its bit again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ISearchData data = this.searchData;
        // Only bits 0x1 and 0x2 count. For example, a first pass with no item set gives changed =
        // 0x2 and binds null to both views; a pass after setSearchData gives changed = 0x1.
        long changed = dirtyFlags & 0x3L;
        String head;
        String nick;
        // A null item still counts as a change, so both views are cleared rather than left showing
        // the previous item.
        if (changed != 0 && data != null) {
            head = data.getHead();
            nick = data.getNick();
        } else {
            head = null;
            nick = null;
        }
        if (changed != 0) {
            GroupInfoViewModel.bindImage(this.iconImage, head);
            // The library adapter skips the write when the text has not changed.
            TextViewBindingAdapter.setText(this.titleText, nick);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Same id as the notifyPropertyChanged call in setSearchData. The cast throws
            // ClassCastException for a non-null value of another type.
            case 12 :
                setSearchData((com.netease.newsreader.chat.search.bean.ISearchData) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSearchData(@Nullable com.netease.newsreader.chat.search.bean.ISearchData SearchData) {
        this.searchData = SearchData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding with the same id, before
        // the rebind is scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
