/*
 * Binds a rating card layout: a static table maps 16 view ids to slots 1 through 16, and
 * mapBindings builds a 17-entry array from the inflated view. The private constructor casts each
 * slot to its view type and passes them to TopicRateBinding. A single dirty flag, guarded by a
 * lock on the binding, is set by invalidateAll and cleared by executeBindings. No variables are
 * accepted and no observable fields are tracked, so the bind step performs no view updates.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class TopicRateDoneBinding3 extends TopicRateBinding{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The 16 ids take slots 1 to 16; slot 0 is the ThemeFrameLayout root, frameContainer.
        // Renumbering an entry requires changing the matching cast below.
        sViewsWithIds.put(ViewIds.card_title, 1);
        sViewsWithIds.put(ViewIds.score_obj_info_container, 2);
        sViewsWithIds.put(ViewIds.rate_obj_img, 3);
        sViewsWithIds.put(ViewIds.rate_obj_name, 4);
        sViewsWithIds.put(ViewIds.score, 5);
        sViewsWithIds.put(ViewIds.score_num, 6);
        sViewsWithIds.put(ViewIds.score_unit, 7);
        sViewsWithIds.put(ViewIds.score_negative, 8);
        sViewsWithIds.put(ViewIds.rate, 9);
        sViewsWithIds.put(ViewIds.score_no_score_tip, 10);
        sViewsWithIds.put(ViewIds.score_close_tip, 11);
        sViewsWithIds.put(ViewIds.hot_comment_container, 12);
        sViewsWithIds.put(ViewIds.hot_comment_1, 13);
        sViewsWithIds.put(ViewIds.hot_comment_2, 14);
        sViewsWithIds.put(ViewIds.biz_name_view, 15);
        sViewsWithIds.put(ViewIds.desc_title, 16);
    }

    /**
     * Starts at -1 and is then set to 1 by the constructor's invalidateAll; zero means no rebind
     * is pending.
     */
    private long dirtyFlags = -1L;

    public TopicRateDoneBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The size of 17 is slot 0 plus the 16 mapped ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds));
    }
    private TopicRateDoneBinding3(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The casts are not in index order: the superclass order starts with slot 15
        // (biz_name_view) and slot 1 (card_title). Many slots are MyTextView, so passing the wrong
        // index compiles and silently binds the wrong view.
        super(bindingComponent, view, 0
            , (MyTextView) bindings[15], (MyTextView) bindings[1]
            , (ThemeFrameLayout) bindings[0], (MyTextView) bindings[16]
            , (MyTextView) bindings[13], (MyTextView) bindings[14]
            , (LinearLayout) bindings[12]
            , (TopicRateDoneComp) bindings[9], (NTESImageView2) bindings[3], (MyTextView) bindings[4]
            , (LinearLayout) bindings[5], (MyTextView) bindings[11]
            , (ThemeTextView) bindings[8], (MyTextView) bindings[10]
            , (MyTextView) bindings[6], (ThemeLinearLayout) bindings[2]
            , (MyTextView) bindings[7]
            );
        // frameContainer is slot 0; clearing its tag and calling setRootTag ties this binding to
        // the root view for later lookup.
        this.frameContainer.setTag(null);
        setRootTag(view);
        // Runs last, after every field is set, because the rebind it requests reads this binding's
        // state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id and keeps no reference to the object.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag and makes no other change, so this binding never writes values into its
        // views.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
