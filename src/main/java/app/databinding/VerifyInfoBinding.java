/*
 * Connects a profile-verification form layout to the view fields its superclass declares: back,
 * skip, headings, avatar, camera icon, a text input with counter and clear button, and a submit
 * button. The constructor collects these into a thirteen-slot array, passes slots 1 to 12 in the
 * superclass parameter order and keeps slot 0 as the root. It then marks itself dirty and
 * schedules a rebind. There are no variables or expressions, so executeBindings only clears the
 * dirty word that invalidateAll sets and hasPendingBindings reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class VerifyInfoBinding extends PostEditorBinding  {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Each id is placed at a fixed slot. The count of 13 passed to mapBindings is one past the
        // highest slot, 12, leaving slot 0 for the root.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_info_back, 1);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_info_skip, 2);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_complete_info, 3);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_info_3_step, 4);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_text_upload_nick, 5);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_avatar, 6);
        VIEWS_WITH_IDS.put(ViewIds.camera, 7);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_input_container, 8);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_input_num, 9);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_input_clean, 10);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_input, 11);
        VIEWS_WITH_IDS.put(ViewIds.biz_verify_3_submit, 12);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public VerifyInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }
    private VerifyInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ. For example, the avatar at slot 6 is the first
        // argument and the submit button at slot 12 is the ninth. A new view needs its id mapped,
        // the count raised and its slot cast at the matching parameter position.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyEditText) bindings[11]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.LoadingButton) bindings[12]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the tag used during mapping. setRootTag then stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit marks the single full rebind this layout can need. hasPendingBindings
                // treats any non-zero value as pending work.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the dirty word is cleared, because no view here takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
