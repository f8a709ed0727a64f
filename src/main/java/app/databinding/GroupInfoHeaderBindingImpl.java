/*
 * Binds a group header row. The left layout is shown only when a GroupInfo is set and its group id
 * is non-empty, and its themed background is applied on a full refresh. setGroupInfo sets bit 0x2
 * and schedules a pass, while invalidateAll, run at the end of the constructor, sets bit 0x8.
 * executeBindings derives visibility from the group id when either bit is set and tints the
 * background only for 0x8.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;
import app.res.ColorRes2;

public class GroupInfoHeaderBindingImpl extends GroupEntryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // rightContent is found by id into slot 1 of the 2-slot array; slot 0 is the root, which
        // the superclass exposes as leftLayout.
        sViewsWithIds.put(ViewIds.rightContent, 1);
    }
    private long mDirtyFlags = -1L;

    public GroupInfoHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludedLayouts, sViewsWithIds));
    }
    private GroupInfoHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.leftLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is also in the 0xa mask, so a full refresh recomputes visibility as well as
                // the background.
                mDirtyFlags = 0x8L;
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
        if (72 == variableId) {
            // Casting null to boolean unboxes it and throws NullPointerException; a value of the
            // wrong type throws ClassCastException.
            setShowTitle((boolean) variable);
        }
        else if (12 == variableId) {
            setGroupInfo((com.netease.community.modules.scoreobj.bean.GroupInfo) variable);
        }
        else if (71 == variableId) {
            setShowDivider((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroupInfo(@Nullable com.netease.community.modules.scoreobj.bean.GroupInfo GroupInfo) {
        this.groupInfo = GroupInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setShowDivider(boolean ShowDivider) {
        this.expanded = ShowDivider;
    }
    public void setShowTitle(boolean ShowTitle) {
        this.selected = ShowTitle;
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
        final com.netease.community.modules.scoreobj.bean.GroupInfo groupInfo = this.groupInfo;
        int ThemeId = 0;
        boolean BooleanEmptyGroupInfoGroupId = false;
        boolean groupInfoGroupIdIsEmpty = false;
        boolean groupInfoNotNull = false;
        int groupInfoGroupIdVisibility = 0;
            // dynamic view theme
            if((dirtyFlags & 0x8L) != 0){
                // Only a full refresh re-applies the theme background, so setGroupInfo alone never
                // re-tints the row.
                ThemeId = ColorRes2.bee_BG_FF;
            }

        if ((dirtyFlags & 0xaL) != 0) {
            // groupInfo != null
            groupInfoNotNull = (groupInfo) != (null);
            // 0x20 records a non-null groupInfo and 0x10 a null one; the next block reads 0x20, so
            // this marking must come first.
            if((dirtyFlags & 0xaL) != 0) {
                if(groupInfoNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        else {
                groupInfoNotNull = false;
        }
        // Example: group id "g1" gives isEmpty false, so the flag becomes true. With a null
        // groupInfo, 0x20 is unset, this block is skipped and the flag stays false.
        if ((dirtyFlags & 0x20L) != 0) {
            // groupInfo.groupId == empty
            groupInfoGroupIdIsEmpty = TextUtils.isEmpty((groupInfo != null) ? groupInfo.getGroupId() : null);
            BooleanEmptyGroupInfoGroupId = !(groupInfoGroupIdIsEmpty);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // groupInfo != null && !groupInfo.groupId.isEmpty()
            if (!groupInfoNotNull) {
                // A null groupInfo always hides the row; TextUtils.isEmpty already makes a null or
                // empty group id come out false.
                BooleanEmptyGroupInfoGroupId = false;
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(BooleanEmptyGroupInfoGroupId) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE: a non-empty id shows leftLayout, and anything
            // else removes it from layout.
            groupInfoGroupIdVisibility = (BooleanEmptyGroupInfoGroupId) ? 0 : 8;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            this.leftLayout.setVisibility(groupInfoGroupIdVisibility);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // ThemeId holds the color resource only when 0x8 is set, and this block requires the
            // same bit.
            app.theme.ThemeBindingAdapters.setAutoTintBackground(this.leftLayout, ThemeId, null);
        }
    }
}
