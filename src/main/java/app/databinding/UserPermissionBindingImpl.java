/*
 * Binds a selectable member row. Four setters store a title, subtitle, checked state and indicator
 * flag; each sets its own dirty bit and schedules a pass. executeBindings then updates only the
 * views whose inputs changed: the check box's state and visibility, a margin on themeView, the
 * avatar loaded from title, and the text of titleView set from subtitle. invalidateAll, run last
 * in the constructor, sets bit 0x10, which every mask contains, so the first pass applies
 * everything.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class UserPermissionBindingImpl extends SelectMemberBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only userPermission is found by id, into slot 5; slots 0 to 4 come from binding tags,
        // which the constructor then clears.
        sViewsWithIds.put(ViewIds.userPermission, 5);
    }
    private long mDirtyFlags = -1L;

    public UserPermissionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewsWithIds));
    }
    private UserPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root RelativeLayout exposed as container; slot 1 is the check box, 2 the
        // avatar, 3 the title text and 4 themeView.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (ThemeView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (NTESImageView2) bindings[2]
            , (ThemeTextView) bindings[3]
            , (MyTextView) bindings[5]
            );
        this.checkBox.setTag(null);
        this.themeView.setTag(null);
        this.container.setTag(null);
        this.avatar.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids 16 and 41 unbox to boolean, so null throws NullPointerException; ids 58 and 26 need
        // a String or null. Other ids return false.
        if (16 == variableId) {
            setShowIndicator((boolean) variable);
        }
        else if (58 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (41 == variableId) {
            setChecked((boolean) variable);
        }
        else if (26 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowIndicator(boolean ShowIndicator) {
        // Stored in selected and marked with bit 0x1, which drives both the check box visibility
        // and the margin.
        this.selected = ShowIndicator;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    public void setChecked(boolean Checked) {
        // Stored in enabled; bit 0x4 re-applies only the checked state.
        this.enabled = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        final boolean showIndicator = this.selected;
        final java.lang.String subtitle = this.subtitle;
        final java.lang.String title = this.title;
        final boolean checked = this.enabled;
        // Example: showIndicator true gives margin 19 and visibility 0 (View.VISIBLE); false gives
        // 15 and 8 (View.GONE).
        int showIndicatorViewVISIBLEViewGONE = 0;
        int showIndicatorInt19Int15 = 0;
        if ((dirtyFlags & 0x11L) != 0) {
            if((dirtyFlags & 0x11L) != 0) {
                dirtyFlags |= showIndicator ? 0x140L : 0xa0L;
            }
            // read showIndicator ? 19 : 15
            showIndicatorInt19Int15 = (showIndicator) ? 19 : 15;
            // read showIndicator ? 0 : 8
            showIndicatorViewVISIBLEViewGONE = (showIndicator) ? 0 : 8;
        }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
            // Runs for bit 0x4 or a full refresh. The adapter skips setChecked when the box
            // already has that state, so a no-op does not fire the change listener.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.checkBox.setVisibility(showIndicatorViewVISIBLEViewGONE);
            // Passes only the first margin value; the other three are null.
            BindingAdapters.setDynamicMargins(this.themeView, showIndicatorInt19Int15, null, null, null);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Runs for bit 0x8 or a full refresh; the title string is the argument given to
            // loadImage.
            BindingAdapters.loadImage(this.avatar, title);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Runs for bit 0x2 or a full refresh. TextViewBindingAdapter.setText leaves the view
            // alone when the text is unchanged, avoiding a needless relayout.
            TextViewBindingAdapter.setText(this.titleView, subtitle);
        }
    }
}
