/*
 * Binds one upload-record row from four inputs: a GroupUploadRecordInfo, a group id, and the
 * selectable and checked flags, with dirty bits 0x1, 0x2, 0x4 and 0x8 (0x10 is invalidateAll).
 * Each setter stores its value, raises its bit, notifies listeners and requests a rebind.
 * executeBindings takes and clears the bits, adds local bits that gate which record and user
 * fields are read, then refreshes three view groups: record texts, images and user details; the
 * option view's visibility; and the option binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.res.ViewIds;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo;
import com.netease.newsreader.chat.album.bean.RecordUserInfo;
import com.netease.newsreader.chat.album.view.PicShowComp;
import com.netease.newsreader.chat.album.view.RecordMoreOptComp;

import java.util.List;

public class RecordUploadItemBinding extends UploadRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only slot 8 is found by id; slots 0 through 7 are found through binding tags.
        sViewsWithIds.put(ViewIds.userNameArea, 8);
    }
    // views
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeTextView descText;

    public RecordUploadItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: slot 4 stays here as descText and the other eight go to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RecordUploadItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.newsreader.chat.album.view.PicShowComp) bindings[7]
            , (com.netease.newsreader.chat.album.view.RecordMoreOptComp) bindings[5]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.descText = (com.netease.newsreader.common.base.view.ThemeTextView) bindings[4];
        this.descText.setTag(null);
        this.picShowComp.setTag(null);
        this.moreOptComp.setTag(null);
        this.titleText.setTag(null);
        this.coverImage.setTag(null);
        this.subtitleText.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        // This runs before any input is set, so the first pass sees a null record and shows empty
        // texts, a hidden title, no user details and a hidden option view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 refreshes every view group below, since each guard mask (0x11, 0x13, 0x1c)
                // contains it.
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
        // Ids 12, 21, 49 and 50 map to the four setters; any other id returns false and stores
        // nothing.
        if (12 == variableId) {
            setRecordInfo((com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo) variable);
        }
        else if (21 == variableId) {
            setGroupId((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setSelectable((boolean) variable);
        }
        else if (50 == variableId) {
            setChecked((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecordInfo(@Nullable com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo RecordInfo) {
        this.mRecordInfo = RecordInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setGroupId(@Nullable String GroupId) {
        this.mGroupId = GroupId;
        synchronized(this) {
            // 0x2 falls only in the 0x13 mask, so a new group id redoes just the option binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setSelectable(boolean Selectable) {
        this.mSelectable = Selectable;
        synchronized(this) {
            // 0x4 and 0x8 fall only in the 0x1c mask, so toggling either one redoes just the
            // option view's visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setChecked(boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and then zeroing under the lock means a setter that runs during the pass
            // keeps its bit for the next pass.
            mDirtyFlags = 0;
        }
        GroupUploadRecordInfo recordInfo = this.mRecordInfo;
        String groupId = this.mGroupId;
        boolean selectable = this.mSelectable;
        boolean checked = this.mChecked;
        // the extra flag bits select which record and user fields are read
        boolean recordInfoNotNull;
        List contentList;
        long recordInfoDirty;
        // The 0x13 test is implied by the 0x11 test, so this block runs only when the record
        // changed or everything was invalidated.
        if ((dirtyFlags & 0x13L) != 0L && (recordInfoDirty = dirtyFlags & 0x11L) != 0L) {
            contentList = recordInfo != null ? recordInfo.getContentList() : null;
            recordInfoNotNull = recordInfo != null;
            if (recordInfoDirty != 0L) {
                // A non-null record sets 0x1000, 0x4000, 0x100000 and 0x1000000, which enable
                // reading the title, user info and user description below; the null alternative
                // sets bits nothing reads.
                dirtyFlags |= recordInfoNotNull ? 17846272L : 8923136L;
            }
        } else {
            recordInfoNotNull = false;
            contentList = null;
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            dirtyFlags |= selectable ? 256L : 128L;
        }
        // This is read only when 0x100000 was set above, which happens only for a non-null record.
        String userDesText = (dirtyFlags & 0x100000L) != 0L && recordInfo != null ? recordInfo.uiUserDesText(true) : null;
        boolean titleValid;
        String title;
        if ((dirtyFlags & 0x1001000L) != 0L) {
            title = recordInfo != null ? recordInfo.uiTitle() : null;
            // titleValid decides the title's visibility below and is true only when
            // DataUtils.valid accepts the title.
            titleValid = (dirtyFlags & 0x1000L) != 0L && DataUtils.valid(title);
        } else {
            titleValid = false;
            title = null;
        }
        RecordUserInfo userInfo;
        boolean hasUserInfo;
        if ((dirtyFlags & 0x4000L) != 0L) {
            userInfo = recordInfo != null ? recordInfo.uiUserInfo() : null;
            // hasUserInfo decides whether the avatar, name and permission label get real values.
            hasUserInfo = userInfo != null;
        } else {
            hasUserInfo = false;
            userInfo = null;
        }
        long optionDirty = dirtyFlags & 0x1cL;
        int moreOptVisibility;
        if (optionDirty != 0L) {
            // the option view shows when the item is selectable or checked
            if (selectable) {
                // This overwrites only the local copy; mChecked keeps what its setter stored. For
                // example, selectable true with checked false still shows the option view.
                checked = true;
            }
            if (optionDirty != 0L) {
                dirtyFlags |= checked ? 4194304L : 2097152L;
            }
            moreOptVisibility = checked ? View.VISIBLE : View.GONE;
        } else {
            moreOptVisibility = 0;
        }
        long recordDirty = dirtyFlags & 0x11L;
        int titleVisibility;
        boolean showUserInfo;
        if (recordDirty != 0L) {
            // A null record blanks the title and description to empty strings and hides the title
            // and user details.
            if (!recordInfoNotNull) {
                titleValid = false;
                hasUserInfo = false;
                userDesText = "";
                title = "";
            }
            if (recordDirty != 0L) {
                dirtyFlags |= titleValid ? 262144L : 131072L;
            }
            if ((dirtyFlags & 0x11L) != 0L) {
                if (hasUserInfo) {
                    // 0x10440 enables reading the permission type (0x10000), head (0x40) and name
                    // (0x400); the other constant sets bits nothing reads.
                    dirtyFlags |= 0x10440L;
                } else {
                    dirtyFlags |= 0x8220L;
                }
            }
            titleVisibility = titleValid ? View.VISIBLE : View.GONE;
            showUserInfo = hasUserInfo;
        } else {
            // These defaults are never applied, because the view updates run under the same 0x11
            // condition.
            titleVisibility = 0;
            showUserInfo = false;
            title = null;
            userDesText = null;
        }
        Integer permissionType;
        String head;
        String uiName;
        if ((dirtyFlags & 0x10440L) != 0L) {
            if (recordInfo != null) {
                // The user info is fetched from the record again, so the earlier null check and
                // these reads come from separate calls.
                userInfo = recordInfo.uiUserInfo();
            }
            permissionType = (dirtyFlags & 0x10000L) != 0L && userInfo != null ? userInfo.getPermissionType() : null;
            head = (dirtyFlags & 0x40L) != 0L && userInfo != null ? userInfo.getHead() : null;
            uiName = (dirtyFlags & 0x400L) != 0L && userInfo != null ? userInfo.getUiName() : null;
        } else {
            permissionType = null;
            head = null;
            uiName = null;
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            // Without user info, the avatar and name get empty strings and the permission label
            // gets -1.
            String avatarUrl = showUserInfo ? head : "";
            String userName = showUserInfo ? uiName : "";
            Integer permissionLabel = showUserInfo ? permissionType.intValue() : -1;

            TextViewBindingAdapter.setText(this.descText, userDesText);
            // PicShowComp receives the record's content list, or null when the record is null.
            PicShowComp.bind(this.picShowComp, contentList);
            TextViewBindingAdapter.setText(this.titleText, title);
            this.titleText.setVisibility(titleVisibility);
            BindingAdapters.loadImage(this.coverImage, avatarUrl);
            TextViewBindingAdapter.setText(this.subtitleText, userName);
            BindingAdapters.setPermissionLabel(this.countText, permissionLabel);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            this.moreOptComp.setVisibility(moreOptVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0L) {
            // The option binding uses both the record and the group id, so it reruns when either
            // changes or on invalidateAll.
            RecordMoreOptComp.bind(this.moreOptComp, recordInfo, groupId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
