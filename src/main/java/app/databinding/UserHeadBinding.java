/*
 * Binds a user head row in which two tag-located image views receive fixed theme drawables. The
 * views for name, tags, auth and title info are only located by id. The only input is the dirty
 * flag. invalidateAll sets bit 0x1, and when executeBindings sees it, it passes
 * DrawableIds.user_mark_ai and DrawableIds.ic_claw to ThemeBindingAdapters.setAutoSrc for the
 * avatar and frame images. No variables or observable fields exist, so the images are set after
 * construction and again after each invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.DrawableIds;
import app.res.ViewIds;

import com.netease.newsreader.common.base.view.head.AuthView;
import com.netease.newsreader.common.base.view.head.NameView;
import com.netease.newsreader.common.base.view.head.TitleInfoView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.theme.ThemeBindingAdapters;

public class UserHeadBinding extends NameAuthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids start at slot 3. Slots 1 and 2 have no id entry and are found by tag, and slot 0
        // is the root, which gives the count of 9.
        sViewsWithIds.put(ViewIds.tv_auth_nickname, 3);
        sViewsWithIds.put(ViewIds.system_tag_iv, 4);
        sViewsWithIds.put(ViewIds.gender_tag, 5);
        sViewsWithIds.put(ViewIds.auth_view, 6);
        sViewsWithIds.put(ViewIds.author_tag, 7);
        sViewsWithIds.put(ViewIds.title_info, 8);

    }

    @NonNull
    private final LinearLayout mRootView;

    private long mDirtyFlags = -1;

    public UserHeadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is the only bit this class sets (in invalidateAll), so this value is nonzero
        // after an invalidation.
        long dirtyRootFlag = dirtyFlags & 0x1L;
        int userMarkAi;
        int icClaw;
        if (dirtyRootFlag != 0) {
            userMarkAi = DrawableIds.user_mark_ai;
            icClaw = DrawableIds.ic_claw;
        } else {
            // The zeros only give the locals a value on the clean path. The write below has the
            // same guard, so they never reach the adapter.
            userMarkAi = 0;
            icClaw = 0;
        }
        // 设置绑定的值
        if (dirtyRootFlag != 0) {
            // Worked case: a fresh binding has flags 1, so the first rebind sets the avatar image
            // to user_mark_ai and the frame image to ic_claw. A second rebind without
            // invalidateAll sees 0 and writes nothing.
            ThemeBindingAdapters.setAutoSrc(this.avatarImage, userMarkAi);
            ThemeBindingAdapters.setAutoSrc(this.frameImage, icClaw);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private UserHeadBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        super(bindingComponent, root, 0
                , (NTESImageView2) bindings[1]
                , (AuthView) bindings[6]
                , (NTESImageView2) bindings[7]
                , (NTESImageView2) bindings[2]
                , (NTESImageView2) bindings[5]
                , (NTESImageView2) bindings[4]
                , (TitleInfoView) bindings[8]
                , (NameView) bindings[3]
        );
        // Only these two image views and the root are tag-located, so only their tags are cleared.
        this.avatarImage.setTag(null);
        this.frameImage.setTag(null);
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
}
