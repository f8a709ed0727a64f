/*
 * Collects sixteen views of a more-actions layout into slots 1 to 16 by id, with the LinearLayout
 * root in slot 0, and hands them to the superclass. No view receives bound data. The class only
 * tracks a single dirty flag: invalidateAll raises it in the constructor and the next rebind
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.modules.video.immersive.view.MoreActionItemView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public class VideoMoreActionsBinding extends MoreActionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets the next slot from 1 to 16, and mapBindings is told 17 to leave room for
        // the root in slot 0. Adding a view means adding an entry here, raising that count and
        // passing the new slot to the superclass.
        sViewsWithIds.put(ViewIds.iv_close, 1);
        sViewsWithIds.put(ViewIds.group_1, 2);
        sViewsWithIds.put(ViewIds.row_save_video, 3);
        sViewsWithIds.put(ViewIds.item_save_video, 4);
        sViewsWithIds.put(ViewIds.tv_video_size, 5);
        sViewsWithIds.put(ViewIds.row_speed, 6);
        sViewsWithIds.put(ViewIds.item_speed, 7);
        sViewsWithIds.put(ViewIds.speed_options_container, 8);
        sViewsWithIds.put(ViewIds.row_clear_screen, 9);
        sViewsWithIds.put(ViewIds.group_2, 10);
        sViewsWithIds.put(ViewIds.row_dislike, 11);
        sViewsWithIds.put(ViewIds.row_report, 12);
        sViewsWithIds.put(ViewIds.group_3, 13);
        sViewsWithIds.put(ViewIds.row_share_chat, 14);
        sViewsWithIds.put(ViewIds.row_share_wechat, 15);
        sViewsWithIds.put(ViewIds.row_share_moments, 16);

    }

    @NonNull
    private final LinearLayout mRootView;

    private long mDirtyFlags = -1;

    public VideoMoreActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no bound expressions, the rebind's only effect is to clear the flag, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observable fields, so no field id has work to do here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        // No variable exists in this layout. The result is true for any id, and the value is not
        // stored.
        return variableSet;
    }

    private VideoMoreActionsBinding(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order. The three
        // LinearLayout groups (slots 2, 10 and 13) come first and the size label (slot 5) comes
        // last. A mismatch between a slot and its cast fails with ClassCastException at
        // construction.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[13]
                , (MoreActionItemView) bindings[4]
                , (MoreActionItemView) bindings[7]
                , (ThemeImageView) bindings[1]
                , (MoreActionItemView) bindings[9]
                , (MoreActionItemView) bindings[11]
                , (MoreActionItemView) bindings[12]
                , (LinearLayout) bindings[3]
                , (MoreActionItemView) bindings[14]
                , (MoreActionItemView) bindings[16]
                , (MoreActionItemView) bindings[15]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[8]
                , (ThemeTextView) bindings[5]
        );
        this.mRootView = (LinearLayout) bindings[0];
        // Clears the root's lookup tag before setRootTag stores this binding on the root.
        this.mRootView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
}
