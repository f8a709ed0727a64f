/*
 * Binds a RankInfo to a ranking detail header, which shows a cover image, a name, a description
 * and a participant-count text. The header also holds three optional entry components (a group
 * entry, an eva lib entry and the first topic), and each one's visibility follows from what the
 * RankInfo holds. setRankInfo stores the object and sets dirty bit 0x1, while invalidateAll sets
 * bit 0x2. executeBindings snapshots those bits, then ORs in intermediate bits in which each
 * derived condition gates the getters of the next step. Finally it writes all views together
 * whenever either low bit was dirty.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.square.bean.EvaLibData;
import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.bean.RankTopicInfo;
import com.netease.community.biz.square.rankdetail.view.EvaLibEntryItemComp;
import com.netease.community.biz.square.rankdetail.view.IMGroupEntryItemComp;
import com.netease.community.biz.square.rankdetail.view.TopicEntryItemComp;
import com.netease.community.modules.scoreobj.bean.GroupInfo;
import com.netease.community.view.IGnoreSlideHorizontalScrollView;

import java.util.List;

import app.binding2.BindingAdapters;
import app.res.ViewIds;

public class RankDetailBinding4 extends RankDetailHeadBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only baseInfo is looked up by id (slot 9); mapBindings fills slots 0 to 8 from binding
        // tags, and the constructor then clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.baseInfo, 9);
    }
    // views
    @NonNull
    private final RelativeLayout infoLayout;
    @NonNull
    private final IGnoreSlideHorizontalScrollView scrollView;
    @NonNull
    private final EvaLibEntryItemComp evaEntry;

    public RankDetailBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: index 0 is the root RelativeLayout and index 9 is the baseInfo view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RankDetailBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven views go to the parent; the root layout, the scroll view and the eva entry (slots
        // 0, 5 and 6) are held only in this class.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[9]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[4]
            , (com.netease.community.biz.square.rankdetail.view.IMGroupEntryItemComp) bindings[8]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[3]
            , (com.netease.community.biz.square.rankdetail.view.TopicEntryItemComp) bindings[7]
            );
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.imGroupEntry.setTag(null);
        this.actionText.setTag(null);
        this.infoLayout = (android.widget.RelativeLayout) bindings[0];
        this.infoLayout.setTag(null);
        this.scrollView = (com.netease.community.view.IGnoreSlideHorizontalScrollView) bindings[5];
        this.scrollView.setTag(null);
        this.evaEntry = (com.netease.community.biz.square.rankdetail.view.EvaLibEntryItemComp) bindings[6];
        this.evaEntry.setTag(null);
        this.topicEntry.setTag(null);
        setRootTag(root);
        // The first pass runs even before any RankInfo is set. With a null RankInfo the three
        // texts become empty and all three entry components are GONE, while the scroll view stays
        // at visibility 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for the whole binding; because executeBindings tests the mask
                // 0x3, it takes the same path as a RankInfo change.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 is the only variable this binding accepts, and the same id goes to
        // notifyPropertyChanged; any other id is ignored and reported as not set.
        if (12 == variableId) {
            setRankInfo((RankInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setRankInfo(@Nullable RankInfo rankInfo) {
        // The field is written before the dirty bit, and executeBindings reads mRankInfo only
        // after taking the bits, so the pass sees the new value.
        this.mRankInfo = rankInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 12 and then schedules the rebind; the views change on the
        // next binding pass, not in this call.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits under the lock means that a setRankInfo during this
            // pass leaves a fresh bit for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankInfo rankInfo = this.mRankInfo;
        // Non-zero when the RankInfo changed (0x1), when everything was invalidated (0x2), or
        // both.
        long rankInfoDirty = dirtyFlags & 0x3L;
        boolean rankInfoNotNull;
        String rankInfoIcon;
        if (rankInfoDirty != 0) {
            rankInfoNotNull = rankInfo != null;
            if (rankInfoDirty != 0) {
                // Fans the one dirty condition out into per-getter bits. The non-null mask
                // contains 0x80 (ranking name), 0x2000 (description), 0x8000 (group info), 0x80a00
                // (eva lib), 0x800000 (participant text), 0x8000000 (topic list) and 0x200000000
                // (ranking id). The null mask is exactly half of it and sets none of the bits
                // tested below, so with a null RankInfo no getter is called.
                dirtyFlags |= rankInfoNotNull ? 10880592512L : 5440296256L;
            }
            rankInfoIcon = rankInfo != null ? rankInfo.getIcon() : null;
        } else {
            rankInfoIcon = null;
            rankInfoNotNull = false;
        }

        GroupInfo rankInfoGroupInfo;
        boolean groupInfoNotNull;
        if ((dirtyFlags & 0x80008000L) != 0) {
            rankInfoGroupInfo = rankInfo != null ? rankInfo.getGroupInfo() : null;
            // Only bit 0x8000 decides groupInfoNotNull; the fetched group info is later passed to
            // the group entry.
            groupInfoNotNull = (dirtyFlags & 0x8000L) != 0 && rankInfoGroupInfo != null;
        } else {
            rankInfoGroupInfo = null;
            groupInfoNotNull = false;
        }
        String rankInfoDescription = (dirtyFlags & 0x2000L) != 0 && rankInfo != null ? rankInfo.getDescription() : null;
        String rankInfoRankingName = (dirtyFlags & 0x80L) != 0 && rankInfo != null ? rankInfo.getRankingName() : null;
        String rankInfoRankingId = (dirtyFlags & 0x200000000L) != 0 && rankInfo != null ? rankInfo.getRankingId() : null;

        boolean evaLibInfoNull;
        boolean evaLibInfoNotNull;
        EvaLibData rankInfoEvaLibInfo;
        if ((dirtyFlags & 0x80a00L) != 0) {
            rankInfoEvaLibInfo = rankInfo != null ? rankInfo.getEvaLibInfo() : null;
            // Both a null flag and a non-null flag are kept because they drive different outputs:
            // non-null shows the eva entry, and null enables the scroll-view check further down.
            evaLibInfoNull = (dirtyFlags & 0x80000L) != 0 && rankInfoEvaLibInfo == null;
            evaLibInfoNotNull = (dirtyFlags & 0x800L) != 0 && rankInfoEvaLibInfo != null;
        } else {
            rankInfoEvaLibInfo = null;
            evaLibInfoNull = false;
            evaLibInfoNotNull = false;
        }

        // rankInfo.joinPersonNumShow() + "人参与评分"
        String joinPersonText = (dirtyFlags & 0x800000L) != 0
                ? (rankInfo != null ? rankInfo.joinPersonNumShow() : null) + "人参与评分" : null;

        List<RankTopicInfo> rankInfoTopicList;
        boolean topicListValid;
        if ((dirtyFlags & 0x8000000L) != 0) {
            rankInfoTopicList = rankInfo != null ? rankInfo.getTopicList() : null;
            // The DataUtils.valid result decides whether the topic entry is shown, and later
            // whether the first topic may be read.
            topicListValid = DataUtils.valid(rankInfoTopicList);
        } else {
            rankInfoTopicList = null;
            topicListValid = false;
        }

        long rankInfoDirtyAfterRead = dirtyFlags & 0x3L;
        int evaEntryVisibility;
        int topicEntryVisibility;
        GroupInfo imGroupInfo;
        if (rankInfoDirtyAfterRead != 0) {
            // With a null RankInfo every derived value is forced to its empty form, texts to empty
            // strings and condition flags to false, so the views are cleared and do not keep the
            // previous ranking.
            if (!rankInfoNotNull) {
                rankInfoRankingName = "";
            }
            if (!rankInfoNotNull) {
                rankInfoEvaLibInfo = null;
            }
            if (!rankInfoNotNull) {
                evaLibInfoNotNull = false;
            }
            if (!rankInfoNotNull) {
                rankInfoDescription = "";
            }
            if (!rankInfoNotNull) {
                groupInfoNotNull = false;
            }
            if (!rankInfoNotNull) {
                evaLibInfoNull = false;
            }
            if (!rankInfoNotNull) {
                joinPersonText = "";
            }
            if (!rankInfoNotNull) {
                topicListValid = false;
            }
            imGroupInfo = rankInfoNotNull ? rankInfoGroupInfo : null;
            if (!rankInfoNotNull) {
                rankInfoRankingId = "";
            }
            if (rankInfoDirtyAfterRead != 0) {
                dirtyFlags |= evaLibInfoNotNull ? 131072L : 65536L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Only a non-null group info sets 0x200000, the bit that lets the group id be
                // checked below.
                if (groupInfoNotNull) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // A null eva lib sets 0x800000000, which enables the empty-topic check that can
                // hide the scroll view.
                if (evaLibInfoNull) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // A valid topic list sets 0x20000000, the bit that allows the first topic to be
                // read; otherwise 0x10000000 is set.
                dirtyFlags |= topicListValid ? 536870920L : 268435460L;
            }
            evaEntryVisibility = evaLibInfoNotNull ? View.VISIBLE : View.GONE;
            topicEntryVisibility = topicListValid ? View.VISIBLE : View.GONE;
        } else {
            // Reached only when neither low bit is dirty, and then the final view writes are
            // skipped too, so these defaults are never displayed.
            joinPersonText = null;
            evaEntryVisibility = 0;
            groupInfoNotNull = false;
            rankInfoDescription = null;
            evaLibInfoNull = false;
            topicListValid = false;
            rankInfoRankingName = null;
            rankInfoRankingId = null;
            rankInfoEvaLibInfo = null;
            topicEntryVisibility = 0;
            imGroupInfo = null;
        }

        boolean hasGroupId;
        if ((dirtyFlags & 0x200000L) != 0) {
            if (rankInfo != null) {
                rankInfoGroupInfo = rankInfo.getGroupInfo();
            }
            // The group entry needs a group id that TextUtils.isEmpty rejects as empty. For
            // example, a group info whose id is "" leaves hasGroupId false and the entry GONE.
            hasGroupId = !TextUtils.isEmpty(rankInfoGroupInfo != null ? rankInfoGroupInfo.getGroupId() : null);
        } else {
            hasGroupId = false;
        }

        boolean topicListEmpty;
        int scrollViewVisibility;
        RankTopicInfo firstTopic;
        // 0x820000000 joins the two gates set above: 0x800000000 (eva lib null) for the emptiness
        // check and 0x20000000 (topic list valid) for the first topic.
        if ((dirtyFlags & 0x820000000L) != 0) {
            if (rankInfo != null) {
                rankInfoTopicList = rankInfo.getTopicList();
            }
            if ((dirtyFlags & 0x800000000L) != 0) {
                topicListEmpty = !DataUtils.valid(rankInfoTopicList);
            } else {
                topicListEmpty = false;
            }
            // The first topic is read only when gate 0x20000000 is set and the list object is
            // non-null.
            if ((dirtyFlags & 0x20000000L) != 0 && rankInfoTopicList != null) {
                scrollViewVisibility = 0;
                firstTopic = rankInfoTopicList.get(0);
            } else {
                scrollViewVisibility = 0;
                firstTopic = null;
            }
        } else {
            scrollViewVisibility = 0;
            topicListEmpty = false;
            firstTopic = null;
        }

        long rankInfoDirtyForViews = dirtyFlags & 0x3L;
        int imGroupEntryVisibility;
        RankTopicInfo topicEntryInfo;
        if (rankInfoDirtyForViews != 0) {
            if (!groupInfoNotNull) {
                hasGroupId = false;
            }
            // The topic entry binder receives the first topic only when the list was valid;
            // otherwise it receives null.
            topicEntryInfo = topicListValid ? firstTopic : null;
            // Worked cases: a null eva lib and an invalid topic list give GONE; an eva lib with no
            // topics keeps the scroll view at 0 (VISIBLE).
            if (!evaLibInfoNull) {
                topicListEmpty = false;
            }
            if (rankInfoDirtyForViews != 0) {
                dirtyFlags |= hasGroupId ? 32L : 16L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= topicListEmpty ? 33554432L : 16777216L;
            }
            // Example: a group info with a non-empty id gives VISIBLE, while a null group info or
            // an empty id gives GONE.
            imGroupEntryVisibility = hasGroupId ? View.VISIBLE : View.GONE;
            // hidden only when there is neither an eva lib nor a topic list
            if (topicListEmpty) {
                scrollViewVisibility = View.GONE;
            }
        } else {
            imGroupEntryVisibility = 0;
            topicEntryInfo = null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // All view writes happen together under the low-bit check, so one RankInfo change
            // refreshes every view in a single pass.
            BindingAdapters.loadImage(this.coverImage, rankInfoIcon);
            TextViewBindingAdapter.setText(this.titleText, rankInfoRankingName);
            TextViewBindingAdapter.setText(this.subtitleText, rankInfoDescription);
            this.imGroupEntry.setVisibility(imGroupEntryVisibility);
            // The group entry binder receives the group info together with the fixed label
            // "RankDetailPage".
            IMGroupEntryItemComp.bindGroupInfo(this.imGroupEntry, imGroupInfo, "RankDetailPage");
            TextViewBindingAdapter.setText(this.actionText, joinPersonText);
            this.scrollView.setVisibility(scrollViewVisibility);
            this.evaEntry.setVisibility(evaEntryVisibility);
            // With a null RankInfo this binder receives null info and an empty ranking id.
            EvaLibEntryItemComp.bindEvaLibInfo(this.evaEntry, rankInfoEvaLibInfo, rankInfoRankingId);
            this.topicEntry.setVisibility(topicEntryVisibility);
            TopicEntryItemComp.bindRankTopicInfo(this.topicEntry, topicEntryInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rankInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
