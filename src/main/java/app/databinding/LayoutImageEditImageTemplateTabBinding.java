/*
 * Finds the four views of one template tab by id and stores them as typed final fields.
 * mapBindings fills a five-slot array with the root in slot 0, and the private constructor casts
 * each slot to its view type. This binding keeps no dirty state, so it never reports pending work,
 * and a rebind it requests does nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout_image_edit_image_template_tab (one category tab of the image template panel):
 * the template list, its loading progress and the error view with a retry button. The layout has
 * no variables, so executeBindings does nothing.
 */
public class LayoutImageEditImageTemplateTabBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes: every slot is filled with a view.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; the id views take slots 1 to 4 in field order.
        sViewsWithIds.put(app.R.id.template_list, 1);
        sViewsWithIds.put(app.R.id.loading_progress, 2);
        sViewsWithIds.put(app.R.id.error_container, 3);
        sViewsWithIds.put(app.R.id.retry_btn, 4);
    }

    @NonNull
    public final RecyclerView templateList;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final LinearLayout errorContainer;
    @NonNull
    public final TextView retryBtn;

    public LayoutImageEditImageTemplateTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus template_list, loading_progress, error_container and retry_btn.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LayoutImageEditImageTemplateTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields, since the layout reads no variables.
        super(bindingComponent, root, 0);
        this.templateList = (RecyclerView) bindings[1];
        this.loadingProgress = (ProgressBar) bindings[2];
        this.errorContainer = (LinearLayout) bindings[3];
        this.retryBtn = (TextView) bindings[4];
        ((FrameLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so it can be found from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // No dirty flag is kept, so invalidating only schedules a rebind in which executeBindings
        // sets nothing.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings never finds work for this binding.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id: the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
