/*
 * Maps the nine views of layout_widget_guide_panel into the fields that PagerHeaderBinding
 * declares, and keeps one dirty flag for the rebind cycle of ViewDataBinding. The public
 * constructor has mapBindings fill a nine-slot array from view tags. The private constructor hands
 * slots 1 to 8 up, clears their tags and then marks the binding dirty. The layout has no
 * expressions, so a rebind only resets the flag to zero.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds layout_widget_guide_panel: slot 0 is the root and slots 1 to 8 are the
 * views of PagerHeaderBinding in its constructor order, all found by tag. Nothing is bound from
 * expressions.
 */
public class GuideBinding extends PagerHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, with all bits set, so the binding counts as pending even before the
     * constructor calls invalidateAll. It is 1 after invalidateAll and 0 once executeBindings has
     * run.
     */
    private long mDirtyFlags = -1L;

    public GuideBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus eight views. Both maps are null, so mapBindings finds every view by
        // its tag alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private GuideBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[5]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[8]
            );
        // The binding tags are needed only while mapping. Clearing them leaves each view's plain
        // tag free for other code.
        this.titleText.setTag(null);
        this.dividerView.setTag(null);
        this.topLine.setTag(null);
        this.bottomLine.setTag(null);
        this.iconImage.setTag(null);
        this.containerLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.viewPager.setTag(null);
        // Stores this binding on the root so the binding can later be found from its root view.
        setRootTag(root);
        invalidateAll();
    }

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
            // Any nonzero value, such as 1 from invalidateAll or the starting -1, means
            // executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is looked up by id here; the typed setters keep the values.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
