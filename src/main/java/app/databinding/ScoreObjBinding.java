/*
 * Binds one nullable score-object bean to a name text and a rank text, deriving the rank's text
 * and visibility from nested ranking data. setScoreObjInfo stores the bean, sets dirty bit 0x1 and
 * requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings copies and clears
 * mDirtyFlags under the lock. When either bit is set, it ORs extra branch bits into its local copy
 * so that only the reads needed for the chosen null checks run, and it writes the results to the
 * two views in one final step.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res.ViewIds;

public class ScoreObjBinding extends RankEntryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids fill slots 3 to 5. Slots 0 to 2 (root, name view and rank text) come from the
        // layout's binding tags, six slots in all.
        sViewsWithIds.put(ViewIds.cropCenterComp, 3);
        sViewsWithIds.put(ViewIds.leftArea, 4);
        sViewsWithIds.put(ViewIds.rightArea, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView rankText;

    public ScoreObjBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScoreObjBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.community.modules.video.immersive.view.CropCenterWithComp) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clears the binding tags that mapBindings matched on the three tagged views.
        this.nameView.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rankText = (com.netease.newsreader.common.base.view.MyTextView) bindings[2];
        this.rankText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing into them, so bit 0x1 is dropped.
                // executeBindings tests both bits together with the 0x3 mask, so the full pass
                // still runs.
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
        // Only this one id is accepted; any other id returns false and leaves the bean untouched.
        if (12 == variableId) {
            setScoreObjInfo((com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScoreObjInfo(@Nullable com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean ScoreObjInfo) {
        // A null bean is accepted; executeBindings then shows empty texts and hides the rank.
        this.mScoreObjInfo = ScoreObjInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id that setVariable checks, so observers of that property are told that
        // the bean changed.
        notifyPropertyChanged(12);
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
        java.lang.String scoreName = null;
        java.lang.String scoreObjInfoRankingInfoRankingName = null;
        int scoreObjInfoScoreSwitch = 0;
        boolean scoreObjInfoScoreSwitchNotBlocked = false;
        java.lang.String rankTextTextViewAndroidStringNoXRankingInfoRankingNum = null;
        boolean ScoreObjInfoRankingInfoNull = false;
        com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean scoreObjInfo = mScoreObjInfo;
        java.lang.Integer scoreObjInfoRankingInfoRankingNum = null;
        int rankTextVisibility = 0;
        boolean scoreObjInfoRankingInfoRankingNumScoreObjInfoRankingInfoRankingNumNullInt0 = false;
        boolean scoreObjInfoAndRankingInfo = false;
        boolean scoreObjInfoRankingInfoRankingNumPositive = false;
        int scoreObjInfoRankingInfoRankingNum0 = 0;
        boolean scoreObjInfoAndNull = false;
        com.netease.community.biz.square.bean.RankInfo scoreObjInfoRankingInfo = null;

        // Bits 0x1 and 0x2 both mean that everything is recomputed. A non-null bean adds 0x20820
        // (branch bits 0x20000, 0x800 and 0x20), and a null bean adds 0x10410. These extra bits
        // live only in the local copy and never reach mDirtyFlags.
        if ((dirtyFlags & 0x3L) != 0) {
                    scoreObjInfoAndNull = (scoreObjInfo) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(scoreObjInfoAndNull) {
                        dirtyFlags |= 0x20820L;
                }
                else {
                        dirtyFlags |= 0x10410L;
                }
            }
        }


        if ((dirtyFlags & 0x20820L) != 0) {
                if (scoreObjInfo != null) {
                    // read scoreObjInfo.rankingInfo
                    scoreObjInfoRankingInfo = scoreObjInfo.getRankingInfo();
                }
                // ScoreObjInfoRankingInfoNull holds true when rankingInfo is non-null. Bit 0x8
                // then requests the ranking-number read, and bit 0x4 records that rankingInfo is
                // absent.
                if ((dirtyFlags & 0x20020L) != 0) {
                    ScoreObjInfoRankingInfoNull = (scoreObjInfoRankingInfo) != (null);
                    if((dirtyFlags & 0x20L) != 0) {
                        if(ScoreObjInfoRankingInfoNull) {
                                dirtyFlags |= 0x8L;
                        }
                        else {
                                dirtyFlags |= 0x4L;
                        }
                    }
                }
                // The text is built for any non-null bean; for ranking number 7 it is "No.7".
                // Whether it is shown is decided separately by the visibility steps below.
                if ((dirtyFlags & 0x800L) != 0) {
                        if (scoreObjInfoRankingInfo != null) {
                            // read scoreObjInfo.rankingInfo.rankingNum
                            scoreObjInfoRankingInfoRankingNum = scoreObjInfoRankingInfo.getRankingNum();
                        }


                        // read ("No." + scoreObjInfo.rankingInfo.rankingNum)
                        rankTextTextViewAndroidStringNoXRankingInfoRankingNum = ("No." + scoreObjInfoRankingInfoRankingNum);
                }
        }
        // A null bean blanks the rank text. Showing the name needs both the bean and its
        // rankingInfo, and the result picks bit 0x200 (read the name) or bit 0x100.
        if((dirtyFlags & 0x3L) != 0) {
                    rankTextTextViewAndroidStringNoXRankingInfoRankingNum = scoreObjInfoAndNull ? rankTextTextViewAndroidStringNoXRankingInfoRankingNum : "";
                    scoreObjInfoAndRankingInfo = scoreObjInfoAndNull ? ScoreObjInfoRankingInfoNull : false;
            if((dirtyFlags & 0x3L) != 0) {
                if(scoreObjInfoAndRankingInfo) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }


        if ((dirtyFlags & 0x208L) != 0) {
                if (scoreObjInfo != null) {
                    // read scoreObjInfo.rankingInfo
                    scoreObjInfoRankingInfo = scoreObjInfo.getRankingInfo();
                }

                if((dirtyFlags & 0x8L) != 0) {
                        if (scoreObjInfoRankingInfo != null) {
                            // read scoreObjInfo.rankingInfo.rankingNum
                            scoreObjInfoRankingInfoRankingNum = scoreObjInfoRankingInfo.getRankingNum();
                        }

                        // True only when rankingNum is non-null; at the 0x20 step it is combined
                        // with rankingInfo being present.
                        scoreObjInfoRankingInfoRankingNumScoreObjInfoRankingInfoRankingNumNullInt0 = (scoreObjInfoRankingInfoRankingNum) != (null);
                }

                if((dirtyFlags & 0x200L) != 0) {
                        if (scoreObjInfoRankingInfo != null) {
                            // read scoreObjInfo.rankingInfo.rankingName
                            scoreObjInfoRankingInfoRankingName = scoreObjInfoRankingInfo.getRankingName();
                        }
                }
        }


        // Needs both rankingInfo and its ranking number: true selects bit 0x80 for the sign test,
        // and false selects 0x40. Without bit 0x20 (a null bean) the value is simply false.
        if ((dirtyFlags & 0x20L) != 0) {
                scoreObjInfoRankingInfoRankingNumScoreObjInfoRankingInfoRankingNumNullInt0 = ScoreObjInfoRankingInfoNull ? scoreObjInfoRankingInfoRankingNumScoreObjInfoRankingInfoRankingNumNullInt0 : false;
            if((dirtyFlags & 0x20L) != 0) {
                if(scoreObjInfoRankingInfoRankingNumScoreObjInfoRankingInfoRankingNumNullInt0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        else {
                scoreObjInfoRankingInfoRankingNumScoreObjInfoRankingInfoRankingNumNullInt0 = false;
        }
        // scoreName falls back to "" unless both the bean and rankingInfo exist. With both present
        // it is rankingName exactly as returned, which may itself be null.
        if ((dirtyFlags & 0x3L) != 0) {
                scoreName = scoreObjInfoAndRankingInfo ? scoreObjInfoRankingInfoRankingName : "";
        }

        if ((dirtyFlags & 0x80L) != 0) {
                // safeUnbox turns a null Integer into 0, so a missing number counts as not
                // positive. Ranking number 0 or -1 likewise fails the > 0 test.
                scoreObjInfoRankingInfoRankingNum0 = ViewDataBinding.safeUnbox(scoreObjInfoRankingInfo != null ? scoreObjInfoRankingInfo.getRankingNum() : scoreObjInfoRankingInfoRankingNum);
                scoreObjInfoRankingInfoRankingNumPositive = scoreObjInfoRankingInfoRankingNum0 > 0;
        }
        // Forces false when the 0x20 branch was skipped or found no ranking number.
        if ((dirtyFlags & 0x20L) == 0 || !scoreObjInfoRankingInfoRankingNumScoreObjInfoRankingInfoRankingNumNullInt0) {
                scoreObjInfoRankingInfoRankingNumPositive = false;
        }
        // A null bean also forces false. The outcome picks bit 0x8000, which is the only path that
        // reads scoreSwitch, or bit 0x4000.
        if ((dirtyFlags & 0x3L) != 0) {
                if (!scoreObjInfoAndNull) {
                    scoreObjInfoRankingInfoRankingNumPositive = false;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(scoreObjInfoRankingInfoRankingNumPositive) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        else {
                scoreObjInfoRankingInfoRankingNumPositive = false;
        }

        if ((dirtyFlags & 0x8000L) != 0) {
                if (scoreObjInfo != null) {
                    // read scoreObjInfo.scoreSwitch
                    scoreObjInfoScoreSwitch = scoreObjInfo.getScoreSwitch();
                }
                // scoreSwitch is read only for a positive rank; otherwise it stays 0 locally and
                // is never consulted.
                scoreObjInfoScoreSwitchNotBlocked = scoreObjInfoScoreSwitch != 2;
        }
        // the rank is shown only for a positive ranking number while the score switch is not 2
        if ((dirtyFlags & 0x3L) != 0) {
                if (!scoreObjInfoRankingInfoRankingNumPositive) {
                    scoreObjInfoScoreSwitchNotBlocked = false;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(scoreObjInfoScoreSwitchNotBlocked) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // Worked cases: a bean with rank 3 and scoreSwitch 1 shows "No.3" as VISIBLE. Rank
                // 0 keeps the text "No.0" but is GONE, scoreSwitch 2 is also GONE, and a null bean
                // gives empty texts and GONE.
                rankTextVisibility = scoreObjInfoScoreSwitchNotBlocked ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // All three view writes happen together, and only when bit 0x1 or 0x2 was set, so a pass
        // with no dirty bits leaves the views as they were.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, scoreName);
            TextViewBindingAdapter.setText(this.rankText, rankTextTextViewAndroidStringNoXRankingInfoRankingNum);
            this.rankText.setVisibility(rankTextVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
