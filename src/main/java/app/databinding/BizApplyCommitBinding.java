/*
 * Binds an application form layout to a WhiteUserApplyViewModel. Two text views show the model's
 * apply prompt and a waiting-days message, and an image and a text view show the icon and name
 * from the model's HiveInfo LiveData. setUser and onFieldChange only set bits in mDirtyFlags and
 * ask for a rebind. executeBindings then takes and clears the bits under the lock, reads the
 * model, re-registers the LiveData in local field slot 0, and writes only the views whose inputs
 * changed.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.hive.whiteuser.WhiteUserApplyViewModel;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.binding2.BindingAdapters;
import app.res.ViewIds;

public class BizApplyCommitBinding extends WhiteUserEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the four views with ids are listed. Slots 0 to 4 are tagged views: the root, the
        // image and three text views.
        sViewsWithIds.put(ViewIds.selectHiveCount, 5);
        sViewsWithIds.put(ViewIds.contentEdit, 6);
        sViewsWithIds.put(ViewIds.textCountPrompt, 7);
        sViewsWithIds.put(ViewIds.bizApplyCommitBtn, 8);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final MyTextView reasonText;
    @NonNull
    private final MyTextView nameText;

    public BizApplyCommitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, the highest being the button's slot 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BizApplyCommitBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // 1 is the number of observable local fields; slot 0 holds the user's hiveInfoData
        // LiveData.
        super(bindingComponent, root, 1
            , (LoadingButton) bindings[8]
            , (MyEditText) bindings[6]
            , (MyTextView) bindings[5]
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[2]
            , (MyTextView) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.reasonText = (MyTextView) bindings[3];
        this.reasonText.setTag(null);
        this.nameText = (MyTextView) bindings[4];
        this.nameText.setTag(null);
        // avatarImage and tipText are superclass fields filled from slots 1 and 2 in the call
        // above. Their tags are cleared here along with the local views' tags.
        this.avatarImage.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit. executeBindings treats it as a change of every
                // input, so all four bound views are rewritten.
                mDirtyFlags = 0x4L;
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
        switch (variableId) {
        
            // Id 88 is the only variable this layout accepts; every other id returns false.
            case 88 :
                setUser((WhiteUserApplyViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setUser(@Nullable WhiteUserApplyViewModel User) {
        // Stores the model before setting bit 0x2, so the next executeBindings reads the new one.
        // The LiveData observer moves to the new model's hiveInfoData only in that pass, not here.
        this.user = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses the same id 88 that setVariable accepts, so property listeners and setVariable
        // refer to the same variable.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // localFieldId 0 is the slot that executeBindings registers for the user's
            // hiveInfoData.
            case 0 :
                return onChangeUserHiveInfoData((MutableLiveData<HiveInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserHiveInfoData(MutableLiveData<HiveInfo> UserHiveInfoData, int fieldId) {
        // Only fieldId 0 counts as a change. Returning true makes ViewDataBinding schedule a
        // rebind with bit 0x1 set, which refreshes just the avatar and tip text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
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
        WhiteUserApplyViewModel user = this.user;
        // 0x7 covers all three input bits. If none is set, every value below stays null and no
        // view is written.
        long userDirtyFlags = dirtyFlags & 0x7L;
        int hiveInfoPresent = 0;
        java.lang.String userApplyPrompt;
        java.lang.String stringBuilderTo1;
        HiveInfo userHiveInfoDataGetValue;

        if (userDirtyFlags != 0) {
            // The prompt and the days message depend only on the model object, so they are
            // recomputed for bit 0x2 or 0x4 but not for a LiveData change alone.
            if ((dirtyFlags & 0x6L) != 0) {
                int userLimitDays;
                if (user != null) {
                    userLimitDays = user.getLimitDays();
                    userApplyPrompt = user.getApplyPrompt();
                } else {
                    // A null model gives 0 days and a null prompt instead of throwing.
                    userLimitDays = 0;
                    userApplyPrompt = null;
                }
                // The message is a fixed prefix, then the day count, then a fixed suffix. For
                // example, getLimitDays() of 7 puts "7" between the two literals.
                java.lang.String stringBuilderTo = "\u6e29\u99a8\u63d0\u793a\uff1a\u7533\u8bf7\u88ab\u62d2\u7edd\u540e\uff0c\u9700\u8981\u7b49\u5f85"
                        + userLimitDays;
                stringBuilderTo1 = stringBuilderTo + "\u5929\u624d\u80fd\u518d\u6b21\u7533\u8bf7";
            } else {
                stringBuilderTo1 = null;
                userApplyPrompt = null;
            }
            LiveData<HiveInfo> userHiveInfoData;
            if (user != null) {
                userHiveInfoData = user.getHiveInfoData();
            } else {
                userHiveInfoData = null;
            }
            // Re-registering on every pass points slot 0 at the current model's LiveData. This way
            // a model passed to setUser is observed, and its updates arrive through onFieldChange.
            updateLiveDataRegistration(0, userHiveInfoData);
            if (userHiveInfoData != null) {
                // getValue() returns the current value, which is null until one is set; null is
                // treated as no hive info.
                userHiveInfoDataGetValue = userHiveInfoData.getValue();
            } else {
                userHiveInfoDataGetValue = null;
            }
            if (userHiveInfoDataGetValue != null) {
                hiveInfoPresent = 1;
            }
            if (userDirtyFlags != 0) {
                // 80L marks the icon and name reads (0x40 | 0x10), 40L their empty fallbacks
                dirtyFlags |= hiveInfoPresent != 0 ? 80L : 40L;
            }
        } else {
            userHiveInfoDataGetValue = null;
            stringBuilderTo1 = null;
            userApplyPrompt = null;
        }
        // Icon and name are read only when the presence check set bits 0x40 and 0x10. With no hive
        // info, both stay null at this point.
        java.lang.String userHiveInfoDataGetValueIcon = (dirtyFlags & 0x40L) != 0 && userHiveInfoDataGetValue != null
                ? userHiveInfoDataGetValue.getIcon() : null;
        java.lang.String userHiveInfoDataGetValueName = (dirtyFlags & 0x10L) != 0 && userHiveInfoDataGetValue != null
                ? userHiveInfoDataGetValue.getName() : null;
        long hiveDirtyFlags = 0x7L & dirtyFlags;
        java.lang.String avatarUrl;
        // When the hive info is missing, the name and avatar become empty strings so earlier
        // values are cleared. For example, a LiveData holding null gives avatarUrl "" and tip text
        // "".
        if (hiveDirtyFlags != 0) {
            if (hiveInfoPresent == 0) {
                userHiveInfoDataGetValueName = "";
            }
            avatarUrl = hiveInfoPresent != 0 ? userHiveInfoDataGetValueIcon : "";
        } else {
            userHiveInfoDataGetValueName = null;
            avatarUrl = null;
        }
        // All view writes come last, after every value is computed outside the lock.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.reasonText, userApplyPrompt);
            TextViewBindingAdapter.setText(this.nameText, stringBuilderTo1);
        }
        // Runs for any of the three input bits, so a hive info change alone (bit 0x1) updates only
        // these two views.
        if (hiveDirtyFlags != 0) {
            BindingAdapters.loadImage(this.avatarImage, avatarUrl);
            TextViewBindingAdapter.setText(this.tipText, userHiveInfoDataGetValueName);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: user.hiveInfoData
        0x2L: user
        0x4L: full rebind
    flag mapping end*/
}
