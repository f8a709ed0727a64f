/*
 * Binds a join button: a LinearLayout root whose background, visibility and text color change with
 * state, plus an icon and a label. Eight setters store into protected fields, often under
 * different names: setPinned into isNew, setJoined into isMuted, setNew into isPrivate and
 * setPrivate into isJoined. Those four and setHiveInfo each raise a dirty bit and request a
 * rebind; the rest only store. executeBindings snapshots the flags and widens them with branch
 * bits for each boolean it tests. It then computes background, text color, root visibility, icon
 * visibility and label, writing each view only when its source bits are dirty.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.netease.community.biz.hive.bean.HiveInfo;
import app.res.DrawableIds;
import app.res.ColorRes2;

public class HiveJoinBinding2 extends HiveJoinBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView iconView;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView joinTextView;
    private long mDirtyFlags = -1L;

    public HiveJoinBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots hold the root, icon and label, and all three are kept in this class because
        // the superclass constructor receives no views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HiveJoinBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.iconView.setTag(null);
        this.joinTextView = (com.netease.newsreader.common.base.view.MyTextView) bindings[2];
        this.joinTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the invalidate-all bit. The per-setter bits are 0x2 for hiveInfo, 0x4
                // for isNew, 0x20 for isMuted, 0x40 for isPrivate and 0x80 for isJoined.
                mDirtyFlags = 0x100L;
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
        // Unknown ids return false. The boolean and int cases unbox, so a null value throws
        // NullPointerException.
        if (38 == variableId) {
            setMuted((boolean) variable);
        }
        else if (12 == variableId) {
            setHiveInfo((com.netease.community.biz.hive.bean.HiveInfo) variable);
        }
        else if (39 == variableId) {
            setPinned((boolean) variable);
        }
        else if (33 == variableId) {
            setRank((int) variable);
        }
        else if (44 == variableId) {
            setExpanded((boolean) variable);
        }
        else if (40 == variableId) {
            setJoined((boolean) variable);
        }
        else if (47 == variableId) {
            setNew((boolean) variable);
        }
        else if (30 == variableId) {
            setPrivate((boolean) variable);
        }
        else  {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMuted(boolean Muted) {
        // setMuted, setRank and setExpanded only store; executeBindings reads none of isVerified,
        // memberCount or isPinned.
        this.isVerified = Muted;
    }
    @Override
    public void setHiveInfo(@Nullable com.netease.community.biz.hive.bean.HiveInfo HiveInfo) {
        this.hiveInfo = HiveInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setPinned(boolean Pinned) {
        // isNew decides the pending state: when it is true, the label reads "申请中" and the icon is
        // hidden.
        this.isNew = Pinned;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public void setRank(int Rank) {
        this.memberCount = Rank;
    }
    public void setExpanded(boolean Expanded) {
        this.isPinned = Expanded;
    }
    @Override
    public void setJoined(boolean Joined) {
        this.isMuted = Joined;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setNew(boolean New) {
        this.isPrivate = New;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setPrivate(boolean Private) {
        this.isJoined = Private;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock lets a setter that fires mid-pass schedule a new
        // pass instead of losing its bit.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so the whole pass works on one set of values.
        HiveInfo hiveInfo = this.hiveInfo;
        boolean isNew = this.isNew;
        boolean isMuted = this.isMuted;
        boolean isPrivate = this.isPrivate;
        boolean isJoined = this.isJoined;

        // Bits above 0x100 mark which branches of the conditional expressions must be evaluated.
        if ((dirtyFlags & 0x166L) != 0) {
                    // 0x144 (isNew, isPrivate or full) drives background and text color, choosing
                    // 0x4000/0x4000000 when isNew is true and 0x2000/0x2000000 otherwise. The
                    // wider 0x166 set, which adds isMuted and hiveInfo, drives the icon and label
                    // through 0x40000000/0x400000000 or 0x20000000/0x200000000.
                    if ((dirtyFlags & 0x144L) != 0) {
                        if(isNew) {
                                dirtyFlags |= 0x4004000L;
                        }
                        else {
                                dirtyFlags |= 0x2002000L;
                        }
                    }
                if((dirtyFlags & 0x166L) != 0) {
                    if(isNew) {
                            dirtyFlags |= 0x440000000L;
                    }
                    else {
                            dirtyFlags |= 0x220000000L;
                    }
                }
            }
        // 0x1c0 covers isPrivate, isJoined and full invalidation, the inputs of root visibility.
        // The isJoined branch bits 0x100000000 and 0x80000000 are recorded here.
        if ((dirtyFlags & 0x1c0L) != 0) {
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if(isJoined) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
        }
        boolean notMuted = false;
        // isMuted matters only when isNew is false: a muted hive skips the school check
        // (0x200000), and an unmuted one reads it (0x400000).
        if ((dirtyFlags & 0x220000000L) != 0) {
            notMuted = !isMuted;
            if(isMuted) {
                    dirtyFlags |= 0x200000L;
            }
            else {
                    dirtyFlags |= 0x400000L;
            }
        }
        Drawable background = null;
        boolean darkText = false;
        // Entered for the non-pending background branch (0x2000), the pending dark-text branch
        // (0x4000000) or the isJoined branch bit 0x100000000.
        if ((dirtyFlags & 0x104002000L) != 0) {
                if ((dirtyFlags & 0x20000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x2000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x800L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x8000000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                // When not pending, the background is the translation drawable if isPrivate is
                // true and the black one otherwise.
                if ((dirtyFlags & 0x2000L) != 0) {
                    background = AppCompatResources.getDrawable(this.layoutRoot.getContext(), isPrivate ? DrawableIds.hive_join_bg_translation : DrawableIds.hive_join_bg_black);
                }
                // When pending, the text turns dark only if isPrivate is false.
                if ((dirtyFlags & 0x4000000L) != 0) {
                    darkText = !isPrivate;
                }
        }
        // Overall, isNew picks the translation background with darkText = !isPrivate; otherwise
        // the background follows isPrivate and darkText is false. 0x1000 or 0x800 then records
        // which text-color branch applies.
        if ((dirtyFlags & 0x144L) != 0) {
            if(isNew) {
                    background = AppCompatResources.getDrawable(this.layoutRoot.getContext(), DrawableIds.hive_join_bg_translation);
            }
            else {
                    darkText = false;
            }
            if(darkText) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
        else {
            darkText = false;
            background = null;
        }
        int rootVisibility = 0;
        if ((dirtyFlags & 0x1c0L) != 0) {
            // Example: isJoined and isPrivate both true hide the whole button (GONE); any other
            // pair shows it.
            boolean hideRoot = isJoined && isPrivate;
            if(hideRoot) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
            rootVisibility = hideRoot ? View.GONE : View.VISIBLE;
        }
        boolean isSchool = false;
        if ((dirtyFlags & 0x400000L) != 0) {
                // A null hiveInfo leaves isSchool false, as if it were not a school hive.
                if (hiveInfo != null) {
                    isSchool = hiveInfo.isSchoolType();
                }
        }
        int colorFromResource = 0;
        // 0x800 means darkText ended false, so the color comes from isPrivate.
        if ((dirtyFlags & 0x800L) != 0) {
                if ((dirtyFlags & 0x20000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x2000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x800L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x8000000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                // In the light-text branch the color is Black33 when isPrivate is true and white
                // otherwise; the dark-text branch below always uses Black33.
                colorFromResource = getColorFromResource(joinTextView, isPrivate ? ColorRes2.bee_Black33 : ColorRes2.bee_WhiteFF_nodark);
        }
        if((dirtyFlags & 0x144L) != 0) {
            if(darkText){
                    colorFromResource = getColorFromResource(joinTextView, ColorRes2.bee_Black33);
            }
        }
        else {
            colorFromResource = 0;
        }
        if((dirtyFlags & 0x220000000L) != 0) {
            // A muted hive never counts as a school, whatever isSchoolType returned.
            if(!notMuted) {
                    isSchool = false;
            }
            if((dirtyFlags & 0x200000000L) != 0) {
                // 0x20000 and 0x8000000 mark the non-school icon and label branches, which
                // isPrivate resolves below.
                if(isSchool){
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x20000000L) != 0) {
                if(isSchool){
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
        }
        else {
            isSchool = false;
        }
        int iconVisibility = 0;
        java.lang.String joinText = null;
        // Reached only for a hive that is not pending and is not counted as a school.
        if((dirtyFlags & 0x8020000L) != 0) {
            if ((dirtyFlags & 0x20000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
            }
            if ((dirtyFlags & 0x800L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
            }
            if ((dirtyFlags & 0x8000000L) != 0) {
                    if(isPrivate) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
            }
            // Only isPrivate hides the icon here; otherwise iconVisibility stays 0, which equals
            // View.VISIBLE.
            if((dirtyFlags & 0x20000L) != 0) {
                if(isPrivate){
                        iconVisibility = View.GONE;
                }
            }
            if((dirtyFlags & 0x8000000L) != 0) {
                if(isPrivate){
                        // isPrivate picks "已加入" over "加入".
                        joinText = "已加入";
                }
                else {
                        joinText = "加入";
                }
            }
        }
        // Without the not-pending bit 0x200000000 the icon falls back to VISIBLE, and
        // displayIconVisibility hides it anyway when isNew is true.
        if((dirtyFlags & 0x200000000L) != 0) {
            if(isSchool){
                    iconVisibility = View.GONE;
            }
        }
        else {
            iconVisibility = View.VISIBLE;
        }
        if((dirtyFlags & 0x20000000L) != 0) {
            if(isSchool){
                    // School hives show "去认证" in place of the join label, and the icon is hidden
                    // above.
                    joinText = "去认证";
            }
        }
        else {
            joinText = null;
        }
        java.lang.String displayText = null;
        int displayIconVisibility = 0;
        if((dirtyFlags & 0x166L) != 0) {
            // Example: after construction all booleans are false and hiveInfo is null, so flags
            // 0x100 yield the black background, white text from bee_WhiteFF_nodark, a visible root
            // and icon, and the label "加入". Calling setPinned(true) then gives "申请中", a hidden
            // icon, the translation background and Black33 text.
            displayText = isNew ? "申请中" : joinText;
            displayIconVisibility = isNew ? View.GONE : iconVisibility;
        }
        if ((dirtyFlags & 0x144L) != 0)
        {
            // Background and text color are written only when 0x144 bits are dirty; a change to
            // hiveInfo or isMuted alone leaves them as they were.
            ViewBindingAdapter.setBackground(this.layoutRoot, background);
            this.joinTextView.setTextColor(colorFromResource);
        }
        if ((dirtyFlags & 0x1c0L) != 0)
        {
            // Root visibility is written only when isPrivate, isJoined or a full invalidation is
            // dirty.
            this.layoutRoot.setVisibility(rootVisibility);
        }
        if ((dirtyFlags & 0x166L) != 0)
        {
            this.iconView.setVisibility(displayIconVisibility);
            // The label and icon are rewritten on any change to hiveInfo, isNew, isMuted or
            // isPrivate, or on a full invalidation.
            TextViewBindingAdapter.setText(this.joinTextView, displayText);
        }
    }
}
