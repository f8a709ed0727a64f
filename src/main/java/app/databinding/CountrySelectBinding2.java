/*
 * Binds a LinearLayout-rooted layout that holds a search box, a clear button, a selection
 * RecyclerView, a side-bar hint text, an index bar and a search result list. The public
 * constructor collects these views through mapBindings and passes them to the private constructor,
 * which casts them to their concrete types and hands them to the superclass. The one variable is
 * the country repository, which setVariable accepts and setCountry stores. executeBindings sets no
 * view, so a rebind only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

import com.netease.community.verify.countryselect.CountryListRepository;
import com.netease.community.verify.schoolselect.widget.IndexBar;
import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class CountrySelectBinding2 extends CountrySelectBinding {

    private static final IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so the six ids fill
     * slots 1 to 6 of the 7 slots that mapBindings allocates.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.search_edit_view, 1);
        viewIdMap.put(ViewIds.search_edit_clean, 2);
        viewIdMap.put(ViewIds.select_list, 3);
        viewIdMap.put(ViewIds.tvSideBarHint, 4);
        viewIdMap.put(ViewIds.indicator, 5);
        viewIdMap.put(ViewIds.search_list, 6);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true before the first rebind.
     * The constructor's invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public CountrySelectBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 89 is accepted and any other id returns false. A non-null value that
        // isn't a CountryListRepository throws ClassCastException at the cast.
        if (89 == variableId) {
            setCountry((CountryListRepository) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCountry(@Nullable CountryListRepository country) {
        this.country = country;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private CountrySelectBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order, not slot order. For example, slot
        // 5 (indicator) goes first as the IndexBar and slot 1 (search_edit_view) goes third as the
        // MyEditText.
        super(bindingComponent, root, 0
            , (IndexBar) bindings[5], (NTESImageView2) bindings[2], (MyEditText) bindings[1]
            , (VerifySearchItemListView) bindings[6], (RecyclerView) bindings[3], (MyTextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is requested only after every field, including
        // rootLayout, is assigned.
        invalidateAll();
    }

}
