/*
 * Binds the AI record page layout. It finds the root views and five included sub-layouts, then
 * shows or hides them according to which CardListState subclass the page variable holds. setPage
 * stores the state and sets bit 0x20, and invalidateAll sets 0x40. executeBindings later snapshots
 * those bits, tests the page with instanceof, and sets the visibility of the empty, error, loading
 * and no-more includes, the themed frame and the title view. A change reported by an include only
 * sets that include's bit, which schedules a pass in which every include runs its own pending
 * bindings.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import res.AppLayouts;

public class AiRecordFragmentBinding extends RecordPageBinding {

    /**
     * All five includes are nested in view slot 1, the content frame, and fill binding slots 4 to
     * 8 in the order of the names and layout ids.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * The three views found by id take binding slots 9, 10 and 11, the last of the twelve slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(
            1, new String[]{"layout_ai_record_loading", "layout_ai_record_empty", "layout_ai_record_error", "layout_ai_record_not_enabled", "layout_ai_record_publish_queue_bar"},
            new int[]{4, 5, 6, 7, 8},
            new int[]{AppLayouts.layout_ai_record_loading, AppLayouts.layout_ai_record_empty, AppLayouts.layout_ai_record_error, AppLayouts.layout_ai_record_not_enabled, AppLayouts.layout_ai_record_publish_queue_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.res.ViewIds.close_btn, 9);
        sViewsWithIds.put(app.res.ViewIds.record_self_top, 10);
        sViewsWithIds.put(app.res.ViewIds.card_list, 11);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeFrameLayout contentFrame;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeView titleView;

    /**
     * mapBindings walks the inflated root once and fills a twelve-element array, indexed as the
     * static tables set up, which the private constructor then unpacks by position.
     */
    public AiRecordFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AiRecordFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observed local fields, one per case in onFieldChange. Each cast
        // depends on slot order: slot 11 is the card list and slot 9 the close button, so changing
        // the static tables without these indexes breaks the casts.
        super(bindingComponent, root, 5
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[9]
            , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[3]
            , (app.databinding.ImageRowBinding) bindings[5]
            , (app.databinding.TitleContainerBinding) bindings[6]
            , (app.databinding.LottieLoadingBinding2) bindings[4]
            , (app.databinding.LottieStateBinding) bindings[7]
            , (app.databinding.ItemMediaCardBinding) bindings[8]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[10]
            );
        // The views in slots 0 to 3 were found through their binding tags, and each tag is cleared
        // once the view is held.
        this.themeFrame.setTag(null);
        setContainedBinding(this.sectionOneBinding);
        setContainedBinding(this.sectionTwoBinding);
        setContainedBinding(this.sectionThreeBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.titleView = (com.netease.newsreader.common.base.view.ThemeView) bindings[2];
        this.titleView.setTag(null);
        setContainedBinding(this.sectionFour);
        setContainedBinding(this.sectionFive);
        setRootTag(root);
        // This must run last, because invalidateAll calls into every include, so all five include
        // fields have to be assigned first. It also replaces the all-ones initial flags with 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40l;
        }
        sectionThreeBinding.invalidateAll();
        sectionOneBinding.invalidateAll();
        sectionTwoBinding.invalidateAll();
        sectionFour.invalidateAll();
        sectionFive.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sectionThreeBinding.hasPendingBindings()) {
            return true;
        }
        if (sectionOneBinding.hasPendingBindings()) {
            return true;
        }
        if (sectionTwoBinding.hasPendingBindings()) {
            return true;
        }
        if (sectionFour.hasPendingBindings()) {
            return true;
        }
        if (sectionFive.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 83 is recognised and forwarded to setPage; any other id returns false
        // and changes nothing. A non-null value of another type makes the cast throw
        // ClassCastException. Null is accepted and hides every layout this binding controls on the
        // next pass.
        boolean variableSet = true;
        if (83 == variableId) {
            setPage((com.netease.community.modules.record.page.CardListState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPage(@Nullable com.netease.community.modules.record.page.CardListState Page) {
        // The state is stored before the bit is set, so the pass that sees 0x20 reads the new
        // value. The rebind is only requested here and runs later.
        this.mPage = Page;
        synchronized(this) {
            mDirtyFlags |= 0x20l;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        sectionThreeBinding.setLifecycleOwner(lifecycleOwner);
        sectionOneBinding.setLifecycleOwner(lifecycleOwner);
        sectionTwoBinding.setLifecycleOwner(lifecycleOwner);
        sectionFour.setLifecycleOwner(lifecycleOwner);
        sectionFive.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 4 map to the five includes as listed. An unknown id returns false
        // and so asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onEmptyChanged((app.databinding.TitleContainerBinding) object, fieldId);
            case 1 :
                return onNotEnabledChanged((app.databinding.LottieStateBinding) object, fieldId);
            case 2 :
                return onPublishQueueChanged((app.databinding.ItemMediaCardBinding) object, fieldId);
            case 3 :
                return onErrorChanged((app.databinding.LottieLoadingBinding2) object, fieldId);
            case 4 :
                return onLoadingChanged((app.databinding.ImageRowBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts as a change. Each handler below owns one bit, from 0x1 here to 0x10
     * in the last one, and returns true so that a rebind is scheduled.
     */
    private boolean onEmptyChanged(app.databinding.TitleContainerBinding ss_NGStatedEmptyRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    private boolean onNotEnabledChanged(app.databinding.LottieStateBinding up_LottieLoadingRes2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    private boolean onPublishQueueChanged(app.databinding.ItemMediaCardBinding up_UPISBImageRow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorChanged(app.databinding.LottieLoadingBinding2 up_LottieLoadingRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(app.databinding.ImageRowBinding up_LottieLoadingRes3Compact, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a change that arrives during
        // this pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The page is read once, so every instanceof test below sees the same state even if
        // setPage runs meanwhile.
        com.netease.community.modules.record.page.CardListState Page = mPage;
        int emptyPageVisi = 0;
        boolean instanceIdleState = false;
        boolean instanceErrorState = false;
        boolean instanceNormalState = false;
        boolean instanceNoMoreState = false;
        boolean instanceLoadingState = false;
        int ErrorPageVisi = 0;
        boolean instanceEmptyState = false;
        int normalPageVisi = 0;
        int noMorePageVisi = 0;
        int loadingPageVisi = 0;
        int title = 0;
        boolean instanceNormalStateOrInstanceIdleState = false;

        // All visibility work runs only when the page changed (0x20) or a full rebind was
        // requested (0x40). Bits 0x1 to 0x10 alone skip it.
        if ((dirtyFlags & 0x60l) != 0) {
            instanceIdleState = (Page) instanceof com.netease.community.modules.record.page.CardListState.IdleState;
            instanceErrorState = (Page) instanceof com.netease.community.modules.record.page.CardListState.Error;
            instanceEmptyState = (Page) instanceof com.netease.community.modules.record.page.CardListState.EmptyState;
            instanceNormalState = (Page) instanceof com.netease.community.modules.record.page.CardListState.NormalState;
            instanceNoMoreState = (Page) instanceof com.netease.community.modules.record.page.CardListState.NoMoreState;
            if ((dirtyFlags & 0x60l) != 0) {
                    if (instanceIdleState) {
                            dirtyFlags |= 0x10000l;
                    }
                    else {
                            dirtyFlags |= 0x8000l;
                    }
            }
            if ((dirtyFlags & 0x60l) != 0) {
                    if (instanceErrorState) {
                            dirtyFlags |= 0x100000l;
                    }
                    else {
                            dirtyFlags |= 0x80000l;
                    }
            }
            if ((dirtyFlags & 0x60l) != 0) {
                    if (instanceEmptyState) {
                            dirtyFlags |= 0x400000l;
                    }
                    else {
                            dirtyFlags |= 0x200000l;
                    }
            }
            if ((dirtyFlags & 0x60l) != 0) {
                    if (instanceNormalState) {
                            dirtyFlags |= 0x5000l;
                    }
                    else {
                            dirtyFlags |= 0x2800l;
                    }
            }
            if ((dirtyFlags & 0x60l) != 0) {
                    if (instanceNoMoreState) {
                            dirtyFlags |= 0x400l;
                    }
                    else {
                            dirtyFlags |= 0x200l;
                    }
            }
            emptyPageVisi = ((instanceEmptyState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            ErrorPageVisi = ((instanceErrorState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            normalPageVisi = ((instanceNormalState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            noMorePageVisi = ((instanceNoMoreState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // LoadingState is tested only when the page is not idle. For an IdleState page, 0x10000 is
        // set instead, this test is skipped, and the idle case below turns loading on. For a null
        // page, 0x8000 is set and the test yields false.
        if ((dirtyFlags & 0x8000l) != 0) {
                instanceLoadingState = (Page) instanceof com.netease.community.modules.record.page.CardListState.LoadingState;
        }
        if ((dirtyFlags & 0x60l) != 0) {
            // The title shows for both NormalState and IdleState. For an EmptyState page both are
            // false, so the title is GONE and only the empty include shows.
            instanceNormalStateOrInstanceIdleState = instanceNormalState || instanceIdleState;
            if ((dirtyFlags & 0x60l) != 0) {
                    if (instanceNormalStateOrInstanceIdleState) {
                            dirtyFlags |= 0x100l;
                    }
                    else {
                            dirtyFlags |= 0x80l;
                    }
            }
            title = ((instanceNormalStateOrInstanceIdleState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x60l) != 0) {
            // the loading layout is also shown while idle
            if (instanceIdleState) {
                    instanceLoadingState = true;
            }
            if ((dirtyFlags & 0x60l) != 0) {
                    if (instanceLoadingState) {
                            dirtyFlags |= 0x40000l;
                    }
                    else {
                            dirtyFlags |= 0x20000l;
                    }
            }
            loadingPageVisi = ((instanceLoadingState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For an Error page, only sectionTwoBinding's root becomes VISIBLE, and the other three
        // includes, the themed frame and the title become GONE. The fifth include's visibility is
        // never set here.
        if ((dirtyFlags & 0x60l) != 0) {
            this.sectionOneBinding.getRoot().setVisibility(emptyPageVisi);
            this.sectionTwoBinding.getRoot().setVisibility(ErrorPageVisi);
            this.sectionThreeBinding.getRoot().setVisibility(loadingPageVisi);
            this.sectionFour.getRoot().setVisibility(noMorePageVisi);
            this.themeFrame.setVisibility(normalPageVisi);
            this.titleView.setVisibility(title);
        }
        // Includes run their own pending bindings on every pass, whether or not the visibility
        // block ran.
        executeBindingsOn(sectionThreeBinding);
        executeBindingsOn(sectionOneBinding);
        executeBindingsOn(sectionTwoBinding);
        executeBindingsOn(sectionFour);
        executeBindingsOn(sectionFive);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // bits 0x1-0x10: included layouts, 0x20: page, 0x40: full rebind
}
