/*
 * Binds a profile top bar whose twelve id'd views sit in left and right containers, with no
 * variables or expressions. The constructor maps thirteen slots and passes all of them, the root
 * slot included, to the superclass, so this class keeps no view field of its own. It then clears
 * the inherited infoLayout's tag, registers the binding on the root and schedules a first pass
 * that only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.res.ViewIds;

public class ProfileTopBarBinding extends UserCardBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ViewIds.profile_top_bar_container, 1);
        sViewsWithIds.put(ViewIds.left_container, 2);
        sViewsWithIds.put(ViewIds.back, 3);
        sViewsWithIds.put(ViewIds.biz_drawer_menu, 4);
        sViewsWithIds.put(ViewIds.debug, 5);
        sViewsWithIds.put(ViewIds.avatar_img, 6);
        sViewsWithIds.put(ViewIds.right_container, 7);
        sViewsWithIds.put(ViewIds.invite_entrance, 8);
        sViewsWithIds.put(ViewIds.scan, 9);
        sViewsWithIds.put(ViewIds.follow_button, 10);
        sViewsWithIds.put(ViewIds.chat_text, 11);
        sViewsWithIds.put(ViewIds.share, 12);
    }

    public ProfileTopBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root at 0 and the twelve ids at 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ProfileTopBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the superclass out of numeric order. The first is slot 6 (avatar_img), and
        // slot 0, the root, is the fifth argument, cast to LinearLayoutCompat. Any change to the
        // slot table must keep each position matched.
        super(bindingComponent, root, 0
                , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[11]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
                , (com.netease.community.modules.follow.follow_api.view.FollowView) bindings[10]
                , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        );
        // The root gets no field here. The tag cleared is that of the inherited infoLayout field,
        // read after the superclass constructor has returned.
        this.infoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones value from the field initializer with the single dirty bit and
            // requests the first pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
