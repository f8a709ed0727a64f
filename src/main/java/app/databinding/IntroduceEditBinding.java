/*
 * Binds a profile introduction editing layout of ten views, among them close and clean icons, an
 * edit field and several tips, under a LinearLayoutCompat root, with no data variables. An 11-slot
 * array from mapBindings supplies the views: the superclass receives slots 1 to 10 in its own
 * order, and slot 0 stays here as the root. The dirty flag set by invalidateAll is cleared by
 * executeBindings without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class IntroduceEditBinding extends ProfileEditBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.close, 1);
        viewIds.put(ViewIds.title, 2);
        viewIds.put(ViewIds.save, 3);
        viewIds.put(ViewIds.tip, 4);
        viewIds.put(ViewIds.edit, 5);
        viewIds.put(ViewIds.num_tip_right, 6);
        viewIds.put(ViewIds.clean, 7);
        viewIds.put(ViewIds.error_tip, 8);
        viewIds.put(ViewIds.introduce_tip, 9);
        viewIds.put(ViewIds.num_tip, 10);
    }

    @NonNull
    private final LinearLayoutCompat rootLayout;

    private long dirtyFlags = -1;

    public IntroduceEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is slot 0 plus the ten ids in viewIds; an id value of 11 or more would not fit the
        // array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    private IntroduceEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The clean icon in slot 7 is the first argument and the close image in slot 1 the second;
        // the rest follow the superclass's order, not slot order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (NTESImageView2) bindings[1]
                , (MyEditText) bindings[5]
                , (MyTextView) bindings[8]
                , (MyTextView) bindings[9]
                , (MyTextView) bindings[10]
                , (MyTextView) bindings[6]
                , (MyTextView) bindings[3]
                , (MyTextView) bindings[4]
                , (MyTextView) bindings[2]
        );

        this.rootLayout = (LinearLayoutCompat) bindings[0];
        // The tag is cleared before setRootTag so that the binding stored on root survives when
        // root is this view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use for their writes.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean bVariableSet = true;
        return bVariableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
