/*
 * Binds a layout rooted in a ThemeLinearLayout, with fifteen views found by id and no bindable
 * variables. The public constructor gathers the views through mapBindings, and the private one
 * hands them to the TopicRateDoneBinding superclass. The dirty flag is set only by invalidateAll
 * and cleared by executeBindings, so rebinding changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class TopicRateDoneBinding2 extends TopicRateDoneBinding {

    private static final IncludedLayouts includedLayouts = null;

    /**
     * The ids fill slots 1 to 15 and the root takes slot 0, which is why mapBindings is asked for
     * 16 slots. Adding an id means raising that count too.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(ViewIds.topic_rank_name, 1);
        viewIdMap.put(ViewIds.rate_obj_img, 2);
        viewIdMap.put(ViewIds.rate_obj_name, 3);
        viewIdMap.put(ViewIds.score, 4);
        viewIdMap.put(ViewIds.score_num, 5);
        viewIdMap.put(ViewIds.score_unit, 6);
        viewIdMap.put(ViewIds.score_negative, 7);
        viewIdMap.put(ViewIds.rate, 8);
        viewIdMap.put(ViewIds.score_no_score_tip, 9);
        viewIdMap.put(ViewIds.score_close_tip, 10);
        viewIdMap.put(ViewIds.hot_comment_container, 11);
        viewIdMap.put(ViewIds.hot_comment_1, 12);
        viewIdMap.put(ViewIds.hot_comment_2, 13);
        viewIdMap.put(ViewIds.biz_name_view, 14);
        viewIdMap.put(ViewIds.join_person_num_view, 15);
    }
    @NonNull
    private final ThemeLinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public TopicRateDoneBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing either and always returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private TopicRateDoneBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order, so slot 14
        // (biz_name_view) is passed first. Slot 8 (rate) is cast to TopicRateDoneComp and slot 4
        // (score) to LinearLayout. A cast that doesn't match the inflated view throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (MyTextView) bindings[14], (MyTextView) bindings[12], (MyTextView) bindings[13]
            , (LinearLayout) bindings[11], (MyTextView) bindings[15], (TopicRateDoneComp) bindings[8]
            , (NTESImageView2) bindings[2], (MyTextView) bindings[3], (LinearLayout) bindings[4]
            , (MyTextView) bindings[10], (ThemeTextView) bindings[7], (MyTextView) bindings[9]
            , (MyTextView) bindings[5], (MyTextView) bindings[6], (MyTextView) bindings[1]
            );
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, so the first rebind is requested only after rootLayout is assigned and the
        // root tag is set.
        invalidateAll();
    }

}
