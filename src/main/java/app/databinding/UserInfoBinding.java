/*
 * Binds a user info layout through the VerifyUserBinding superclass. The constructor maps ten
 * views, seven by view ID and three by binding tag, and passes all ten to the superclass in that
 * class's parameter order. It then clears the tags on rootLayout, iconFirst and iconSecond,
 * registers the binding on the root and calls invalidateAll. The pass that follows reads and
 * clears mDirtyFlags under the lock and acts only while bit 0x1 is set. No variables or observed
 * fields exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;

/**
 * Binds the user info layout. Its only expressions set fixed drawables on iconFirst and
 * iconSecond.
 */
public class UserInfoBinding extends VerifyUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 9 come from view IDs. Slots 0 to 2 are left out because those views carry
        // binding tags.
        sViewsWithIds.put(ViewIds.img, 3);
        sViewsWithIds.put(ViewIds.head, 4);
        sViewsWithIds.put(ViewIds.nickLayout, 5);
        sViewsWithIds.put(ViewIds.nick, 6);
        sViewsWithIds.put(ViewIds.desc, 7);
        sViewsWithIds.put(ViewIds.verify_info1, 8);
        sViewsWithIds.put(ViewIds.verify_info2, 9);
    }

    private long mDirtyFlags = -1L;
    public UserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, numbered 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root RelativeLayout, and slots 1 and 2 are the NTESImageView2 views found
        // by tag. Slots 3 and 4 are also NTESImageView2, so the cast order must match the
        // superclass parameters exactly.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (MyTextView) bindings[7]
            , (NTESImageView2) bindings[4]
            , (NTESImageView2) bindings[3]
            , (MyTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (NTESImageView2) bindings[1]
            , (NTESImageView2) bindings[2]
            , (VerifyInfoView) bindings[8]
            , (VerifyInfoView) bindings[9]
            );
        // These three fields are set by the superclass. Their tags were read only during mapping.
        this.rootLayout.setTag(null);
        this.iconFirst.setTag(null);
        this.iconSecond.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so that the first pass applies the two drawables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock that executeBindings also takes, so a change made during
                // a pass is seen by the next one.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable){
            // No variables exist. Any id and value are ignored, and every call returns true.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing together means an invalidateAll that arrives after this block is
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int aiMarkImageSrc = 0;
        int clawImageSrc = 0;

        // Both drawable IDs are assigned on every pass but applied only below.
        aiMarkImageSrc = DrawableIds.user_mark_ai;
        clawImageSrc = DrawableIds.ic_claw;
        // Example: right after construction dirtyFlags is 0x1, so both sources are set. A repeat
        // pass with no invalidateAll reads 0 and sets nothing.
        if ((dirtyFlags & 0x1L) != 0) {

                ThemeBindingAdapters.setAutoSrc(this.iconFirst, aiMarkImageSrc);
                ThemeBindingAdapters.setAutoSrc(this.iconSecond, clawImageSrc);
        }
    }
}
