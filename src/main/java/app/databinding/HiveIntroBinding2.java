/*
 * Binds a hive introduction layout whose root is a ScrollView. It maps 14 slots and hands slots 1
 * to 13, cast to their widget types, to the superclass constructor in that constructor's parameter
 * order. For example, slot 8, the board_section view, arrives first as a ThemeLinearLayout. The
 * binding carries no variables or observed fields: invalidateAll marks it dirty and requests a
 * rebind, and executeBindings only clears the flag. Its work is therefore to locate and type the
 * views once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.hive.intro.HiveAdminView;
import com.netease.community.biz.hive.intro.HiveBoardListView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class HiveIntroBinding2 extends HiveIntroBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The highest slot, 13, must stay below the 14 passed to mapBindings, or the array would
        // be too short.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.hive_icon_view, 1);
        sViewsWithIds.put(ViewIds.hive_share, 2);
        sViewsWithIds.put(ViewIds.hive_name_view, 3);
        sViewsWithIds.put(ViewIds.hive_member_view, 4);
        sViewsWithIds.put(ViewIds.hive_intro_view, 5);
        sViewsWithIds.put(ViewIds.hive_admin_rule, 6);
        sViewsWithIds.put(ViewIds.hive_admin_list_view, 7);
        sViewsWithIds.put(ViewIds.board_section, 8);
        sViewsWithIds.put(ViewIds.board_title_view, 9);
        sViewsWithIds.put(ViewIds.board_view_all, 10);
        sViewsWithIds.put(ViewIds.hive_board_list_view, 11);
        sViewsWithIds.put(ViewIds.hive_rule_title_view, 12);
        sViewsWithIds.put(ViewIds.hive_rule_text_view, 13);
    }
    @NonNull
    private final ScrollView rootScrollView;
    /**
     * The value -1 marks every bit dirty until the constructor's invalidateAll replaces it with
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public HiveIntroBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private HiveIntroBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ThemeLinearLayout) bindings[8]
            , (MyTextView) bindings[9]
            , (MyTextView) bindings[10]
            , (HiveAdminView) bindings[7]
            , (MyTextView) bindings[6]
            , (HiveBoardListView) bindings[11]
            , (NTESImageView2) bindings[1]
            , (MyTextView) bindings[5]
            , (MyTextView) bindings[4]
            , (MyTextView) bindings[3]
            , (MyTextView) bindings[13]
            , (MyTextView) bindings[12]
            , (LoadingButton) bindings[2]
            );
        // The root ScrollView sits at slot 0 without an id entry, and its tag is cleared once it
        // has been found.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Called after all fields are set so the scheduled rebind sees a complete object.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The argument is ignored, and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Clearing the flag under the lock makes hasPendingBindings report false from here on.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
