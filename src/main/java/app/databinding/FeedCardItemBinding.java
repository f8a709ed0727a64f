/*
 * Binds a feed item layout to its views and applies fixed theme resources to three of them; it
 * holds no data variables. The public constructor has mapBindings collect 36 views into a slot
 * array using the static id table. The private constructor hands those slots to FeedItemBinding
 * and clears view tags. invalidateAll sets the only dirty bit and requests a rebind.
 * executeBindings then applies backgrounds and a tint when that bit is set, and on every pass runs
 * the pending bindings of the stubs that have been inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.biz.feed.view.ElreVanTagView;
import com.netease.community.biz.dalvetix.DalveTixMaskView;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.VerifyInfoView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.biz.praise.view.CommonPraiseView;

import app.R;
import app.theme.ThemeBindingAdapters;

public class FeedCardItemBinding extends FeedItemBinding { 
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Starts with every bit set, then the private constructor's invalidateAll overwrites it with
     * 1, so a new binding reports pending bindings until executeBindings runs.
     */
    private long dirtyFlags = -1L;
    
    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slots run from 4 to
        // 35; slots 0 to 3 have no entry here but the private constructor still reads them, slot 0
        // as the root FrameLayout.
        FeedCardItemBinding.viewIdMap.put(R.id.img, 4);
        FeedCardItemBinding.viewIdMap.put(R.id.ic_video, 5);
        FeedCardItemBinding.viewIdMap.put(R.id.tag, 6);
        FeedCardItemBinding.viewIdMap.put(R.id.top_tag, 7);
        FeedCardItemBinding.viewIdMap.put(R.id.history_select_view_stub, 8);
        FeedCardItemBinding.viewIdMap.put(R.id.tv_attention, 9);
        FeedCardItemBinding.viewIdMap.put(R.id.tip_tag_container, 10);
        FeedCardItemBinding.viewIdMap.put(R.id.tag_img, 11);
        FeedCardItemBinding.viewIdMap.put(R.id.tag_title, 12);
        FeedCardItemBinding.viewIdMap.put(R.id.tag_desc, 13);
        FeedCardItemBinding.viewIdMap.put(R.id.elreVanTag, 14);
        FeedCardItemBinding.viewIdMap.put(R.id.view_container, 15);
        FeedCardItemBinding.viewIdMap.put(R.id.schedule_publish_container, 16);
        FeedCardItemBinding.viewIdMap.put(R.id.schedule_publish_text, 17);
        FeedCardItemBinding.viewIdMap.put(R.id.view_text, 18);
        FeedCardItemBinding.viewIdMap.put(R.id.commentRewardTagInViewTag, 19);
        FeedCardItemBinding.viewIdMap.put(R.id.view_range, 20);
        FeedCardItemBinding.viewIdMap.put(R.id.justSeenShadeStub, 21);
        FeedCardItemBinding.viewIdMap.put(R.id.title, 22);
        FeedCardItemBinding.viewIdMap.put(R.id.attitude_view, 23);
        FeedCardItemBinding.viewIdMap.put(R.id.user_info_container, 24);
        FeedCardItemBinding.viewIdMap.put(R.id.head, 25);
        FeedCardItemBinding.viewIdMap.put(R.id.name, 26);
        FeedCardItemBinding.viewIdMap.put(R.id.anonymous_tag, 27);
        FeedCardItemBinding.viewIdMap.put(R.id.search_recmd_time, 28);
        FeedCardItemBinding.viewIdMap.put(R.id.draft_view_stub, 29);
        FeedCardItemBinding.viewIdMap.put(R.id.verify, 30);
        FeedCardItemBinding.viewIdMap.put(R.id.bottom_placeholder, 31);
        FeedCardItemBinding.viewIdMap.put(R.id.feedback_container, 32);
        FeedCardItemBinding.viewIdMap.put(R.id.feedback_content, 33);
        FeedCardItemBinding.viewIdMap.put(R.id.feedback_close, 34);
        FeedCardItemBinding.viewIdMap.put(R.id.mutual_follow_container, 35);
    }
    
    public FeedCardItemBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // 36 is one more than the highest slot, 35, in viewIdMap; a view added at a higher slot
        // would need this count raised.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 36, FeedCardItemBinding.includedLayouts, FeedCardItemBinding.viewIdMap));
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Reading and clearing the flags in one locked block means an invalidateAll that arrives
        // during a pass sets the bit again for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int whiteColor = 0;
        int attentionBackground = 0;
        int cardBackground;
        // After construction the flags hold only 0 or 1. When bit 0x1 is clear, all three resource
        // ids stay 0 and the adapters below are skipped.
        if ((dirtyFlags & 0x1L) != 0x0L) {
            whiteColor = R.color.bee_WhiteFF;
            attentionBackground = R.drawable.bg_feed_attention;
            cardBackground = R.drawable.staggered_card_wrapper_bg_selector;
        }
        else {
            cardBackground = 0;
        }
        if ((dirtyFlags & 0x1L) != 0x0L) {
            ThemeBindingAdapters.setAutoBackground(this.actionBar, cardBackground);
            ThemeBindingAdapters.setAutoBackground(this.bottomBar, attentionBackground);
            ThemeBindingAdapters.setAutoTintColor(this.statusIcon, whiteColor, null);
        }
        // A stub proxy has a binding only after its ViewStub has been inflated with one, so stubs
        // that were never inflated are skipped. These three checks run on every pass, whether or
        // not bit 0x1 was set.
        if (this.extraStub.getBinding() != null) {
            executeBindingsOn(this.extraStub.getBinding());
        }
        if (this.tagStub.getBinding() != null) {
            executeBindingsOn(this.tagStub.getBinding());
        }
        if (this.footerStub.getBinding() != null) {
            executeBindingsOn(this.footerStub.getBinding());
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // This class keeps no variables, so the value is discarded but every id is reported as
        // handled.
        return true;
    }
    
    private FeedCardItemBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        // Slot indexes must line up with viewIdMap and with the parameter order of
        // FeedItemBinding's constructor. The ViewStub slots 8, 21 and 29 are wrapped in
        // ViewStubProxy objects so their bindings can be reached after inflation.
        super(dataBindingComponent, view, 0, (MyTextView)array[27], (CommonPraiseView)array[23], (View)array[31], (ImageTextView)array[19], (LinearLayoutCompat)array[1], new ViewStubProxy((ViewStub)array[29]), (ImageView)array[34], (RelativeLayout)array[32], (DalveTixMaskView)array[33], (NTESImageView2)array[25], new ViewStubProxy((ViewStub)array[8]), (ImageView)array[5], (RatioByWidthImageView)array[4], new ViewStubProxy((ViewStub)array[21]), (LinearLayoutCompat)array[2], (MyTextView)array[26], (ElreVanTagView)array[14], (LinearLayoutCompat)array[16], (AppCompatImageView)array[3], (MyTextView)array[17], (MyTextView)array[28], (MyTextView)array[6], (MyTextView)array[13], (NTESImageView2)array[11], (MyTextView)array[12], (LinearLayout)array[10], (ThemeTextView)array[22], (MyTextView)array[7], (MyTextView)array[9], (LinearLayoutCompat)array[24], (VerifyInfoView)array[30], (LinearLayoutCompat)array[15], (MyTextView)array[20], (MyTextView)array[18], (LinearLayout)array[35]);
        this.actionBar.setTag(null);
        this.extraStub.setContainingBinding(this);
        this.tagStub.setContainingBinding(this);
        this.footerStub.setContainingBinding(this);
        (this.rootLayout = (FrameLayout)array[0]).setTag(null);
        this.bottomBar.setTag(null);
        this.statusIcon.setTag(null);
        this.setRootTag(view);
        // Marks the binding dirty and requests a rebind, so the theme resources are applied on the
        // first pass.
        this.invalidateAll();
    }
}
