/*
 * Binds a FrameLayout header with two images, a ThemeView and three text views found by id,
 * passing them to MediaCardBinding2. The public constructor requests seven slots: slot 0 is the
 * root frame and slots 1 to 6 come from viewIdMap. No variables or observable fields exist, so
 * executeBindings only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class HiveHeaderBinding2 extends MediaCardBinding2 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps hive_bg_img, hive_bg_view, hive_img, hive_name, hive_desc and desc_title to slots 1
     * through 6 in that order.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Starts at -1 so a binding is pending from the start. invalidateAll sets it to 1 and
     * executeBindings clears it to 0.
     */
    private long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(ViewIds.hive_bg_img, 1);
        viewIdMap.put(ViewIds.hive_bg_view, 2);
        viewIdMap.put(ViewIds.hive_img, 3);
        viewIdMap.put(ViewIds.hive_name, 4);
        viewIdMap.put(ViewIds.hive_desc, 5);
        viewIdMap.put(ViewIds.desc_title, 6);
    }

    public HiveHeaderBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, includedLayouts, viewIdMap));
    }

    private HiveHeaderBinding2(@Nullable DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The slots are passed in the order 0, 6, 1, 2, 5, 3, 4: root, desc_title, hive_bg_img,
        // hive_bg_view, hive_desc, hive_img, hive_name. The NTESImageView2 pair (1, 3) and the
        // MyTextView trio (6, 5, 4) can be swapped without a compile error.
        super(dataBindingComponent, view, 0, (FrameLayout) objects[0], (MyTextView) objects[6], (NTESImageView2) objects[1], (ThemeView) objects[2], (MyTextView) objects[5], (NTESImageView2) objects[3], (MyTextView) objects[4]);
        // Clears the tag on frame, a superclass field, once mapping is done.
        this.frame.setTag((Object) null);
        setRootTag(view);
        // Schedules the first rebind after construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id without storing the value.
        return true;
    }
}
