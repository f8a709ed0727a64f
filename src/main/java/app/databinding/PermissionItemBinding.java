/*
 * Binds a member row from six layout variables. Each setter stores its value, sets one dirty bit
 * and requests a rebind; the bits are 0x1 selected, 0x2 hint, 0x4 checked, 0x8 hasMore, 0x10 name,
 * 0x20 subtitle, and 0x40 for invalidate-all. executeBindings snapshots and clears the flags,
 * derives visibility, margin and text values, and updates each view only when its source bit or
 * 0x40 is set. As a result, a single setter call touches only the views that depend on it.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.theme.ThemeBindingAdapters;

public class PermissionItemBinding extends SelectSearchMemberBinding2 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 8 and 9 come from ids. Slots 1 to 7 are tagged views and slot 0 is the root
        // RelativeLayout, making the ten slots requested above.
        sViewsWithIds.put(app.R.id.lableContainer, 8);
        sViewsWithIds.put(app.R.id.userPermission, 9);
    }

    /**
     * These four values live in this class. checked and name are superclass fields, set by the
     * overriding setters below.
     */
    private boolean HasMore;
    private boolean Selected;
    private String Hint;
    private String Subtitle;
    // dirty flag
    private  long dirtyFlags = -1L;

    public PermissionItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PermissionItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyCheckBox) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[9]
            );
        // Only the eight tag-found views, including the root as contentLayout, have their tags
        // cleared.
        this.checkBox.setTag(null);
        this.themeView.setTag(null);
        this.contentLayout.setTag(null);
        this.iconImage.setTag(null);
        this.countView.setTag(null);
        this.avatarImage.setTag(null);
        this.subtitleView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 falls inside every mask tested in executeBindings (0x41, 0x42, 0x44, 0x48,
                // 0x50, 0x60), so the first bind updates every bound view.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unmatched ids return false. The boolean ids unbox their value, so passing null for one
        // throws NullPointerException.
        if (48 == variableId) {
            setSelected((boolean) variable);
        }
        else if (57 == variableId) {
            setHint((java.lang.String) variable);
        }
        else if (16 == variableId) {
            setChecked((boolean) variable);
        }
        else if (41 == variableId) {
            setHasMore((boolean) variable);
        }
        else if (26 == variableId) {
            setName((java.lang.String) variable);
        }
        else if (59 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChecked(boolean Checked) {
        this.checked = Checked;
        synchronized(this) {
            // Bit 0x4 drives the check box's visibility and the left margin of themeView, not the
            // check box's checked state.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable String Name) {
        this.name = Name;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setHasMore(boolean HasMore) {
        this.HasMore = HasMore;
        synchronized(this) {
            // Bit 0x8 feeds the check box's checked state in executeBindings.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setSelected(boolean Selected) {
        this.Selected = Selected;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setHint(@Nullable String Hint) {
        this.Hint = Hint;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.Subtitle = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // All values are read after the flags are cleared. Each one is applied only when its bit,
        // or 0x40, was in the captured snapshot.
        boolean selected = this.Selected;
        java.lang.String hint = this.Hint;
        boolean checked = this.checked;
        boolean hasMore = this.HasMore;
        java.lang.String name = this.name;
        java.lang.String subtitleText = this.Subtitle;
        int subtitleTextVisible = View.GONE;
        int userRoleVisibility;
        java.lang.String userRoleText;

        if ((dirtyFlags & 0x41L) != 0) {
            if((dirtyFlags & 0x41L) != 0) {
                // The high bits set in these branches record which value of selected was taken.
                if(selected) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200L;
                }
            }
            // Example: selected true gives VISIBLE and a fixed label for subtitleView; false gives
            // GONE and an empty string.
            userRoleVisibility = selected ? View.VISIBLE : View.GONE;
            userRoleText = selected ? "禁言中" : "";
        }
        else {
            userRoleText = null;
            userRoleVisibility = 0;
        }
        // The icon resource is chosen only on a full rebind. Without 0x40 the value is 0, but the
        // 0x40 check below then skips the call, so 0 is never applied.
        int claw = (dirtyFlags & 0x40L) != 0 ? app.R.drawable.ic_claw : 0;
        int marginLeft;
        int checkBoxVisible;
        if ((dirtyFlags & 0x44L) != 0) {
            if((dirtyFlags & 0x44L) != 0) {
                if(checked) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x80L;
                }
            }
            // Example: checked true gives a left margin of 19 and a visible check box; false gives
            // 15 and GONE.
            marginLeft = checked ? 19 : 15;
            checkBoxVisible = checked ? View.VISIBLE : View.GONE;
        }
        else {
            checkBoxVisible = 0;
            marginLeft = 0;
        }
        // Visibility starts as GONE and becomes VISIBLE only for a non-empty subtitle, so null or
        // an empty string hides countView.
        if ((dirtyFlags & 0x60L) != 0) {
            boolean subtitleTextEmpty = TextUtils.isEmpty(subtitleText);
            if((dirtyFlags & 0x60L) != 0) {
                if(subtitleTextEmpty) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if (!subtitleTextEmpty) {
                subtitleTextVisible = View.VISIBLE;
            }
        }
        else {
            // Reached only when neither 0x20 nor 0x40 is set, and in that case countView is not
            // updated at all.
            subtitleTextVisible = View.VISIBLE;
        }

        if ((dirtyFlags & 0x48L) != 0) {
            // The check box's checked state follows hasMore, while its visibility below follows
            // checked.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, hasMore);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.checkBox.setVisibility(checkBoxVisible);
            // Visibility and margin share the 0x44 mask, so one setChecked call updates both
            // together.
            BindingAdapters.setDynamicMargins(this.themeView, marginLeft, null, null, null);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            ThemeBindingAdapters.setAutoSrc(this.iconImage, claw);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // countView shows Subtitle. Name serves only as the image source for avatarImage.
            TextViewBindingAdapter.setText(this.countView, subtitleText);
            this.countView.setVisibility(subtitleTextVisible);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            BindingAdapters.loadImage(this.avatarImage, name);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // subtitleView shows the role label derived from selected, not the Subtitle variable.
            TextViewBindingAdapter.setText(this.subtitleView, userRoleText);
            this.subtitleView.setVisibility(userRoleVisibility);
        }
        // Only a hint change (0x2) or a full rebind reaches this text update.
        if ((dirtyFlags & 0x42L) != 0) {
            // nameView receives the Hint text.
            TextViewBindingAdapter.setText(this.nameView, hint);
        }
    }
}
