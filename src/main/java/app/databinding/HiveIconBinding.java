/*
 * Shows or hides a RelativeLayout that holds an icon image. The layout is visible only when joined
 * is true and memberCount is not 2. setMemberCount and setJoined each set a dirty bit (0x2 and
 * 0x8), notify observers and request a rebind, and invalidateAll sets 0x20. executeBindings reacts
 * to any of these three bits (mask 0x2a) by setting the layout to VISIBLE or GONE. The color mode,
 * model and hive info setters only store their values in superclass fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.compose.ComposeStability;
import app.res.ViewIds;

public class HiveIconBinding extends HiveFloatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x20.
     */
    private long dirtyFlags = -1L;

    public HiveIconBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Two slots: the container at 0, found by its tag, and the icon at 1, found through
        // viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                includedLayouts, viewIds));
    }

    private HiveIconBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.hiveLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidate bit; together with 0x2 and 0x8 it makes up the mask
                // 0x2a.
                dirtyFlags = 0x20L;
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
        if (8 == variableId) {
            // The int and boolean casts unbox, so a null value throws a NullPointerException.
            setColorMode((int) variable);
        }
        else if (87 == variableId) {
            setMemberCount((int) variable);
        }
        else if (11 == variableId) {
            // The ComposeStability passed here is stored as hiveCallback.
            setModel((ComposeStability) variable);
        }
        else if (47 == variableId) {
            setJoined((boolean) variable);
        }
        else if (12 == variableId) {
            setHiveInfo((com.netease.community.biz.hive.bean.HiveInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMemberCount(int mMemberCount) {
        this.memberCount = mMemberCount;
        synchronized(this) {
            // 0x2 marks a member-count change.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(87);
        super.requestRebind();
    }
    @Override
    public void setHiveInfo(@Nullable com.netease.community.biz.hive.bean.HiveInfo mHiveInfo) {
        this.hiveInfo = mHiveInfo;
    }
    @Override
    public void setJoined(boolean mJoined) {
        this.joined = mJoined;
        synchronized(this) {
            // 0x8 marks a change to joined.
            dirtyFlags |= 0x8L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Snapshots both fields, so the test below uses one consistent pair.
        int memberCount = this.memberCount;
        boolean joined = this.joined;
        boolean hiveModeIsIcon = false;
        int hiveModeIsIcon__visGone = 0;
        // Records with 0x200 or 0x100 whether joined was true; 0x200 then gates the member-count
        // test.
        if ((dirtyFlags & 0x2aL) != 0) {
            if (joined) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        // The count is compared with 2 only when joined is true; otherwise hiveModeIsIcon stays
        // false.
        if ((dirtyFlags & 0x200L) != 0) {
            // read memberCount != 2
            hiveModeIsIcon = (memberCount != 2);
        }
        // Examples: joined true with memberCount 3 gives true and VISIBLE; joined true with
        // memberCount 2 gives false and GONE; joined false gives GONE for any count.
        if ((dirtyFlags & 0x2aL) != 0) {
            // read joined ? memberCount != 2 : false
            hiveModeIsIcon = ((joined) ? hiveModeIsIcon : false);
            if (hiveModeIsIcon) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            // GONE rather than INVISIBLE, so the hidden layout takes no space.
            hiveModeIsIcon__visGone = ((hiveModeIsIcon) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // Visibility is set only when one of the three relevant bits was dirty.
            this.hiveLayout.setVisibility(hiveModeIsIcon__visGone);
        }
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        // Only the icon has a mapped id; the root container relies on its tag.
        viewIds.put(ViewIds.icon, 1);
    }
    /**
     * Stores the value as hiveMode without setting a dirty bit or requesting a rebind.
     */
    public void setColorMode(int colorMode) {
        this.hiveMode = colorMode;
    }
    /**
     * Stores the callback without scheduling a rebind.
     */
    public void setModel(@Nullable ComposeStability hiveCallback) {
        this.hiveCallback = hiveCallback;
    }
}
