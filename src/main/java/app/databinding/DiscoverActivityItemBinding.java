/*
 * Binds one discover list entry to a DiscoverActivityBean and shows the bean's activity name in
 * the title text. setDiscoverActivity, or setVariable with id 12, stores the bean, sets dirty bit
 * 0x1 and schedules a rebind. invalidateAll sets bit 0x2 instead. executeBindings takes the flags
 * under the lock, and when either bit is set it reads the name and pushes it to titleText, using
 * null when there is no bean.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;


import com.netease.community.biz.feed.discover.bean.DiscoverActivityBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import app.res.ViewIds;

public class DiscoverActivityItemBinding extends DiscoverActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Only the arrow is looked up by id, at slot 2. Slots 0 and 1, the container and the
        // title, come from binding tags.
        viewIdMap.put(ViewIds.activityArrow, 2);
    }
    /**
     * All bits start set, so the binding reads as pending until the first executeBindings clears
     * the flags.
     */
    private long mDirtyFlags = -1L;

    public DiscoverActivityItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }
    private DiscoverActivityItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ThemeImageView) bindings[2]
            , (ThemeLinearLayout) bindings[0]
            , (MyTextView) bindings[1]
            );
        this.itemContainer.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Any other id returns false, so the caller learns that this binding has no such variable.
        // A non-DiscoverActivityBean value for id 12 throws ClassCastException at the cast.
        if (12 == variableId) {
            setDiscoverActivity((DiscoverActivityBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDiscoverActivity(@Nullable DiscoverActivityBean DiscoverActivity) {
        // Only the dirty bit is guarded by the lock. The field is written before it, and observers
        // are notified before the rebind is requested.
        this.mDiscoverActivity = DiscoverActivity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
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
            mDirtyFlags = 0;
        }
        DiscoverActivityBean discoverActivity = mDiscoverActivity;
        String discoverActivityActivityName = null;

        // Mask 0x3 covers both the bean bit 0x1 and the full-rebind bit 0x2. For example, setting
        // a null bean still reaches setText, with a null name.
        if ((dirtyFlags & 0x3L) != 0) {
                if (discoverActivity != null) {
                    discoverActivityActivityName = discoverActivity.getActivityName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, discoverActivityActivityName);
        }
    }
}
