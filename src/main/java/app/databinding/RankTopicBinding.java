/*
 * Drives a three-tab selector row from three inputs: the active TabType, a selected flag and a
 * RankInfo. Each setter stores its value in the inherited field, sets its own bit in mDirtyFlags,
 * notifies the property and schedules a rebind. executeBindings later takes and clears the bits
 * under the lock and recomputes only what the dirty bits reach. TabType sets the colour and
 * typeface of the three tab texts and which of the two images shows. The selected flag and
 * RankInfo decide whether actionText and frame are visible.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.RankInfo;
import com.netease.community.biz.square.rankdetail.view.RankTopicTabComp;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.binding2.BindingAdapters;

public class RankTopicBinding extends RankTopicTabBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final NTESImageView2 leftImage;

  @NonNull
  private final NTESImageView2 rightImage;

  // status bit flags: 0x1 rankInfo, 0x2 tabType, 0x4 selected, 0x8 invalidateAll.
  private long mDirtyFlags = -1L;

  public RankTopicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // sViewsWithIds is null, so all seven views are found by their binding tags. That is why each
    // one has its tag cleared below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private RankTopicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MyTextView) bindings[1]
        , (MyTextView) bindings[2]
        , (MyTextView) bindings[3]
        , (RelativeLayout) bindings[0]
        , (FrameLayout) bindings[4]
        );
    this.leftImage = (NTESImageView2) bindings[5];
    this.leftImage.setTag(null);
    this.rightImage = (NTESImageView2) bindings[6];
    this.rightImage.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.actionText.setTag(null);
    this.container.setTag(null);
    this.frame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces the bits rather than ORing them. The single bit 0x8 still triggers every
        // branch, because both masks 0xa and 0xd include it.
        mDirtyFlags = 8L;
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
    // These ids match the ones each setter passes to notifyPropertyChanged. An unknown id returns
    // false and changes nothing. For id 31, a null variable throws NullPointerException when the
    // Boolean is unboxed.
    if (12 == variableId) {
      setRankInfo((RankInfo) variable);
    }
    else if (82 == variableId) {
      setTabType((RankTopicTabComp.TabType) variable);
    }
    else if (31 == variableId) {
      setSelected((Boolean) variable);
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
  public void setRankInfo(@Nullable RankInfo RankInfo) {
    this.mRankInfo = RankInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void setTabType(@Nullable RankTopicTabComp.TabType TabType) {
    this.mTabType = TabType;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(82);
    super.requestRebind();
  }

  @Override
  public void setSelected(boolean Selected) {
    this.mSelected = Selected;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(31);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RankInfo rankInfo = this.mRankInfo;
    RankTopicTabComp.TabType tabType = this.mTabType;
    boolean selected = this.mSelected;
    // 0xa is the tabType bit plus the invalidateAll bit, so this block runs only when the tab type
    // may have changed.
    long tabTypeDirty = dirtyFlags & 0xaL;
    int tabByHot;
    int tabByNew;
    int tabFromHigh;
    int newTabSelected;
    int hotTabStyle;
    if (tabTypeDirty != 0) {
      tabByHot = tabType == RankTopicTabComp.TabType.TabByHot ? 1 : 0;
      tabByNew = tabType == RankTopicTabComp.TabType.TabByNew ? 1 : 0;
      tabFromHigh = tabType == RankTopicTabComp.TabType.TabFromHigh ? 1 : 0;
      if (tabTypeDirty != 0) {
        // Bits above 0x8 live only in the local copy. They record which branch was taken so that
        // later expressions in the same pass can test them.
        dirtyFlags |= tabByHot != 0 ? 0x80000L : 0x40000L;
      }
      if ((dirtyFlags & 0xaL) != 0) {
        dirtyFlags |= tabByNew != 0 ? 0x200L : 0x100L;
      }
      if ((dirtyFlags & 0xaL) != 0) {
        if (tabFromHigh != 0) {
          dirtyFlags |= 0x8000L;
        }
        else {
          dirtyFlags |= 0x4000L;
        }
      }
      newTabSelected = tabByNew;
      hotTabStyle = tabByHot;
    }
    else {
      newTabSelected = 0;
      tabByNew = 0;
      tabFromHigh = 0;
      tabByHot = 0;
      hotTabStyle = 0;
    }
    // 0xd covers rankInfo, selected and invalidateAll. Bit 0x40, set here when not selected, gates
    // the only place where RankInfo is read.
    long selectedDirty = dirtyFlags & 0xdL;
    if (selectedDirty != 0) {
      if (selectedDirty != 0) {
        if (selected) {
          dirtyFlags |= 0x80L;
        }
        else {
          dirtyFlags |= 0x40L;
        }
      }
    }
    // Bit 0x4000 marks a type other than TabFromHigh, so this is true only for TabFromLow. The
    // next block also turns it on for TabFromHigh, so the score tab counts as chosen for either of
    // those two types.
    int scoreTabSelected = (dirtyFlags & 0x4000L) != 0 && tabType == RankTopicTabComp.TabType.TabFromLow ? 1 : 0;
    long rankInfoDirty = dirtyFlags & 0x40L;
    int hasRankInfo;
    if (rankInfoDirty != 0) {
      hasRankInfo = rankInfo != null ? 1 : 0;
      if (rankInfoDirty != 0) {
        if (hasRankInfo != 0) {
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
    }
    else {
      hasRankInfo = 0;
    }
    long scoreTabDirty = dirtyFlags & 0xaL;
    int leftImageVisibility;
    int rightImageVisibility;
    int scoreTabChecked;
    if (scoreTabDirty != 0) {
      // Example: TabFromHigh gives 1 here, so the left image shows and the right image is GONE.
      // TabByHot leaves it 0, so the right image shows instead.
      if (tabFromHigh != 0) {
        scoreTabSelected = 1;
      }
      if (scoreTabDirty != 0) {
        dirtyFlags |= scoreTabSelected != 0 ? 0x222000L : 0x111000L;
      }
      leftImageVisibility = scoreTabSelected != 0 ? View.VISIBLE : View.GONE;
      rightImageVisibility = scoreTabSelected != 0 ? View.GONE : View.VISIBLE;
      scoreTabChecked = scoreTabSelected;
    }
    else {
      // These defaults are never applied, because the view writes below also require a 0xa bit.
      scoreTabSelected = 0;
      scoreTabChecked = 0;
      rightImageVisibility = 0;
      leftImageVisibility = 0;
    }
    // the score tab is hidden while selected or when the score switch is 2
    int hideScoreTab = (dirtyFlags & 0x20L) != 0 && (rankInfo != null ? rankInfo.getScoreSwitch() : 0) == 2 ? 1 : 0;
    // Resets the score-switch test unless the row is unselected and has a RankInfo. A null
    // RankInfo therefore never hides the score tab by itself.
    if ((dirtyFlags & 0x40L) == 0 || hasRankInfo == 0) {
      hideScoreTab = 0;
    }
    long scoreVisibilityDirty = dirtyFlags & 0xdL;
    int scoreTabVisibility;
    if (scoreVisibilityDirty != 0) {
      // Example: selected true forces GONE whatever RankInfo holds. Selected false with a RankInfo
      // whose score switch is 2 also gives GONE. Any other switch value, or a null RankInfo, gives
      // VISIBLE.
      if (selected) {
        hideScoreTab = 1;
      }
      if (scoreVisibilityDirty != 0) {
        dirtyFlags |= hideScoreTab != 0 ? 0x800L : 0x400L;
      }
      scoreTabVisibility = hideScoreTab != 0 ? View.GONE : View.VISIBLE;
    }
    else {
      scoreTabVisibility = 0;
    }
    // batch finished
    if ((dirtyFlags & 0xaL) != 0) {
      this.leftImage.setVisibility(leftImageVisibility);
      this.rightImage.setVisibility(rightImageVisibility);
      RankTopicTabComp.bindTabStateColor(this.titleText, tabByHot != 0);
      BindingAdapters.setTypefaceStyle(this.titleText, hotTabStyle);
      RankTopicTabComp.bindTabStateColor(this.subtitleText, newTabSelected != 0);
      BindingAdapters.setTypefaceStyle(this.subtitleText, tabByNew);
      RankTopicTabComp.bindTabStateColor(this.actionText, scoreTabChecked != 0);
      BindingAdapters.setTypefaceStyle(this.actionText, scoreTabSelected);
    }
    // actionText and frame always get the same visibility.
    if ((dirtyFlags & 0xdL) != 0) {
      this.actionText.setVisibility(scoreTabVisibility);
      this.frame.setVisibility(scoreTabVisibility);
    }
  }
}
