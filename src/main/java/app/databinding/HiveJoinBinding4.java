/*
 * Binds a join bar for a hive. Five of the setters store a value, set one dirty bit (0x2 to 0x20)
 * and request a rebind. executeBindings then turns the collected bits into the bar's background,
 * tip visibility, root visibility, bottom padding and label. Bits above 0x40 are set only in
 * executeBindings' local copy. They record which branch each condition took, so later steps test
 * those bits instead of recomputing the condition.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.netease.community.biz.hive.bean.HiveInfo;

import app.binding2.BindingAdapters;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeBindingAdapters;

public class HiveJoinBinding4 extends HiveJoinBinding3  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView mboundView1;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeTextView mboundView2;

    public HiveJoinBinding4(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root LinearLayout, passed up as llContent. No id map is used (sViewsWithIds is
     * null), so slots 1 and 2 are the label and the tip, kept in this class.
     */
    private HiveJoinBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        this.llContent.setTag(null);
        this.mboundView1 = (com.netease.newsreader.common.base.view.MyTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 marks a full rebind. Every write step in executeBindings tests a mask that
                // includes 0x40, so a full rebind rewrites all five properties.
                mDirtyFlags = 0x40L;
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
        // The numbers are binding variable ids, and an unknown id returns false. Boolean variables
        // are unboxed, so passing null for one throws NullPointerException.
        if (38 == variableId) {
            setShowHeader((boolean) variable);
        }
        else if (46 == variableId) {
            setShowCount((boolean) variable);
        }
        else if (12 == variableId) {
            setHiveInfo((HiveInfo) variable);
        }
        else if (39 == variableId) {
            setJoined((boolean) variable);
        }
        else if (40 == variableId) {
            setFloating((boolean) variable);
        }
        else if (47 == variableId) {
            setCompact((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowHeader(boolean ShowHeader) {
        this.mShowHeader = ShowHeader;
    }

    @Override
    public void setShowCount(boolean ShowCount) {
        this.mShowCount = ShowCount;
        synchronized(this) {
            // 0x2 belongs to showCount. It appears only in mask 0x56, so it affects only the
            // bottom padding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setHiveInfo(@Nullable com.netease.community.biz.hive.bean.HiveInfo HiveInfo) {
        this.mHiveInfo = HiveInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setJoined(boolean Joined) {
        this.mJoined = Joined;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setFloating(boolean Floating) {
        this.mFloating = Floating;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setCompact(boolean Compact) {
        this.mCompact = Compact;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock. A setter called while views
            // are being written sets its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showCount = mShowCount;
        HiveInfo hiveInfo = mHiveInfo;
        boolean joined = mJoined;
        boolean floating = mFloating;
        boolean compact = mCompact;

        // 0x1000 records that showCount is true and 0x800 that it is false. Only 0x800 is read
        // later, to choose the count padding.
        if ((dirtyFlags & 0x56L) != 0) {
            if (showCount) {
                dirtyFlags |= 0x1000L;
            }
            else {
                dirtyFlags |= 0x800L;
            }
        }
        int paddingBottom = 0;
        // The colour resource is used only on a full rebind. Otherwise it is 0 and never applied.
        int backgroundColor = (dirtyFlags & 0x40L) != 0 ? ColorRes2.bee_BG_FF : 0;
        if ((dirtyFlags & 0x7cL) != 0) {
            if (joined) {
                // 0x100000 records joined and 0x80000 not joined. Only the not-joined bit leads on
                // to the school check and the join labels.
                dirtyFlags |= 0x100000L;
            }
            else {
                dirtyFlags |= 0x80000L;
            }
        }
        boolean notFloating;
        if ((dirtyFlags & 0x54L) != 0) {
            notFloating = !floating;
            if ((dirtyFlags & 0x80854L) != 0) {
                if (!floating) {
                    // 0x4000 records "not floating". Only that branch ever reads isSchoolType.
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
            }
        }
        else {
            notFloating = false;
        }
        int tipVisibility = 8;
        int rootVisibility;
        if ((dirtyFlags & 0x60L) != 0) {
            if (compact) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                if (compact) {
                    dirtyFlags |= 0x400000L;
                }
                else {
                    dirtyFlags |= 0x200000L;
                }
            }
            // 8 and 0 are View.GONE and View.VISIBLE, so compact hides the whole bar.
            rootVisibility = compact ? 8 : 0;
        }
        else {
            rootVisibility = 0;
        }
        if ((dirtyFlags & 0x80800L) != 0) {
            notFloating = !floating;
            if ((dirtyFlags & 0x80854L) != 0) {
                if (!floating) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
            }
        }
        boolean schoolType;
        // A null hiveInfo, or a floating bar, counts as not school.
        if ((dirtyFlags & 0x4000L) != 0 && hiveInfo != null) {
            schoolType = hiveInfo.isSchoolType();
        }
        else {
            schoolType = false;
        }
        Drawable background;
        int countPadding;
        if ((dirtyFlags & 0x80854L) != 0) {
            // the school state only counts while not floating
            if (!notFloating) {
                schoolType = false;
            }
            if ((dirtyFlags & 0x54L) != 0) {
                dirtyFlags |= schoolType ? 262400L : 131200L;
            }
            if ((dirtyFlags & 0x800L) != 0) {
                dirtyFlags |= schoolType ? 65536L : 32768L;
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (schoolType) {
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x800000L;
                }
            }
            if ((dirtyFlags & 0x54L) != 0) {
                // The drawable is loaded from llContent's context. A null background removes any
                // earlier school background when the state changes.
                background = schoolType ? AppCompatResources.getDrawable(this.llContent.getContext(), DrawableIds.hive_join_float_bg_white) : null;
                if (schoolType) {
                    tipVisibility = 0;
                }
            }
            else {
                background = null;
                tipVisibility = 0;
            }
            // Worked case: not floating, school hive, showCount false gives 35; the same case
            // without a school hive gives 48. The value is 0 when showCount is true, and then it
            // is unused.
            countPadding = (dirtyFlags & 0x800L) != 0 ? schoolType ? 35 : 48 : 0;
        }
        else {
            background = null;
            schoolType = false;
            countPadding = 0;
            tipVisibility = 0;
        }
        if ((dirtyFlags & 0x56L) != 0) {
            // showCount true fixes the padding at 120 whatever the school state. Example:
            // setFloating(false) on a school hive with showCount false and not joined sets 0x800,
            // 0x80000 and 0x4000, so schoolType is true, the padding is 35, the tip is shown and
            // the label is the school hint.
            paddingBottom = showCount ? 120 : countPadding;
        }
        String text;
        // 0x800000 is set only when the bar is not joined and not school. The label then depends
        // on compact alone.
        if ((dirtyFlags & 0x800000L) != 0) {
            if ((dirtyFlags & 0x60L) != 0) {
                if (compact) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x800000L) != 0) {
                if (compact) {
                    dirtyFlags |= 0x400000L;
                }
                else {
                    dirtyFlags |= 0x200000L;
                }
            }
            // The compact label comes first and the non-compact label second.
            text = compact ? "\u5df2\u52a0\u5165" : "\u52a0\u5165\u8702\u5de2";
        }
        else {
            text = null;
        }
        // the verification hint replaces the join label for school hives
        if ((dirtyFlags & 0x80000L) != 0) {
            if (schoolType) {
                text = "\u6821\u56ed\u8702\u5de2\u9700\u5b66\u751f\u8ba4\u8bc1";
            }
        }
        else {
            text = null;
        }
        // a pending application overrides every other label
        if ((dirtyFlags & 0x7cL) != 0) {
            if (joined) {
                text = "\u7533\u8bf7\u4e2d";
            }
        }
        else {
            text = null;
        }
        // Each write is guarded by the mask of the inputs it depends on, so a change to only
        // compact (0x20) touches root visibility and the label, and nothing else.
        if ((dirtyFlags & 0x54L) != 0) {
            ViewBindingAdapter.setBackground(this.llContent, background);
            this.mboundView2.setVisibility(tipVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            this.llContent.setVisibility(rootVisibility);
        }
        // Only the bottom padding is passed. The three nulls are the other three paddings.
        if ((dirtyFlags & 0x56L) != 0) {
            BindingAdapters.setDynamicPaddings(this.llContent, null, null, null, paddingBottom);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.llContent, backgroundColor);
        }
        if ((dirtyFlags & 0x7cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
