/*
 * Binds one upload record to a media-gallery screen. Setting the record marks a dirty bit and
 * requests a rebind; executeBindings later copies derived text, title visibility, an avatar URL
 * and a permission value into five views. executeBindings works in two stages: it first widens the
 * dirty flags with bits that choose which record fields to read, then reads only those fields and
 * writes the views. mGroupRecord is shared between the setter and executeBindings, and mDirtyFlags
 * is read and reset under the object lock.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.res.ViewIds;

import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.chat.album.GestureContainer;
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo;
import com.netease.newsreader.chat.album.bean.RecordUserInfo;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.chat.session.basic.medianew.gallery.MediaGalleryView;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public class GroupRecordBinding extends MediaGalleryBinding8 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 6 to 15 are found by id; slots 1 to 5 have no id entry and, like the root in slot
        // 0, are mapped without one.
        sViewsWithIds.put(ViewIds.gestureContainer, 6);
        sViewsWithIds.put(ViewIds.mediaGalleryView, 7);
        sViewsWithIds.put(ViewIds.emptyAndErrorView, 8);
        sViewsWithIds.put(ViewIds.topView, 9);
        sViewsWithIds.put(ViewIds.statusBarPlaceHolder, 10);
        sViewsWithIds.put(ViewIds.close, 11);
        sViewsWithIds.put(ViewIds.topBarTitle, 12);
        sViewsWithIds.put(ViewIds.bottomView, 13);
        sViewsWithIds.put(ViewIds.titleFold, 14);
        sViewsWithIds.put(ViewIds.placeHolderWhenVideo, 15);
    }
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final MyTextView desText;
    private long mDirtyFlags = -1L;

    public GroupRecordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private GroupRecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[13]
            , (ThemeImageView) bindings[11]
            , (EmptyAndErrorView) bindings[8]
            , (GestureContainer) bindings[6]
            , (MediaGalleryView) bindings[7]
            , (View) bindings[15]
            , (StatusBarPlaceHolder) bindings[10]
            , (FoldTextView) bindings[5]
            , (MyTextView) bindings[14]
            , (MyTextView) bindings[12]
            , (FrameLayout) bindings[9]
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[3]
            , (MyTextView) bindings[2]
            );
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // desText, in slot 4, is kept here rather than passed up, so this class sets its text
        // directly.
        this.desText = (MyTextView) bindings[4];
        this.desText.setTag(null);
        this.descriptionText.setTag(null);
        this.avatarImage.setTag(null);
        this.timeText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 means a full rebind; executeBindings tests 0x5, so either this bit or the
                // record bit 0x1 leads to the view writes.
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
        boolean variableSet = true;
        // Id 12 stores the record and id 49 the loading flag; any other id returns false so the
        // caller knows it was not handled.
        if (12 == variableId) {
            setGroupRecord((GroupUploadRecordInfo) variable);
        }
        else if (49 == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroupRecord(@Nullable GroupUploadRecordInfo GroupRecord) {
        this.mGroupRecord = GroupRecord;
        synchronized(this) {
            // Bit 0x1 marks the record as changed; observers of property 12 are notified before
            // the rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset together under the lock, so a setter running after
            // this point sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1: groupRecord changed, 0x4: full rebind; the higher bits select which values are read
        GroupUploadRecordInfo groupRecord = this.mGroupRecord;
        // Defaults to hidden; it changes only when a record is present, so a null record leaves
        // the title GONE.
        boolean hideTitle = true;
        boolean hasRecord;
        boolean noRecord;
        // 0x5 is the record bit plus the full-rebind bit. When either is set, a present record
        // adds 0x5100, which covers 0x100 (title), 0x1000 (user info) and 0x4000 (user
        // description).
        if ((dirtyFlags & 0x5L) != 0) {
            hasRecord = groupRecord != null;
            noRecord = groupRecord == null;
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasRecord) {
                    dirtyFlags |= 0x5100L;
                }
                else {
                    dirtyFlags |= 0x2880L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (noRecord) {
                    // 0x20000 is set only when a record exists, and it enables the empty-title
                    // test below.
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20000L;
                }
            }
        }
        else {
            hasRecord = false;
            noRecord = false;
        }

        String avatarUrl = null;
        String title;
        boolean titleEmpty;
        if ((dirtyFlags & 0x20100L) != 0) {
            if (groupRecord != null) {
                title = groupRecord.getTitle();
            }
            else {
                title = null;
            }
            // Example: a record whose getTitle returns "" sets titleEmpty, hideTitle takes that
            // value below, and the title becomes GONE.
            titleEmpty = (dirtyFlags & 0x20000L) != 0 ? TextUtils.isEmpty(title) : false;
        }
        else {
            titleEmpty = false;
            title = null;
        }

        // Read only under 0x4000, which only a present record adds; otherwise null here.
        String uiUserDesText = (dirtyFlags & 0x4000L) != 0 && groupRecord != null ? groupRecord.uiUserDesText(false) : null;

        RecordUserInfo uiUserInfo;
        boolean hasUserInfo;
        // 0x1000 also comes only with a record; hasUserInfo then says whether uiUserInfo returned
        // an object.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (groupRecord != null) {
                uiUserInfo = groupRecord.uiUserInfo();
            }
            else {
                uiUserInfo = null;
            }
            hasUserInfo = uiUserInfo != null;
        }
        else {
            hasUserInfo = false;
            uiUserInfo = null;
        }

        int titleVisibility;
        if ((dirtyFlags & 0x5L) != 0) {
            // Without a record the views get empty strings rather than null, and the user fields
            // are treated as absent.
            if (!hasRecord) {
                title = "";
            }
            if (!hasRecord) {
                hasUserInfo = false;
            }
            if (!hasRecord) {
                uiUserDesText = "";
            }
            if (!noRecord) {
                hideTitle = titleEmpty;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (hasUserInfo) {
                    // With user info, 0x10050 selects the head (0x10), name (0x40) and permission
                    // (0x10000) reads below; 0x8028 sets none of these, so those values stay null.
                    dirtyFlags |= 0x10050L;
                }
                else {
                    dirtyFlags |= 0x8028L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= hideTitle ? 0x400L : 0x200L;
            }
            titleVisibility = hideTitle ? View.GONE : View.VISIBLE;
        }
        else {
            titleVisibility = 0;
            title = null;
            uiUserDesText = null;
        }

        Integer uiUserInfoPermissionType;
        String uiUserInfoHead;
        String uiUserInfoUiName;
        if ((dirtyFlags & 0x10050L) != 0) {
            // uiUserInfo is called on the record again, and its result replaces the earlier value.
            if (groupRecord != null) {
                uiUserInfo = groupRecord.uiUserInfo();
            }
            uiUserInfoPermissionType = (dirtyFlags & 0x10000L) != 0 && uiUserInfo != null ? uiUserInfo.getPermissionType() : null;
            uiUserInfoHead = (dirtyFlags & 0x10L) != 0 && uiUserInfo != null ? uiUserInfo.getHead() : null;
            uiUserInfoUiName = (dirtyFlags & 0x40L) != 0 && uiUserInfo != null ? uiUserInfo.getUiName() : null;
        }
        else {
            uiUserInfoPermissionType = null;
            uiUserInfoHead = null;
            uiUserInfoUiName = null;
        }

        String userNameText;
        Integer permissionType;
        if ((dirtyFlags & 0x5L) != 0) {
            // With no user info the fallbacks are avatar "", name "" and permission -1; for
            // example, a record whose uiUserInfo returns null yields exactly these.
            avatarUrl = hasUserInfo ? uiUserInfoHead : "";
            userNameText = hasUserInfo ? uiUserInfoUiName : "";
            permissionType = hasUserInfo ? uiUserInfoPermissionType.intValue() : -1;
        }
        else {
            permissionType = null;
            userNameText = null;
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Views are written only on a record change or a full rebind; all five get values
            // here, including empty strings when the record is null.
            TextViewBindingAdapter.setText(this.desText, uiUserDesText);
            TextViewBindingAdapter.setText(this.descriptionText, title);
            this.descriptionText.setVisibility(titleVisibility);
            BindingAdapters.loadImage(this.avatarImage, avatarUrl);
            // timeText receives the user's display name, and actionText gets the permission value,
            // where -1 is the no-user-info value set above.
            TextViewBindingAdapter.setText(this.timeText, userNameText);
            BindingAdapters.setPermissionLabel(this.actionText, permissionType);
        }
    }
}
