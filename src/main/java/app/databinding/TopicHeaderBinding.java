/*
 * Binds a topic header page that has a back button, a title, a tab layout, a library entry and a
 * view pager, and gives its root a theme background colour. No setter exists, so the flag becomes
 * dirty only from its -1 start value or from invalidateAll. The colour is applied in that pass
 * through ThemeBindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;
import app.res.ColorRes2;

public class TopicHeaderBinding extends TopicHeaderBindingBase {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.back, 1);
        viewIds.put(ViewIds.title, 2);
        viewIds.put(ViewIds.tabLayout, 3);
        viewIds.put(ViewIds.music_library, 4);
        viewIds.put(ViewIds.viewPager, 5);
    }

    private long dirtyFlags = -1L;

    @NonNull
    private final FrameLayout rootLayout;

    public TopicHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Six slots: the root frame at index 0 and the five ids at 1 to 5.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includedLayouts, viewIds));
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Bit 0x1 is the only flag used. The colour resource is fixed, so each full pass reapplies
        // the same value to the root frame.
        long flag = dirty & 0x1L;
        int bgColor = 0;
        if (flag != 0L) {
            bgColor = ColorRes2.bee_black_nodrak;
        }
        if (flag != 0L) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.rootLayout, bgColor);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private TopicHeaderBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The base takes its views in its own order: back (1), library entry (4), tab layout (3),
        // title (2), pager (5). The root frame (0) stays private because only the background
        // binding needs it.
        super(bindingComponent, view, 0, (AppCompatImageView) bindings[1] , (MyTextView) bindings[4] , (TopTabLayout) bindings[3] , (MyTextView) bindings[2] , (ViewPager) bindings[5] );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
