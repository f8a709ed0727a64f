/*
 * Binds a ScoreObjInfoBean to a score card: an icon, the object name, a participant-count line,
 * score text in two styles, a rating component, and alternative rows chosen by visibility.
 * setScoreObjInfo sets bit 1 and requests a rebind; invalidateAll sets bit 8. executeBindings
 * copies and clears the bits under the lock, then derives a chain of follow-up bits. Those bits
 * decide which bean getters run and which outcome of each visibility pair applies. Every view
 * update happens in one block guarded by mask 9, so any bean change rewrites all the views.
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

import app.binding2.BindingAdapters;
import app.res.ViewIds;

import com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class ScoreObjInfoBinding extends ScoreObjDetailBinding {

    // Views
    @NonNull
    private final ThemeLinearLayout rootLayout;
    @NonNull
    private final MyTextView secondaryView;
    @NonNull
    private final MyTextView primaryView;

    /**
     * These three views are found by id instead of by binding tag, and they land in slots 10, 11
     * and 12 of the mapped array.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(ViewIds.lineLayout1, 10);
        viewsWithIds.put(ViewIds.lineLayout2, 11);
        viewsWithIds.put(ViewIds.rankName, 12);
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * 13 is the size of the mapped array. Slots 0 to 9 come from binding tags.
     */
    public ScoreObjInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }

    private ScoreObjInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Init sub binding elements
        super(bindingComponent, root, 0
                , (MyTextView) bindings[9] // scoreTitle
                , (RelativeLayout) bindings[10] // lineLayout1
                , (RelativeLayout) bindings[11] // lineLayout2
                , (NTESImageView2) bindings[1] // scoreIcon
                , (MyTextView) bindings[2] // scoreValue
                , (MyTextView) bindings[6] // scoreUnit
                , (RelativeLayout) bindings[3] // scoreRowLayout
                , (TopicRateDoneComp) bindings[4] // rateDoneView
                , (MyTextView) bindings[5] // scoreLabel
                , (MyTextView) bindings[12] // rankName
        );

        // Tags are cleared only on views found by binding tag. The three id-mapped views keep
        // theirs.
        this.scoreTitle.setTag(null);
        this.rootLayout = (ThemeLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryView = (MyTextView) bindings[7];
        this.secondaryView.setTag(null);
        this.primaryView = (MyTextView) bindings[8];
        this.primaryView.setTag(null);

        this.scoreIcon.setTag(null);
        this.scoreValue.setTag(null);
        this.scoreUnit.setTag(null);
        this.scoreRowLayout.setTag(null);
        this.rateDoneView.setTag(null);
        this.scoreLabel.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 8.
     */
    private long dirtyFlags = -1;

    @Override
    public void setScoreObjInfo(@Nullable ScoreObjInfoBean scoreObjInfo) {
        // The bean is stored before bit 1 is set, so the scheduled pass reads it. 12 is the id
        // setVariable routes here.
        this.scoreObjInfo = scoreObjInfo;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setScoreEnabled(boolean isScoreVisible) {
        this.isScoreVisible = isScoreVisible;
    }


    public void setScoreSelected(boolean isScoreDone) {
        this.isScoreDone = isScoreDone;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Each dirty bit marks a dependent expression that has to be recomputed in this pass
        ScoreObjInfoBean scoreObjInfo = this.scoreObjInfo;
        // A new bean or a full refresh fetches the four values that feed views directly. With no
        // bean they are all null.
        long scoreObjInfoDirty = dirtyFlags & 9L;
        Long joinPersonNum;
        boolean hasScoreObjInfo;
        boolean noScoreObjInfo;
        boolean joinPersonNumMissing;
        boolean joinPersonNumStrEmpty;
        Float scoreValue;
        String scoreObjHead;
        String joinPersonNumStr;
        if (scoreObjInfoDirty != 0L) {
            if (scoreObjInfo != null) {
                joinPersonNum = scoreObjInfo.getJoinPersonNum();
                scoreValue = scoreObjInfo.getScoreValue();
                scoreObjHead = scoreObjInfo.getScoreObjHead();
                joinPersonNumStr = scoreObjInfo.joinPersonNumStr();
            } else {
                joinPersonNum = null;
                scoreValue = null;
                scoreObjHead = null;
                joinPersonNumStr = null;
            }
            hasScoreObjInfo = scoreObjInfo != null;
            noScoreObjInfo = scoreObjInfo == null;
            if (scoreObjInfoDirty != 0L) {
                // Bean presence selects one of two bit groups. Each later getter call runs only if
                // its gating bit was raised here, so a null bean never reaches those calls.
                dirtyFlags |= hasScoreObjInfo ? 148176513056L : 74088256528L;
            }
            // 0x40000 (bean present) lets the zero-count test run; 0x80000 records its absence.
            if ((dirtyFlags & 9L) != 0L) {
                if (noScoreObjInfo) dirtyFlags |= 0x80000L;
                else dirtyFlags |= 0x40000L;
            }
            // A null join count raises 0x8000000 and skips the zero comparison. A non-null one
            // raises 0x4000000 so the count can be compared with 0.
            joinPersonNumMissing = joinPersonNum == null;
            joinPersonNumStrEmpty = TextUtils.isEmpty(joinPersonNumStr);
            if ((dirtyFlags & 9L) != 0L) {
                if (joinPersonNumMissing) dirtyFlags |= 0x8000000L;
                else dirtyFlags |= 0x4000000L;
            }
            // A non-empty count string raises 0x4000000000, which builds the participant text. An
            // empty or null string raises its partner bit instead.
            if ((dirtyFlags & 9L) != 0L) {
                if (joinPersonNumStrEmpty) dirtyFlags |= 0x8000000000L;
                else dirtyFlags |= 0x4000000000L;
            }
        } else {
            joinPersonNumStr = null;
            joinPersonNumMissing = false;
            scoreObjHead = null;
            joinPersonNum = null;
            hasScoreObjInfo = false;
            noScoreObjInfo = false;
            joinPersonNumStrEmpty = false;
            scoreValue = null;
        }
        // Example: joinPersonNumStr "128" gives "128人参与". Otherwise the text is null until the
        // override block sets "" for an empty string.
        String joinPersonText = (dirtyFlags & 0x4000000000L) != 0L ? joinPersonNumStr + "人参与" : null;

        boolean uiShowStyle1;
        boolean scoreCountPositive;
        boolean scoreCountZero;
        String scoreText;
        boolean uiShowStyleNormal;
        String scoreObjName;
        boolean scoreSwitchNotTwo;
        boolean scoreSwitchIsTwo;
        if ((dirtyFlags & 0x2280062820L) != 0L) {
            uiShowStyle1 = (dirtyFlags & 0x2000000000L) != 0L && scoreObjInfo != null && scoreObjInfo.uiShowStyle1();
            if ((dirtyFlags & 0x42000L) != 0L) {
                // safeUnbox turns a null score count into 0. A present bean without a count is
                // therefore treated as zero and shows the zero-state view.
                long scoreCount = ViewDataBinding.safeUnbox(scoreObjInfo != null ? scoreObjInfo.getScoreCount() : null);
                scoreCountPositive = (dirtyFlags & 0x2000L) != 0L && scoreCount > 0L;
                scoreCountZero = (dirtyFlags & 0x40000L) != 0L && scoreCount == 0L;
            } else {
                scoreCountZero = false;
                scoreCountPositive = false;
            }
            scoreText = (dirtyFlags & 0x20000L) != 0L && scoreObjInfo != null ? scoreObjInfo.uiScoreText() : null;
            // The result decides whether uiShowStyle2 must be asked. True raises 0x2000000; false
            // raises 0x1000000, which lets the later style-2 call run.
            long styleNormalDirty = dirtyFlags & 0x80000000L;
            if (styleNormalDirty != 0L) {
                uiShowStyleNormal = scoreObjInfo != null && scoreObjInfo.uiShowStyleNormal();
                if (styleNormalDirty != 0L) {
                    if (uiShowStyleNormal) dirtyFlags |= 0x2000000L;
                    else dirtyFlags |= 0x1000000L;
                }
            } else {
                uiShowStyleNormal = false;
            }
            scoreObjName = (dirtyFlags & 0x800L) != 0L && scoreObjInfo != null ? scoreObjInfo.getScoreObjName() : null;
            if ((dirtyFlags & 0x200000020L) != 0L) {
                // scoreSwitch 2 selects primaryView. Any other value selects scoreRowLayout
                // instead.
                int scoreSwitch = scoreObjInfo != null ? scoreObjInfo.getScoreSwitch() : 0;
                scoreSwitchNotTwo = (dirtyFlags & 0x200000000L) != 0L && scoreSwitch != 2;
                scoreSwitchIsTwo = (dirtyFlags & 0x20L) != 0L && scoreSwitch == 2;
            } else {
                scoreSwitchIsTwo = false;
                scoreSwitchNotTwo = false;
            }
        } else {
            uiShowStyle1 = false;
            scoreSwitchIsTwo = false;
            scoreSwitchNotTwo = false;
            scoreCountZero = false;
            scoreText = null;
            scoreObjName = null;
            uiShowStyleNormal = false;
            scoreCountPositive = false;
        }

        // True only for a non-null count equal to 0. The override block turns a null count into
        // true as well, so a missing or zero count hides the title.
        boolean noJoinPerson = (dirtyFlags & 0x4000000L) != 0L
                && ViewDataBinding.safeUnbox(joinPersonNum) == 0L;

        long bindDirty = dirtyFlags & 9L;
        int scoreSwitchIsTwoVisibility;
        int scoreCountVisibility;
        int scoreCountZeroVisibility;
        int joinPersonVisibility;
        int scoreSwitchNotTwoVisibility;
        int styleOneVisibility;
        String displayedScoreObjName;
        // With no bean every value falls back: the name, score text and participant text become
        // "", and every condition is false except the zero-count state. That makes secondaryView
        // the only one of these views left visible.
        if (bindDirty != 0L) {
            if (!hasScoreObjInfo) scoreSwitchIsTwo = false;
            displayedScoreObjName = hasScoreObjInfo ? scoreObjName : "";
            if (!hasScoreObjInfo) scoreCountPositive = false;
            if (!hasScoreObjInfo) scoreText = "";
            if (noScoreObjInfo) scoreCountZero = true;
            if (joinPersonNumMissing) noJoinPerson = true;
            if (!hasScoreObjInfo) scoreSwitchNotTwo = false;
            if (!hasScoreObjInfo) uiShowStyle1 = false;
            if (joinPersonNumStrEmpty) joinPersonText = "";
            if (bindDirty != 0L) {
                dirtyFlags |= scoreSwitchIsTwo ? 8388608L : 4194304L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= scoreCountPositive ? 2097152L : 1048576L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= scoreCountZero ? 34359738368L : 17179869184L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= noJoinPerson ? 128L : 64L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= scoreSwitchNotTwo ? 32768L : 16384L;
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= uiShowStyle1 ? 512L : 256L;
            }
            // Each flag shows its view when true and removes it with GONE otherwise.
            // joinPersonVisibility is the exception and is inverted: a true noJoinPerson hides the
            // title.
            scoreSwitchIsTwoVisibility = scoreSwitchIsTwo ? View.VISIBLE : View.GONE;
            scoreCountVisibility = scoreCountPositive ? View.VISIBLE : View.GONE;
            scoreCountZeroVisibility = scoreCountZero ? View.VISIBLE : View.GONE;
            joinPersonVisibility = noJoinPerson ? View.GONE : View.VISIBLE;
            scoreSwitchNotTwoVisibility = scoreSwitchNotTwo ? View.VISIBLE : View.GONE;
            styleOneVisibility = uiShowStyle1 ? View.VISIBLE : View.GONE;
        } else {
            displayedScoreObjName = null;
            styleOneVisibility = 0;
            scoreSwitchIsTwoVisibility = 0;
            scoreCountVisibility = 0;
            scoreSwitchNotTwoVisibility = 0;
            joinPersonVisibility = 0;
            scoreCountZeroVisibility = 0;
            joinPersonText = null;
            scoreText = null;
        }

        // Style 2 is asked only when the normal style was false, and a normal style forces it
        // true. scoreLabel therefore shows for either style and hides when there is no bean.
        boolean uiShowStyle2 = (dirtyFlags & 0x1000000L) != 0L && scoreObjInfo != null && scoreObjInfo.uiShowStyle2();
        if ((dirtyFlags & 0x80000000L) != 0L) {
            if (uiShowStyleNormal) {
                uiShowStyle2 = true;
            }
        } else {
            uiShowStyle2 = false;
        }
        long styleTwoDirty = dirtyFlags & 9L;
        int styleTwoVisibility;
        if (styleTwoDirty != 0L) {
            if (!hasScoreObjInfo) uiShowStyle2 = false;
            if (styleTwoDirty != 0L) {
                dirtyFlags |= uiShowStyle2 ? 536870912L : 268435456L;
            }
            styleTwoVisibility = uiShowStyle2 ? View.VISIBLE : View.GONE;
        } else {
            styleTwoVisibility = 0;
        }

        // All views are rewritten together. The view named scoreValue receives the object name,
        // while the Float score goes to rateDoneView. scoreUnit and scoreLabel share one text but
        // are shown under different styles.
        if ((dirtyFlags & 9L) != 0) {
            TextViewBindingAdapter.setText(this.scoreTitle, joinPersonText);
            this.scoreTitle.setVisibility(joinPersonVisibility);
            this.secondaryView.setVisibility(scoreCountZeroVisibility);
            this.primaryView.setVisibility(scoreSwitchIsTwoVisibility);
            BindingAdapters.loadImage(this.scoreIcon, scoreObjHead);
            TextViewBindingAdapter.setText(this.scoreValue, displayedScoreObjName);
            TextViewBindingAdapter.setText(this.scoreUnit, scoreText);
            this.scoreUnit.setVisibility(styleOneVisibility);
            this.scoreRowLayout.setVisibility(scoreSwitchNotTwoVisibility);
            this.rateDoneView.setVisibility(scoreCountVisibility);
            BindingAdapters.bindTopicRate(this.rateDoneView, scoreValue, false, true);
            TextViewBindingAdapter.setText(this.scoreLabel, scoreText);
            this.scoreLabel.setVisibility(styleTwoVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is enough because every update mask includes it.
            dirtyFlags = 0x00000000_00000008L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Ids 72 and 71 unbox a Boolean, so a null there throws NullPointerException. Id 12
        // accepts null and binds the empty state.
        if (12 == variableId) {
            setScoreObjInfo((ScoreObjInfoBean) variable);
        } else if (72 == variableId) {
            setScoreSelected((Boolean) variable);
        } else if (71 == variableId) {
            setScoreEnabled((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
