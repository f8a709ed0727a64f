/*
 * Concrete binding for the publish page's more-tools panel. The static id-to-slot map tells
 * mapBindings where to put each view in a 27-slot array. The constructor hands slots 1 to 26 to
 * the superclass as typed views and keeps slot 0 as the root FrameLayout. One long holds the dirty
 * bits: invalidateAll sets the full-invalidation bit, setFragment adds the fragment bit, and
 * executeBindings clears both. The framework asks hasPendingBindings before running
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.fragment.PublishNewViewModel;

/**
 * Binding of biz_publish_more_tools_layout (the more-tools panel of the publish page). The layout
 * has no expressions, so executeBindings only clears the pending flag.
 */
public class BizPublishMoreToolsLayoutBinding extends PublishFragmentBinding4 {

    /**
     * Null: the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot in each put must match the index cast in the constructor. For example, moreChat
        // goes to slot 26 and is read as bindings[26] cast to FrameLayout. Moving one without the
        // other casts the wrong view.
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; the id views take slots 1 to 26 in constructor order.
        sViewsWithIds.put(app.R.id.selectedWelreVio, 1);
        sViewsWithIds.put(app.R.id.groupDivider, 2);
        sViewsWithIds.put(app.R.id.selectedCollection, 3);
        sViewsWithIds.put(app.R.id.moreScore, 4);
        sViewsWithIds.put(app.R.id.cancelCommentReward, 5);
        sViewsWithIds.put(app.R.id.selectedVote, 6);
        sViewsWithIds.put(app.R.id.cancelCollection, 7);
        sViewsWithIds.put(app.R.id.cancelGroup, 8);
        sViewsWithIds.put(app.R.id.addCommentReward, 9);
        sViewsWithIds.put(app.R.id.collectionDivider, 10);
        sViewsWithIds.put(app.R.id.selectedPrivateChat, 11);
        sViewsWithIds.put(app.R.id.cancelWelreVio, 12);
        sViewsWithIds.put(app.R.id.selectedCommentReward, 13);
        sViewsWithIds.put(app.R.id.cancelVote, 14);
        sViewsWithIds.put(app.R.id.moreWebLink, 15);
        sViewsWithIds.put(app.R.id.addWelreVio, 16);
        sViewsWithIds.put(app.R.id.cancelWebLink, 17);
        sViewsWithIds.put(app.R.id.voteInfoView, 18);
        sViewsWithIds.put(app.R.id.drag, 19);
        sViewsWithIds.put(app.R.id.voteInfoTag, 20);
        sViewsWithIds.put(app.R.id.addVote, 21);
        sViewsWithIds.put(app.R.id.moreCollection, 22);
        sViewsWithIds.put(app.R.id.moreGroup, 23);
        sViewsWithIds.put(app.R.id.selectedScore, 24);
        sViewsWithIds.put(app.R.id.scoreName, 25);
        sViewsWithIds.put(app.R.id.moreChat, 26);
    }
    @NonNull
    private final FrameLayout mRootLayout;

    public BizPublishMoreToolsLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots, one for the root plus the 26 id views; it must exceed the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private BizPublishMoreToolsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[4]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (com.netease.newsreader.common.base.view.ThemeView) bindings[10]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[14]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[17]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[18]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[19]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[20]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[21]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[23]
            , (com.netease.newsreader.common.base.view.ImageTextView) bindings[24]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[25]
            , (android.widget.FrameLayout) bindings[26]
            );
        // Slot 0 holds the layout's root, the same view passed as root.
        this.mRootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag; setRootTag then stores this binding on the root so a later
        // bind on that view can find it.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // By now the field initializer has set every bit; invalidateAll narrows it to 0x2 and
        // schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, so any pending fragment bit is replaced; executeBindings
                // clears everything anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, fragment or full invalidation, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 20 is the variable id of fragment (DataBinderMapperImpl's variable names).
        if (20 == variableId) {
            // Null passes the cast; a value of any other type throws ClassCastException.
            setFragment((PublishNewViewModel) variable);
        }
        else {
            // Any other id is reported as not handled.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable PublishNewViewModel Fragment) {
        // Stores into the fragment field inherited from PublishFragmentBinding4.
        this.fragment = Fragment;
        synchronized(this) {
            // OR keeps a pending 0x2 bit while adding 0x1.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 20 as setVariable, so observers of that property are told.
        notifyPropertyChanged(20);
        // Schedules executeBindings, which clears the flags.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears both bits; no view is written because the layout has no expressions.
            mDirtyFlags = 0;
        }
    }
    // dirty flag: 0x1 fragment, 0x2 full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
