/*
 * Binds a rank detail layout for BrileNiaListBinding by collecting 13 views and applying two fixed
 * text colors. The public constructor fills the slot array through mapBindings. The private
 * constructor passes slots 0 to 12 to the parent, clears the tags of bottomLayout, hintText and
 * nameText, and invalidates everything. executeBindings reads and clears the flags under the
 * object's lock and sets the colors only when bit 0x1 is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.R;
import app.theme.ThemeBindingAdapters;

public class RankDetailBinding extends BrileNiaListBinding
{
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;
    
    static {
        // Ids map to slots 3 to 12, matching the count of 13 given to mapBindings. Slots 0 to 2
        // have no entry; the private constructor reads them as the root ThemeRelativeLayout and
        // two MyTextViews.
        RankDetailBinding.viewIdMap.put(R.id.search_rank_img, 3);
        RankDetailBinding.viewIdMap.put(R.id.search_rank_name_desc, 4);
        RankDetailBinding.viewIdMap.put(R.id.rank_related_rank, 5);
        RankDetailBinding.viewIdMap.put(R.id.objectScoreArea, 6);
        RankDetailBinding.viewIdMap.put(R.id.objectScoreRate, 7);
        RankDetailBinding.viewIdMap.put(R.id.objectScoreValue, 8);
        RankDetailBinding.viewIdMap.put(R.id.objectScoreSuffix, 9);
        RankDetailBinding.viewIdMap.put(R.id.rank_related_no, 10);
        RankDetailBinding.viewIdMap.put(R.id.rank_related_r_name, 11);
        RankDetailBinding.viewIdMap.put(R.id.so_score_close, 12);
    }
    
    public RankDetailBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 13, RankDetailBinding.includedLayouts, RankDetailBinding.viewIdMap));
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int descColor = 0;
        int nameColor = 0;
        // After construction only bit 0x1 is ever set. When it is clear, both color ids stay 0 and
        // no color is applied.
        if ((dirtyFlags & 0x1L) != 0x0L) {
            descColor = R.color.bee_Black77;
            nameColor = R.color.bee_Black3D;
        }
        if ((dirtyFlags & 0x1L) != 0x0L) {
            ThemeBindingAdapters.setAutoTextColor(this.hintText, descColor);
            ThemeBindingAdapters.setAutoTextColor(this.nameText, nameColor);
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
        // Returns true for any id and ignores the value; this class holds no variables.
        return true;
    }
    
    private RankDetailBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, 0, (RelativeLayout)array[6], (TopicRateDoneComp)array[7], (MyTextView)array[9], (MyTextView)array[8], (MyTextView)array[10], (MyTextView)array[11], (RelativeLayout)array[5], (ThemeRelativeLayout)array[0], (MyTextView)array[2], (NTESImageView2)array[3], (MyTextView)array[1], (LinearLayout)array[4], (MyTextView)array[12]);
        // Every bit is set first, and invalidateAll then narrows the flags to 1 before the first
        // pass.
        this.dirtyFlags = -1L;
        this.bottomLayout.setTag(null);
        this.hintText.setTag(null);
        this.nameText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
}
