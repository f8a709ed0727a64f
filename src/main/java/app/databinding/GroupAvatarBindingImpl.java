/*
 * Binds a layout whose only bound work is applying two theme drawables. The public constructor
 * maps the layout's views into a five-slot array and passes them to the superclass. invalidateAll
 * marks the single dirty bit and asks for a rebind. executeBindings then consumes that bit under
 * the same lock that hasPendingBindings reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;

public class GroupAvatarBindingImpl extends CoverItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 are absent from this id map, so mapBindings finds those two views by their
        // binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_group_avatar, 2);
        sViewsWithIds.put(ViewIds.tv_group_name, 3);
        sViewsWithIds.put(ViewIds.tv_introduction, 4);
    }

    public GroupAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GroupAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            );
        this.coverImage.setTag(null);
        this.container.setTag(null);
        // setRootTag records this binding on the root view so DataBindingUtil can look it up from
        // the view later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the initial all-ones flag word with just bit 0, the one bit executeBindings tests.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Reports success for any id but stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means an invalidateAll that arrives
            // during the drawable calls sets bit 0 again for the next pass. For example, after
            // construction the flags are 0x1, so both drawables are applied; a second pass sees 0
            // and does nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    ThemeBindingAdapters.setAutoSrc(this.coverImage, DrawableIds.biz_chat_group_select_checkbox);
                    ThemeBindingAdapters.setAutoBackground(this.container, DrawableIds.biz_chat_group_item_normal_bg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
