/*
 * Binds a hive detail header: name, introduction, icon, member counts, a manage-or-quit label, a
 * join component and the join and manage rows. Seven setters each store a value, set their own
 * dirty bit, notify the property and request a rebind. executeBindings takes the dirty bits under
 * the lock and derives display values only for the groups whose bits are set. It also adds extra
 * bits that record which branch a value took, then writes to each view group only when its mask
 * matches. invalidateAll sets bit 0x80, which every mask includes, so a full refresh recomputes
 * everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.text2.StringUtils;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.hive.bean.Permission;
import com.netease.community.biz.hive.view.HiveJoinComp;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import app.res.DrawableIds;
import app.res.ViewIds;

public class HiveDetailBinding extends HiveDetailHeadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the view ids that carry no binding expression to slots 13 to 20. The views with
     * expressions sit in slots 1 to 12, and the root is slot 0, giving 21 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.homeTabHeadTopLayout, 13);
        sViewsWithIds.put(ViewIds.hiveNameContainer, 14);
        sViewsWithIds.put(ViewIds.homeTitleMoreBtn, 15);
        sViewsWithIds.put(ViewIds.bannerRecyclerView, 16);
        sViewsWithIds.put(ViewIds.rightContenter, 17);
        sViewsWithIds.put(ViewIds.rightLine2, 18);
        sViewsWithIds.put(ViewIds.bannerWrapper2, 19);
        sViewsWithIds.put(ViewIds.bannerRecyclerView2, 20);
    }
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Slot 1. It is shown only while muted is true.
     */
    @NonNull
    private final ThemeLinearLayout joinLayout;
    /**
     * Slot 7. It is hidden while muted is true.
     */
    @NonNull
    private final LinearLayout manageLayout;
    // Dirty bits: 0x1 permission, 0x2 hiveInfo, 0x4 admin, 0x8 pinned, 0x10 tabIndex, 0x20 joined,
    // 0x40 muted, 0x80 everything.
    private long mDirtyFlags = -1L;
    public HiveDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private HiveDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives the views in its own constructor order, not slot order; for example,
        // the slot 16 RecyclerView comes first and slot 1 is kept here as joinLayout.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[16]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[19]
                , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[9]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
                , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[11]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[8]
                , (android.widget.LinearLayout) bindings[14]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[13]
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[15]
                , (com.netease.community.biz.hive.view.HiveJoinComp) bindings[12]
                , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[10]
                , (android.widget.LinearLayout) bindings[4]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[18]
        );
        this.nameText.setTag(null);
        this.descText.setTag(null);
        this.statusText.setTag(null);
        this.avatarImage.setTag(null);
        this.coverImage.setTag(null);
        this.countText.setTag(null);
        this.joinComp.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.joinLayout = (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[1];
        this.joinLayout.setTag(null);
        this.manageLayout = (android.widget.LinearLayout) bindings[7];
        this.manageLayout.setTag(null);
        this.tipLayout.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting only 0x80 is enough, because every check in executeBindings tests a mask that
     * contains 0x80.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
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

    /**
     * Routes ids 61, 12, 44, 47, 33, 40 and 45 to their setters and returns false for any other
     * id. Passing null for the boolean or int ids throws NullPointerException when it is unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (61 == variableId) {
            setPermission((Permission) variable);
        }
        else if (12 == variableId) {
            setHiveInfo((HiveInfo) variable);
        }
        else if (44 == variableId) {
            setAdmin((boolean) variable);
        }
        else if (47 == variableId) {
            setPinned((boolean) variable);
        }
        else if (33 == variableId) {
            setTabIndex((int) variable);
        }
        else if (40 == variableId) {
            setJoined((boolean) variable);
        }
        else if (45 == variableId) {
            setMuted((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the field, set its bit under the lock, notify
     * listeners, then schedule executeBindings through requestRebind.
     */
    @Override
    public void setPermission(@Nullable Permission Permission) {
        this.permission = Permission;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setHiveInfo(@Nullable HiveInfo HiveInfo) {
        this.hiveInfo = HiveInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setAdmin(boolean admin) {
        this.admin = admin;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setJoined(boolean joined) {
        this.joined = joined;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing mDirtyFlags inside the lock means a setter that runs during this pass sets fresh
     * bits and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Copying the fields into locals keeps every view in this pass built from one consistent
        // set of values.
        Permission permission = this.permission;
        HiveInfo hiveInfo = this.hiveInfo;
        boolean admin = this.admin;
        boolean pinned = this.pinned;
        int tabIndex = this.tabIndex;
        boolean joined = this.joined;
        boolean muted = this.muted;
        // 0x81 means permission changed or a full refresh. The added bit 0x2000 (non-null) or
        // 0x1000 (null) records the branch, and only 0x2000 later allows permission.canManage to
        // be read.
        long permissionFlags = dirtyFlags & 0x81L;
        boolean memberCountPositive = true;
        int visibleValue = 0;
        boolean permissionNonNull;
        if (permissionFlags != 0L) {
            permissionNonNull = permission != null;
            if (permissionFlags != 0L) {
                if (permissionNonNull) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            permissionNonNull = false;
        }
        boolean hiveInfoNonNull;
        int avatarHeight;
        float statusAlpha;
        int avatarWidth;
        // 0xbe covers hiveInfo, admin, pinned, tabIndex, joined and the full-refresh bit, which is
        // the input set of the join component.
        if ((dirtyFlags & 0xbeL) != 0L) {
            if ((dirtyFlags & 0x84L) != 0L) {
                dirtyFlags |= admin ? 34527510528L : 17263755264L;
            }
            hiveInfoNonNull = hiveInfo != null;
            if ((dirtyFlags & 0xbeL) != 0L) {
                dirtyFlags |= hiveInfoNonNull ? 512L : 256L;
            }
            if ((dirtyFlags & 0x82L) != 0L) {
                dirtyFlags |= hiveInfoNonNull ? 139597479936L : 69798739968L;
            }
            // 0x84 means admin changed or a full refresh. With admin true, the avatar is 54 by 59
            // and the status text alpha is 0.7; otherwise it is 57 by 63 at full opacity.
            if ((dirtyFlags & 0x84L) != 0L) {
                // read admin ? 59 : 63
                avatarHeight = admin ? 59 : 63;
                // read admin ? 0.7f : 1.0f
                statusAlpha = admin ? 0.7F : 1.0F;
                // read admin ? 54 : 57
                avatarWidth = admin ? 54 : 57;
            } else {
                avatarHeight = 0;
                avatarWidth = 0;
                statusAlpha = 0.0F;
            }
        } else {
            hiveInfoNonNull = false;
            avatarHeight = 0;
            avatarWidth = 0;
            statusAlpha = 0.0F;
        }
        // The white avatar background is resolved only on a full refresh; otherwise it stays 0 and
        // is not applied.
        int avatarBackground = (dirtyFlags & 0x80L) != 0L ? DrawableIds.hive_icon_bg_white : 0;
        long mutedFlags = dirtyFlags & 0xc0L;
        int manageLayoutVisibility;
        int joinLayoutVisibility;
        // 0xc0 means muted changed or a full refresh. When muted is true, manageLayout gets 8
        // (View.GONE) and joinLayout gets 0 (View.VISIBLE); when muted is false, the reverse.
        if (mutedFlags != 0L) {
            if (mutedFlags != 0L) {
                dirtyFlags |= muted ? 8590065664L : 4295032832L;
            }
            // read muted ? 8 : 0
            manageLayoutVisibility = muted ? 8 : 0;
            // read muted ? 0 : 8
            joinLayoutVisibility = muted ? 0 : 8;
        } else {
            manageLayoutVisibility = 0;
            joinLayoutVisibility = 0;
        }
        // The join component gets null whenever hiveInfo is null.
        HiveInfo joinHiveInfo = (dirtyFlags & 0xbeL) != 0L ? hiveInfoNonNull ? hiveInfo : null : null;
        boolean canManage;
        if ((0x2000L & dirtyFlags) != 0L) {
            // read permission.canManage
            canManage = ViewDataBinding.safeUnbox(permission != null ? permission.getCanManage() : null);
        } else {
            canManage = false;
        }
        // read hiveInfo.introduction
        String introduction = (0x80000000L & dirtyFlags) != 0L && hiveInfo != null ? hiveInfo.getIntroduction() : null;
        String memberText;
        String beeText;
        // safeUnbox turns a null member count into 0. The count is formatted once and reused for
        // both suffixed texts, each built only when its branch bit is set.
        if ((dirtyFlags & 0x2000088000L) != 0L) {
            // read hiveInfo.memberCount
            long memberCount = ViewDataBinding.safeUnbox(hiveInfo != null ? hiveInfo.getMemberCount() : null);
            if ((dirtyFlags & 0x2000008000L) != 0L) {
                String formattedCount = StringUtils.formatCount(memberCount);
                beeText = (dirtyFlags & 0x2000000000L) != 0L ? formattedCount + "\u53ea\u5c0f\u871c\u8702\u5df2\u52a0\u5165" : null;
                memberText = (dirtyFlags & 0x8000L) != 0L ? formattedCount + "人已加入" : null;
            } else {
                beeText = null;
                memberText = null;
            }
            // The count is treated as positive only when branch bit 0x80000 is present and the
            // count is above 0. This value later decides whether the tip row shows.
            if ((0x80000L & dirtyFlags) == 0L || memberCount <= 0L) {
                memberCountPositive = false;
            }
        } else {
            memberCountPositive = false;
            beeText = null;
            memberText = null;
        }
        // read hiveInfo.simpleIcon
        String hiveInfoSimpleIcon = (0x800000L & dirtyFlags) != 0L && hiveInfo != null ? hiveInfo.getSimpleIcon() : null;
        // read hiveInfo.name
        String hiveInfoName = (dirtyFlags & 0x200000L) != 0L && hiveInfo != null ? hiveInfo.getName() : null;
        long manageFlags = dirtyFlags & 0x81L;
        String manageOrLevel;
        // A null permission forces canManage to false, which selects the second of the two fixed
        // labels.
        if (manageFlags != 0L) {
            if (!permissionNonNull) {
                canManage = false;
            }
            if (manageFlags != 0L) {
                dirtyFlags |= canManage ? 536870912L : 268435456L;
            }
            manageOrLevel = canManage ? "管理" : "退出";
        } else {
            manageOrLevel = null;
        }
        long hiveInfoFlags = dirtyFlags & 0x82L;
        int tipVisibility;
        String hintValue;
        // 0x82 means hiveInfo changed or a full refresh. With a null hiveInfo, every text and the
        // icon URL become "" and the tip row is hidden; for example, the name shows empty and
        // tipVisibility becomes 8.
        if (hiveInfoFlags != 0L) {
            hintValue = !hiveInfoNonNull ? "" : memberText;
            if (!hiveInfoNonNull) {
                memberCountPositive = false;
            }
            if (!hiveInfoNonNull) {
                hiveInfoName = "";
            }
            if (!hiveInfoNonNull) {
                hiveInfoSimpleIcon = "";
            }
            if (!hiveInfoNonNull) {
                introduction = "";
            }
            if (!hiveInfoNonNull) {
                beeText = "";
            }
            if (hiveInfoFlags != 0L) {
                dirtyFlags |= memberCountPositive ? 2048L : 1024L;
            }
            // visibleValue is always 0 here, so the tip row is either 0 (visible) or 8
            // (View.GONE).
            tipVisibility = !memberCountPositive ? 8 : visibleValue;
        } else {
            tipVisibility = 0;
            hiveInfoName = null;
            hiveInfoSimpleIcon = null;
            beeText = null;
            hintValue = null;
            introduction = null;
        }
        // nameText and countText both receive the name, and the avatar and the cover both load the
        // same simple icon.
        if ((dirtyFlags & 0x82L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, hiveInfoName);
            TextViewBindingAdapter.setText(this.statusText, introduction);
            BindingAdapters.loadImage(this.avatarImage, hiveInfoSimpleIcon);
            BindingAdapters.loadImage(this.coverImage, hiveInfoSimpleIcon);
            TextViewBindingAdapter.setText(this.countText, hiveInfoName);
            TextViewBindingAdapter.setText(this.titleText, beeText);
            this.tipLayout.setVisibility(tipVisibility);
            TextViewBindingAdapter.setText(this.hintText, hintValue);
        }
        if ((0x81L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.descText, manageOrLevel);
        }
        if ((dirtyFlags & 0x84L) != 0L) {
            // View.setAlpha exists only from API 11, hence the SDK check.
            if (getBuildSdkInt() >= 11) {
                this.statusText.setAlpha(statusAlpha);
            }
            BindingAdapters.setDynamicHeight(this.avatarImage, avatarHeight);
            BindingAdapters.setDynamicWidth(this.avatarImage, avatarWidth);
        }
        if ((dirtyFlags & 0x80L) != 0L) {
            ThemeBindingAdapters.setAutoBackground(this.avatarImage, avatarBackground);
        }
        if ((dirtyFlags & 0xbeL) != 0L) {
            // The join component is rebound whenever any of its six inputs or the full-refresh bit
            // is dirty. Its sixth argument is always null.
            HiveJoinComp.bindJoinState(this.joinComp, joinHiveInfo, pinned, joined, admin, null, tabIndex);
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            this.joinLayout.setVisibility(joinLayoutVisibility);
            this.manageLayout.setVisibility(manageLayoutVisibility);
        }
    }
}
