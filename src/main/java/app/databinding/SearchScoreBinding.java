/*
 * Binds a score-object search screen: a themed back icon, a search box with an edit field and a
 * clear icon, a recommendation title, and a result area with a list and a no-result text. The
 * constructor maps twelve views, passes ten to ScoreObjSearchBinding and keeps the two
 * LinearLayouts whose backgrounds it themes. invalidateAll raises bit 0x2 and requests a rebind.
 * executeBindings copies and clears the flags; when that bit is set, it tints the back icon, gives
 * the search box a background color and gives the result layout a background drawable.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.modules.publishnew.scoreobj.PublishScoreObjViewModel;
import com.netease.community.modules.publishnew.scoreobj.SearchScoreObjItemListView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class SearchScoreBinding extends ScoreObjSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 3 have no id entry, so mapBindings places those views by their binding tags.
        // They are the root plus exactly the three views that executeBindings themes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.top_bar_container, 4);
        sViewsWithIds.put(ViewIds.title, 5);
        sViewsWithIds.put(ViewIds.search_edit_view, 6);
        sViewsWithIds.put(ViewIds.textClean, 7);
        sViewsWithIds.put(ViewIds.recommendTitle, 8);
        sViewsWithIds.put(ViewIds.listLayout, 9);
        sViewsWithIds.put(ViewIds.searchResult, 10);
        sViewsWithIds.put(ViewIds.noResultText, 11);
    }

    // views
    @NonNull
    private final LinearLayout searchBoxLayout;
    @NonNull
    private final LinearLayout resultLayout;

    public SearchScoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SearchScoreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NTESImageView2) bindings[2]
            , (FrameLayout) bindings[9]
            , (MyTextView) bindings[11]
            , (MyTextView) bindings[8]
            , (FrameLayout) bindings[0]
            , (MyEditText) bindings[6]
            , (SearchScoreObjItemListView) bindings[10]
            , (NTESImageView2) bindings[7]
            , (MyTextView) bindings[5]
            , (FrameLayout) bindings[4]
            );
        // The four tagged views (the back icon, both LinearLayouts and the root searchLayout) each
        // have their layout tag cleared once they are held.
        this.backIcon.setTag(null);
        this.searchBoxLayout = (LinearLayout) bindings[1];
        this.searchBoxLayout.setTag(null);
        this.resultLayout = (LinearLayout) bindings[3];
        this.resultLayout.setTag(null);
        this.searchLayout.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (88 == variableId) {
            setScoreObj((PublishScoreObjViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScoreObj(@Nullable PublishScoreObjViewModel ScoreObj) {
        // Only the field is written; no flag is raised, so this call alone schedules no pass.
        this.scoreObj = ScoreObj;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and reset inside the lock, so an invalidateAll that races with the pass
        // marks work for the next pass rather than being erased afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int bindingTemp1 = 0b0;
        int bindingTemp0 = 0b0;
        int bindingTemp2 = 0b0;
        // Example: after invalidateAll, dirtyFlags is 0x2, so all three resource ids are chosen
        // and each of the three adapter calls runs. With flags 0, every temp stays 0 and no call
        // is made.
        if((dirtyFlags & 0x2L) != 0) {

                bindingTemp1 = ColorRes2.bee_Black33;
                bindingTemp0 = DrawableIds.base_common_round_bluegrey1_bg;
                bindingTemp2 = ColorRes2.bee_BG_FF;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ThemeBindingAdapters.setAutoTintColor(this.backIcon, bindingTemp1, null);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ThemeBindingAdapters.setAutoBackgroundColor(this.searchBoxLayout, bindingTemp2);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.resultLayout, bindingTemp0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
