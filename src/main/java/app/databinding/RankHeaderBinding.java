/*
 * Fills a rank header from two variables, a RankInfo and a detail tab type. Each setter stores its
 * value, raises its own dirty bit and requests a rebind. executeBindings snapshots the flags and
 * widens them with derived bits as it works out which intermediate values need computing: the
 * first and second tab names and counts from the info's tab list, and the highlight state from the
 * tab type. The text views, the topic tabs and the highlight states are each written only when
 * their source bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.bean.RankTabInfo;
import com.netease.community.biz.square.rankdetail.view.RankDetailTabComp;
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp;

import app.text2.StringUtils;

import java.util.List;

public class RankHeaderBinding extends RankDetailTabBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Bit 0x1 marks rankInfo, 0x2 the tab type and 0x4 a full invalidation; the higher bits are
   * added only inside executeBindings.
   */
  private long mDirtyFlags = -1L;

  public RankHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // A null id table means all 7 views are found through their layout tags; the constructor casts
    // slots 0 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private RankHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (com.netease.newsreader.common.base.view.MyTextView) bindings[4], (com.netease.newsreader.common.base.view.MyTextView) bindings[2], (com.netease.community.biz.square.rankdetail.view.RankTopicTabComp) bindings[6], (com.netease.community.biz.square.rankdetail.view.RankTopicTabComp) bindings[5], (com.netease.newsreader.common.base.view.MyTextView) bindings[3], (android.widget.RelativeLayout) bindings[0], (com.netease.newsreader.common.base.view.MyTextView) bindings[1]);
    this.rankNameText.setTag(null);
    this.rankValueText.setTag(null);
    this.topicTabFirst.setTag(null);
    this.topicTabSecond.setTag(null);
    this.rankTagText.setTag(null);
    this.tabContainer.setTag(null);
    this.rankDescText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is included in both the 0x5 and 0x6 masks, so a full invalidation recomputes every
        // value.
        mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Ids 12 and 82 are the same ids the setters report to notifyPropertyChanged; any other id
      // returns false and stores nothing.
      if (12 == variableId) {
        setRankInfo((com.netease.community.biz.square.bean.RankInfo) variable);
      } else if (82 == variableId) {
        setDetailTabType((com.netease.community.biz.square.rankdetail.view.RankDetailTabComp.DetailTabType) variable);
      } else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setRankInfo(@Nullable com.netease.community.biz.square.bean.RankInfo RankInfo) {
    this.rankInfo = RankInfo;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of property 12 before the rebind runs, so observers see the new value
    // even though the views update later.
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void setDetailTabType(@Nullable com.netease.community.biz.square.rankdetail.view.RankDetailTabComp.DetailTabType DetailTabType) {
    this.detailTabType = DetailTabType;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(82);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    RankInfo rankInfo = this.rankInfo;
    RankDetailTabComp.DetailTabType detailTabType = this.detailTabType;

    boolean hasRankInfo;
    // Recomputed whenever rankInfo or a full invalidation is dirty. Bit 0x1000 asks for the tab
    // list to be read, while 0x800 marks the null-info path.
    if ((dirtyFlags & 0x5L) != 0) {
        hasRankInfo = rankInfo != null;
        if (hasRankInfo) {
            dirtyFlags |= 0x1000L;
        } else {
            dirtyFlags |= 0x800L;
        }
    } else {
        hasRankInfo = false;
    }

    boolean isComment;
    boolean isScore;
    // When only rankInfo changed, both values stay false here but are never applied, because the
    // 0x6 block below is skipped.
    if ((dirtyFlags & 0x6L) != 0) {
        isComment = detailTabType == RankDetailTabComp.DetailTabType.Comment;
        isScore = detailTabType == RankDetailTabComp.DetailTabType.Score;
    } else {
        isScore = false;
        isComment = false;
    }

    List<RankTabInfo> tabList;
    boolean tabListValid;
    if ((dirtyFlags & 0x1000L) != 0) {
        tabList = rankInfo != null ? rankInfo.getTabList() : null;
        // The validity test is whatever DataUtils.valid accepts; it decides between the tab path
        // and the empty-text path.
        tabListValid = DataUtils.valid(tabList);
    } else {
        tabListValid = false;
        tabList = null;
    }

    // A valid list sets 0x400, 0x40 and 0x10, which request the second-tab check, the first name
    // and the first count. Otherwise 0x228 is set and none of those three bits is raised.
    if ((dirtyFlags & 0x5L) != 0) {
        if (!hasRankInfo) {
            tabListValid = false;
        }
        if (tabListValid) {
            dirtyFlags |= 0x450L;
        } else {
            dirtyFlags |= 0x228L;
        }
    } else {
        tabListValid = false;
    }

    // first tab name/count, and whether a second tab exists
    String firstCount;
    String firstName;
    boolean hasSecondTab;
    if ((dirtyFlags & 0x450L) != 0) {
        if (rankInfo != null) {
            tabList = rankInfo.getTabList();
        }
        // hasSecondTab needs two or more entries, so a list of one leaves the second-tab texts
        // empty.
        hasSecondTab = (dirtyFlags & 0x400L) != 0 && (tabList != null ? tabList.size() : 0) >= 2;
        if ((dirtyFlags & 0x50L) != 0) {
            // Reaching here implies the list passed the validity check, so the code takes index 0
            // as the first tab.
            RankTabInfo firstTab = tabList != null ? tabList.get(0) : null;
            firstName = (dirtyFlags & 0x40L) != 0 && firstTab != null ? firstTab.getTabName() : null;
            firstCount = (dirtyFlags & 0x10L) != 0
                    ? "" + StringUtils.formatCount(ViewDataBinding.safeUnbox(firstTab != null ? firstTab.getTotalCount() : null)) : null;
        } else {
            firstCount = null;
            firstName = null;
        }
    } else {
        hasSecondTab = false;
        firstCount = null;
        firstName = null;
    }

    long rankInfoDirty = dirtyFlags & 0x5L;
    // A missing or invalid list forces empty strings instead of null, which clears any text left
    // over from an earlier RankInfo.
    if (rankInfoDirty != 0) {
        if (!tabListValid) {
            firstCount = "";
        }
        if (!tabListValid) {
            firstName = "";
        }
        if (!tabListValid) {
            hasSecondTab = false;
        }
        // Bit 0x4000 requests the second count and 0x100 the second name. They are set only when a
        // second tab exists, so get(1) below never runs on a shorter list.
        if (hasSecondTab) {
            dirtyFlags |= 0x4100L;
        } else {
            dirtyFlags |= 0x2080L;
        }
    } else {
        firstCount = null;
        hasSecondTab = false;
        firstName = null;
    }

    String secondCount;
    String secondName;
    if ((dirtyFlags & 0x4100L) != 0) {
        if (rankInfo != null) {
            tabList = rankInfo.getTabList();
        }
        // Example: a list of two tabs, after setRankInfo, grows the flags 0x1 to 0x1001, then
        // 0x1451, then 0x5551, so both tabs' names and counts are read.
        RankTabInfo secondTab = tabList != null ? tabList.get(1) : null;
        secondCount = (dirtyFlags & 0x4000L) != 0
                ? "" + StringUtils.formatCount(ViewDataBinding.safeUnbox(secondTab != null ? secondTab.getTotalCount() : null)) : null;
        secondName = (dirtyFlags & 0x100L) != 0 && secondTab != null ? secondTab.getTabName() : null;
    } else {
        secondName = null;
        secondCount = null;
    }

    rankInfoDirty = dirtyFlags & 0x5L;
    String secondNameText;
    String secondCountText;
    if (rankInfoDirty != 0) {
        // Without a second tab both texts become empty strings and not null.
        secondNameText = hasSecondTab ? secondName : "";
        secondCountText = hasSecondTab ? secondCount : "";
    } else {
        secondNameText = null;
        secondCountText = null;
    }

    if (rankInfoDirty != 0) {
        // The texts are written in a fixed pairing: the second tab's count and name go to
        // rankNameText and rankTagText, and the first tab's count and name go to rankValueText and
        // rankDescText.
        TextViewBindingAdapter.setText(this.rankNameText, secondCountText);
        TextViewBindingAdapter.setText(this.rankValueText, firstCount);
        RankTopicTabComp.bindRankTab(this.topicTabSecond, rankInfo);
        TextViewBindingAdapter.setText(this.rankTagText, secondNameText);
        TextViewBindingAdapter.setText(this.rankDescText, firstName);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // Each text view gets its state from a comparison against one of two tab types; any other
        // type, or null, leaves all four false.
        RankDetailTabComp.setRankTabState(this.rankNameText, isComment);
        RankDetailTabComp.setRankTabState(this.rankValueText, isScore);
        RankDetailTabComp.setRankTabState(this.rankTagText, isComment);
        RankDetailTabComp.setRankTabState(this.rankDescText, isScore);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // Only a full invalidation hides the first topic tab, so neither setter re-runs this.
        this.topicTabFirst.setHidden(true);
    }
  }
}
