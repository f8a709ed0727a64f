/*
 * Binds a ranked score list item from four inputs: a rank index, a score value, a
 * RankScoreObjectInfo and a badge flag. Each setter stores its value, ORs one dirty bit and
 * requests a rebind. executeBindings later takes and clears those bits, derives texts and
 * visibilities, and rewrites only the view groups whose inputs changed. Bits 0x1, 0x2, 0x4 and 0x8
 * belong to the four setters and 0x10 to invalidateAll. The higher bits are branch markers ORed
 * into a local copy during the pass, so later expressions call the info getters only when an
 * earlier condition enabled them.
 */
package app.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;

import com.netease.community.biz.square.rankcollection.view.RankCollectItemComp;
import com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp;
import app.res.ViewIds;

public class RankScoreItemBinding2 extends RankCollectItemBinding3 {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots 11 to 16 of the binding array; the lower slots, including the root at
     * 0, are located by mapBindings without this map.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(ViewIds.lineContainer, 11);
        viewIdMap.put(ViewIds.lineLayout1, 12);
        viewIdMap.put(ViewIds.objectScoreArea, 13);
        viewIdMap.put(ViewIds.scoreStyleContainer, 14);
        viewIdMap.put(ViewIds.lineLayout2, 15);
        viewIdMap.put(ViewIds.commentTitle, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout4;

    /**
     * mapBindings walks the root's view tree into a 17-entry array, one past the highest slot
     * used, and hands it to the private constructor.
     */
    public RankScoreItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewIdMap));
    }
    private RankScoreItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts each slot to its view type and passes the views in the superclass constructor's
        // parameter order, which differs from slot order. A layout change that alters a view's
        // type makes the cast throw ClassCastException. A local field count of 0 means no
        // observable fields are registered.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[16]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[10]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[9]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp) bindings[4]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
            , (com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp) bindings[2]
            , (android.widget.FrameLayout) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            );
        // Clears the tags on every view this class writes to, so only the root keeps a binding tag
        // once setRootTag runs.
        this.nameText.setTag(null);
        this.rootLayout4 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout4.setTag(null);
        this.contentLayout.setTag(null);
        this.scoreText.setTag(null);
        this.avatarImage.setTag(null);
        this.descText.setTag(null);
        this.topLayout.setTag(null);
        this.topicRateComp.setTag(null);
        this.rankTitleText.setTag(null);
        this.rankBadgeComp.setTag(null);
        this.hintText.setTag(null);
        // setRootTag links this binding to the root view. invalidateAll then schedules a first
        // pass that writes every view group.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x10, the full-rebind bit. Every write mask in
                // executeBindings (0x14, 0x15, 0x16 and 0x1c) includes it, so each view group is
                // rewritten on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from any setter or invalidateAll until executeBindings takes the flags and
        // zeroes them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a generic variable id to its typed setter: 67 to setRankIndex, 68 to
        // setScoreValue, 12 to setScoreObjectInfo and 71 to setShowBadge. Any other id returns
        // false.
        boolean variableSet = true;
        if (67 == variableId) {
            // Ids 67, 68 and 71 go to setters that take primitives, so a null value throws
            // NullPointerException on unboxing. A value of another type throws ClassCastException.
            setRankIndex((java.lang.Integer) variable);
        }
        else if (68 == variableId) {
            setScoreValue((java.lang.Integer) variable);
        }
        else if (12 == variableId) {
            setScoreObjectInfo((com.netease.community.biz.square.bean.RankScoreObjectInfo) variable);
        }
        else if (71 == variableId) {
            setShowBadge((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this returns false for every change and never
        // triggers a rebind by itself.
        switch (localFieldId) {
        }
    return false;
    }

    /**
     * Each setter stores its value, ORs its own bit under the lock, notifies listeners with the
     * same id setVariable uses, and requests a rebind. The views themselves change only when
     * executeBindings runs.
     */
    @Override
    public void setRankIndex(int RankIndex) {
        this.mRankIndex = RankIndex;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    /**
     * Bit 0x2 belongs only to mask 0x16, which recomputes the visibility of contentLayout,
     * scoreText, topLayout and topicRateComp.
     */
    @Override
    public void setScoreValue(int ScoreValue) {
        this.mScoreValue = ScoreValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    /**
     * Bit 0x4 belongs to every write mask, because nearly every output reads the info object. Null
     * is accepted and leads to empty or null texts.
     */
    @Override
    public void setScoreObjectInfo(@Nullable com.netease.community.biz.square.bean.RankScoreObjectInfo ScoreObjectInfo) {
        this.mScoreObjectInfo = ScoreObjectInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Bit 0x8 belongs only to mask 0x1c, so changing the badge flag rewrites the badge visibility
     * and nothing else.
     */
    @Override
    public void setShowBadge(boolean ShowBadge) {
        this.mShowBadge = ShowBadge;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock. A setter running during this pass
        // therefore sets a fresh bit and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the four inputs once, so the whole pass works from one consistent snapshot even if
        // a setter runs meanwhile.
        int rankIndex = this.mRankIndex;
        int scoreValue = this.mScoreValue;
        com.netease.community.biz.square.bean.RankScoreObjectInfo scoreObjectInfo = this.mScoreObjectInfo;
        boolean showBadge = this.mShowBadge;
        int infoNotNull;
        boolean joinPersonNumEmpty;
        Float objectScoreValue;
        String joinPersonNumStr;
        // Runs when the rank, info or full bit is set. It records whether info is null as branch
        // bits, and those bits decide which info getters are called later.
        if ((dirtyFlags & 0x15L) != 0) {
            if (scoreObjectInfo != null) {
                infoNotNull = 1;
            } else {
                infoNotNull = 0;
            }
            if ((dirtyFlags & 0x1000L) != 0) {
                if (infoNotNull != 0) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (infoNotNull != 0) {
                    dirtyFlags |= 0x1044101001000000L;
                } else {
                    dirtyFlags |= 0x822080800800000L;
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (infoNotNull != 0) {
                    // Bit 0x10000000 enables fetching getTopicShowNo() for the badge number when
                    // info is non-null.
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            // Reads the score value and the participant count string only when the info or full
            // bit changed; a null info gives null for both.
            if ((dirtyFlags & 0x14L) != 0) {
                if (scoreObjectInfo != null) {
                    objectScoreValue = scoreObjectInfo.getScoreValue();
                    joinPersonNumStr = scoreObjectInfo.joinPersonNumStr();
                } else {
                    objectScoreValue = null;
                    joinPersonNumStr = null;
                }
                // isEmpty treats both null and "" as empty. Empty marks 0x4000000000, and
                // non-empty marks 0x2000000000, which enables building the label.
                joinPersonNumEmpty = TextUtils.isEmpty(joinPersonNumStr);
                if ((dirtyFlags & 0x14L) != 0) {
                    if (joinPersonNumEmpty) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
            } else {
                joinPersonNumStr = null;
                joinPersonNumEmpty = false;
                objectScoreValue = null;
            }
        } else {
            infoNotNull = 0;
            joinPersonNumStr = null;
            joinPersonNumEmpty = false;
            objectScoreValue = null;
        }
        int scoreValueNot2;
        // scoreValueNot2 is 1 for any score value except 2. For example, 3 gives 1 and marks
        // 0x1000, 0x10000 and 0x40000, while 2 gives 0 and marks the alternative bits 0x800,
        // 0x8000 and 0x20000.
        if ((dirtyFlags & 0x16L) != 0) {
            if (scoreValue != 2) {
                scoreValueNot2 = 1;
            } else {
                scoreValueNot2 = 0;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= scoreValueNot2 != 0 ? 331776L : 165888L;
            }
        } else {
            scoreValueNot2 = 0;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // A true badge flag marks 0x4000000, which makes the next block check the info object
            // again.
            dirtyFlags |= showBadge ? 67108864L : 33554432L;
        }
        // Builds the participant label as the count string followed by a fixed suffix, only when
        // the string was found non-empty. For example, "12" becomes "12" with the suffix appended.
        String joinPersonText = (dirtyFlags & 0x2000000000L) != 0 ? joinPersonNumStr + "\u4eba\u53c2\u4e0e" : null;
        int infoNull;
        // Checks again whether info is null. When only the score value or the badge flag changed,
        // the first block was skipped and left infoNotNull at 0, which would make a present info
        // count as missing in the combinations below.
        if ((dirtyFlags & 0x4051000L) != 0) {
            if ((dirtyFlags & 0x4011000L) != 0) {
                if (scoreObjectInfo != null) {
                    infoNotNull = 1;
                } else {
                    infoNotNull = 0;
                }
                if ((dirtyFlags & 0x1000L) != 0) {
                    if (infoNotNull != 0) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x14L) != 0) {
                    if (infoNotNull != 0) {
                        dirtyFlags |= 0x1044101001000000L;
                    } else {
                        dirtyFlags |= 0x822080800800000L;
                    }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (infoNotNull != 0) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
            }
            // infoNull is computed only when the score value is not 2 (0x40000). A non-null info
            // marks 0x8000000000, which enables the score switch check for topLayout.
            if ((dirtyFlags & 0x40000L) != 0) {
                if (scoreObjectInfo == null) {
                    infoNull = 1;
                } else {
                    infoNull = 0;
                }
                if ((dirtyFlags & 0x40000L) != 0) {
                    if (infoNull != 0) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
            } else {
                infoNull = 0;
            }
        } else {
            infoNull = 0;
        }
        int scoreValueNot2AndInfo;
        // Combines a score value other than 2 with a present info. When both hold, 0x400000
        // enables reading uiShowStyleNormal() and 0x400000000000000 enables reading the score
        // switch.
        if ((dirtyFlags & 0x16L) != 0) {
            if (scoreValueNot2 != 0) {
                scoreValueNot2AndInfo = infoNotNull;
            } else {
                scoreValueNot2AndInfo = 0;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= scoreValueNot2AndInfo != 0 ? 288230376155906048L : 144115188077953024L;
            }
        } else {
            scoreValueNot2AndInfo = 0;
        }
        int showBadgeAndInfo;
        // showBadgeAndInfo is set only when the badge flag is true and info is non-null. It then
        // marks 0x1000000000000, which lets topicShowNo be tested for null.
        if ((dirtyFlags & 0x1cL) != 0) {
            if (showBadge) {
                showBadgeAndInfo = infoNotNull;
            } else {
                showBadgeAndInfo = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (showBadgeAndInfo != 0) {
                    dirtyFlags |= 0x1000000000000L;
                } else {
                    dirtyFlags |= 0x800000000000L;
                }
            }
        } else {
            showBadgeAndInfo = 0;
        }
        // An empty or null participant string yields "" rather than the bare suffix. When neither
        // the info nor the full bit is set, the text stays null and nameText is not written.
        if ((dirtyFlags & 0x14L) != 0) {
            if (joinPersonNumEmpty) {
                joinPersonText = "";
            }
        } else {
            joinPersonText = null;
        }
        int hasJoinPerson;
        boolean uiShowStyleNormal;
        boolean uiShowStyle1;
        Integer resourceStyle;
        int hasResourceStyle;
        Integer topicShowNo;
        int hasTopicShowNo;
        int scoreSwitchNot2;
        String uiScoreText;
        int scoreSwitchIs2;
        String scoreObjHead;
        String nameFormate;
        // Each info getter below runs only if its enabling bit was set above, so a null info or an
        // unrelated change skips it. A skipped getter leaves its result at null, false or 0.
        if ((dirtyFlags & 0x1445109011400040L) != 0) {
            // safeUnbox turns a null join count into 0, so a missing count hides nameText just
            // like a count of 0.
            if ((dirtyFlags & 0x1000000L) != 0
                    && ViewDataBinding.safeUnbox(scoreObjectInfo != null ? scoreObjectInfo.getJoinPersonNum() : null) > 0L) {
                hasJoinPerson = 1;
            } else {
                hasJoinPerson = 0;
            }
            uiScoreText = (dirtyFlags & 0x40000000000000L) != 0 && scoreObjectInfo != null ? scoreObjectInfo.uiScoreText() : null;
            scoreObjHead = (dirtyFlags & 0x4000000000000L) != 0 && scoreObjectInfo != null ? scoreObjectInfo.getScoreObjHead() : null;
            // uiShowStyleNormal() decides whether uiShowStyle2() is needed. True marks
            // 0x100000000. False marks 0x80000000, which enables the uiShowStyle2() call later.
            if ((dirtyFlags & 0x400000L) != 0) {
                if (scoreObjectInfo != null) {
                    uiShowStyleNormal = scoreObjectInfo.uiShowStyleNormal();
                } else {
                    uiShowStyleNormal = false;
                }
                if ((dirtyFlags & 0x400000L) != 0) {
                    dirtyFlags |= uiShowStyleNormal ? 4294967296L : 2147483648L;
                }
            } else {
                uiShowStyleNormal = false;
            }
            if ((dirtyFlags & 0x1000000000L) != 0 && scoreObjectInfo != null) {
                uiShowStyle1 = scoreObjectInfo.uiShowStyle1();
            } else {
                uiShowStyle1 = false;
            }
            // The resource style is fetched only for a non-null info. hasResourceStyle records
            // whether it was non-null so the later unboxing can fall back to 0.
            if ((dirtyFlags & 0x1000000000000000L) != 0) {
                if (scoreObjectInfo != null) {
                    resourceStyle = scoreObjectInfo.getResourceStyle();
                } else {
                    resourceStyle = null;
                }
                if (resourceStyle != null) {
                    hasResourceStyle = 1;
                } else {
                    hasResourceStyle = 0;
                }
            } else {
                resourceStyle = null;
                hasResourceStyle = 0;
            }
            nameFormate = (dirtyFlags & 0x100000000000L) != 0 && scoreObjectInfo != null ? scoreObjectInfo.nameFormate() : null;
            // topicShowNo is fetched when the rank or info path enabled it (0x10000000) or the
            // badge path needs it (0x1000000000000). hasTopicShowNo also requires the badge path
            // and a non-null value.
            if ((dirtyFlags & 0x1000010000000L) != 0) {
                if (scoreObjectInfo != null) {
                    topicShowNo = scoreObjectInfo.getTopicShowNo();
                } else {
                    topicShowNo = null;
                }
                if ((dirtyFlags & 0x1000000000000L) != 0 && topicShowNo != null) {
                    hasTopicShowNo = 1;
                } else {
                    hasTopicShowNo = 0;
                }
            } else {
                hasTopicShowNo = 0;
                topicShowNo = null;
            }
            // getScoreSwitch() falls back to 0 for a null info. A value of 2 gates scoreText; any
            // other value gates topicRateComp and topLayout. A non-2 switch combined with
            // 0x8000000000 marks 0x100000000000000, which enables the zero-count check.
            if ((dirtyFlags & 0x400008000000040L) != 0) {
                int scoreSwitch;
                if (scoreObjectInfo != null) {
                    scoreSwitch = scoreObjectInfo.getScoreSwitch();
                } else {
                    scoreSwitch = 0;
                }
                if ((dirtyFlags & 0x400008000000000L) != 0) {
                    if (scoreSwitch != 2) {
                        scoreSwitchNot2 = 1;
                    } else {
                        scoreSwitchNot2 = 0;
                    }
                    if ((dirtyFlags & 0x8000000000L) != 0) {
                        dirtyFlags |= scoreSwitchNot2 != 0 ? 72057594037927936L : 36028797018963968L;
                    }
                } else {
                    scoreSwitchNot2 = 0;
                }
                if ((dirtyFlags & 0x40L) != 0 && scoreSwitch == 2) {
                    scoreSwitchIs2 = 1;
                } else {
                    scoreSwitchIs2 = 0;
                }
            } else {
                scoreSwitchIs2 = 0;
                scoreSwitchNot2 = 0;
            }
        } else {
            scoreSwitchIs2 = 0;
            scoreSwitchNot2 = 0;
            hasJoinPerson = 0;
            hasTopicShowNo = 0;
            uiScoreText = null;
            scoreObjHead = null;
            uiShowStyle1 = false;
            uiShowStyleNormal = false;
            resourceStyle = null;
            hasResourceStyle = 0;
            nameFormate = null;
            topicShowNo = null;
        }
        // scoreSwitchIs2 is kept only when the score value is not 2 (0x1000) and info is present;
        // otherwise it is reset to 0.
        if ((dirtyFlags & 0x1000L) == 0 || infoNotNull == 0) {
            scoreSwitchIs2 = 0;
        }
        int joinPersonVisibility;
        int style1Visibility;
        // For a null info the dependent values fall back to neutral defaults: no participant row,
        // no style-1 hint, empty name and score texts, a null head image and no resource style.
        // Visibility values use 0 for VISIBLE and 8 for GONE.
        if ((dirtyFlags & 0x14L) != 0) {
            if (infoNotNull == 0) {
                hasJoinPerson = 0;
            }
            if (infoNotNull == 0) {
                uiShowStyle1 = false;
            }
            if (infoNotNull == 0) {
                nameFormate = "";
            }
            if (infoNotNull == 0) {
                scoreObjHead = null;
            }
            if (infoNotNull == 0) {
                uiScoreText = "";
            }
            if (infoNotNull == 0) {
                hasResourceStyle = 0;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= hasJoinPerson != 0 ? 4503599627370496L : 2251799813685248L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= uiShowStyle1 ? 256L : 128L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= hasResourceStyle != 0 ? 1073741824L : 536870912L;
            }
            // For example, a join count of 5 with a non-null info gives hasJoinPerson 1 and
            // VISIBLE, while a count of 0 gives GONE.
            joinPersonVisibility = hasJoinPerson != 0 ? 0 : 8;
            style1Visibility = uiShowStyle1 ? 0 : 8;
        } else {
            nameFormate = null;
            scoreObjHead = null;
            joinPersonVisibility = 0;
            uiScoreText = null;
            style1Visibility = 0;
            hasResourceStyle = 0;
        }
        Integer badgeTopicShowNo;
        // bindRankNum gets topicShowNo only when info is present and the rank, info or full bit is
        // set; otherwise it gets null.
        if ((dirtyFlags & 0x15L) != 0 && infoNotNull != 0) {
            badgeTopicShowNo = topicShowNo;
        } else {
            badgeTopicShowNo = null;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            if (showBadgeAndInfo == 0) {
                hasTopicShowNo = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                dirtyFlags |= hasTopicShowNo != 0 ? 70368744177664L : 35184372088832L;
            }
        } else {
            hasTopicShowNo = 0;
        }
        int scoreSwitchNot2AndShown;
        // scoreSwitchNot2AndShown requires a score value other than 2, a present info and a score
        // switch other than 2. When true it marks 0x40000000000, which enables the score-count
        // test for topicRateComp.
        if ((dirtyFlags & 0x16L) != 0) {
            if (scoreValueNot2AndInfo != 0) {
                scoreSwitchNot2AndShown = scoreSwitchNot2;
            } else {
                scoreSwitchNot2AndShown = 0;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= scoreSwitchNot2AndShown != 0 ? 4398046511104L : 2199023255552L;
            }
        } else {
            scoreSwitchNot2AndShown = 0;
        }
        int scoreTextVisibility;
        // scoreText is VISIBLE only when the score value is not 2, info is present and
        // getScoreSwitch() returns 2. A score value of 2 forces GONE whatever the switch is.
        if ((dirtyFlags & 0x16L) != 0) {
            if (scoreValueNot2 == 0) {
                scoreSwitchIs2 = 0;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= scoreSwitchIs2 != 0 ? 1024L : 512L;
            }
            if (scoreSwitchIs2 == 0) {
                scoreTextVisibility = 8;
            } else {
                scoreTextVisibility = 0;
            }
        } else {
            scoreTextVisibility = 0;
        }
        int hasScoreCount;
        int scoreCountEmpty;
        int topicShowNoPositive;
        boolean uiShowStyle2;
        // A second round of getter calls, again gated by the branch bits. It reads the score count
        // for topicRateComp and topLayout, the topic number for the badge, and uiShowStyle2() when
        // uiShowStyleNormal() was false.
        if ((dirtyFlags & 0x1004400c0000000L) != 0) {
            if ((dirtyFlags & 0x40000000L) != 0 && scoreObjectInfo != null) {
                resourceStyle = scoreObjectInfo.getResourceStyle();
            }
            if ((dirtyFlags & 0x100040000000000L) != 0) {
                // safeUnbox maps a null score count to 0, so a missing count is treated as zero.
                // That can show topLayout and keeps topicRateComp hidden.
                long scoreCount = ViewDataBinding.safeUnbox(scoreObjectInfo != null ? scoreObjectInfo.getScoreCount() : null);
                if ((dirtyFlags & 0x40000000000L) != 0 && scoreCount > 0L) {
                    hasScoreCount = 1;
                } else {
                    hasScoreCount = 0;
                }
                if ((dirtyFlags & 0x100000000000000L) != 0 && scoreCount == 0L) {
                    scoreCountEmpty = 1;
                } else {
                    scoreCountEmpty = 0;
                }
            } else {
                hasScoreCount = 0;
                scoreCountEmpty = 0;
            }
            // For a null info this falls back to the local topicShowNo, which is null in that
            // case, and safeUnbox turns it into 0, so the badge stays hidden.
            if ((dirtyFlags & 0x400000000000L) != 0
                    && ViewDataBinding.safeUnbox(scoreObjectInfo != null ? scoreObjectInfo.getTopicShowNo() : topicShowNo) > 0) {
                topicShowNoPositive = 1;
            } else {
                topicShowNoPositive = 0;
            }
            if ((dirtyFlags & 0x80000000L) != 0 && scoreObjectInfo != null) {
                uiShowStyle2 = scoreObjectInfo.uiShowStyle2();
            } else {
                uiShowStyle2 = false;
            }
        } else {
            uiShowStyle2 = false;
            hasScoreCount = 0;
            scoreCountEmpty = 0;
            topicShowNoPositive = 0;
        }
        int resourceStyleValue;
        if ((dirtyFlags & 0x14L) != 0) {
            // hasResourceStyle guards the unboxing, so a null resource style or a null info passes
            // 0 to bindRankImage instead of throwing.
            resourceStyleValue = ViewDataBinding.safeUnbox(Integer.valueOf(hasResourceStyle != 0 ? resourceStyle.intValue() : 0));
        } else {
            resourceStyleValue = 0;
        }
        if ((dirtyFlags & 0x400000L) != 0) {
            // A true uiShowStyleNormal() is treated like style 2, so contentLayout can show for
            // either style.
            if (uiShowStyleNormal) {
                uiShowStyle2 = true;
            }
        } else {
            uiShowStyle2 = false;
        }
        int topicRateVisibility;
        if ((dirtyFlags & 0x16L) != 0) {
            // topicRateComp is VISIBLE only when scoreSwitchNot2AndShown holds and the score count
            // is above 0. For example, switch 1 with count 3 shows it, and count 0 hides it.
            if (scoreSwitchNot2AndShown == 0) {
                hasScoreCount = 0;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= hasScoreCount != 0 ? 1048576L : 524288L;
            }
            topicRateVisibility = hasScoreCount != 0 ? 0 : 8;
        } else {
            topicRateVisibility = 0;
        }
        int badgeVisibility;
        if ((dirtyFlags & 0x1cL) != 0) {
            // rankBadgeComp shows only when showBadge is true, info is non-null and topicShowNo is
            // positive.
            if (hasTopicShowNo == 0) {
                topicShowNoPositive = 0;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                dirtyFlags |= topicShowNoPositive != 0 ? 16384L : 8192L;
            }
            badgeVisibility = topicShowNoPositive != 0 ? 0 : 8;
        } else {
            badgeVisibility = 0;
        }
        // The zero-count result is kept only when info is present (0x8000000000) and the score
        // switch is not 2.
        if ((dirtyFlags & 0x8000000000L) == 0 || scoreSwitchNot2 == 0) {
            scoreCountEmpty = 0;
        }
        int contentVisibility;
        if ((dirtyFlags & 0x16L) != 0) {
            // contentLayout is VISIBLE only when the score value is not 2, info is present, and
            // the item is style normal or style 2.
            if (scoreValueNot2AndInfo == 0) {
                uiShowStyle2 = false;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= uiShowStyle2 ? 4611686018427387904L : 2305843009213693952L;
            }
            if (!uiShowStyle2) {
                contentVisibility = 8;
            } else {
                contentVisibility = 0;
            }
        } else {
            contentVisibility = 0;
        }
        // With a score value other than 2, a null info also counts as empty. For example, score
        // value 1 with a null info makes topLayout VISIBLE.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (infoNull != 0) {
                scoreCountEmpty = 1;
            }
        } else {
            scoreCountEmpty = 0;
        }
        int topLayoutVisibility;
        if ((dirtyFlags & 0x16L) != 0) {
            // A score value of 2 forces topLayout GONE even when the count is empty or info is
            // null.
            if (scoreValueNot2 == 0) {
                scoreCountEmpty = 0;
            }
            if ((dirtyFlags & 0x16L) != 0) {
                dirtyFlags |= scoreCountEmpty != 0 ? 17179869184L : 8589934592L;
            }
            topLayoutVisibility = scoreCountEmpty != 0 ? 0 : 8;
        } else {
            topLayoutVisibility = 0;
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Texts, the head image and the rate value are written only when the info or full bit
            // is set. rankTitleText and hintText both receive uiScoreText, and hintText is visible
            // only for style 1.
            TextViewBindingAdapter.setText(this.nameText, joinPersonText);
            this.nameText.setVisibility(joinPersonVisibility);
            RankCollectItemComp.bindRankImage(this.avatarImage, scoreObjHead, resourceStyleValue);
            TextViewBindingAdapter.setText(this.descText, nameFormate);
            // The score Float is passed through as is and may be null when info is null.
            BindingAdapters.bindTopicRate(this.topicRateComp, objectScoreValue, false, true);
            TextViewBindingAdapter.setText(this.rankTitleText, uiScoreText);
            TextViewBindingAdapter.setText(this.hintText, uiScoreText);
            this.hintText.setVisibility(style1Visibility);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // The score-dependent visibilities are written when the score value, info or full bit
            // is set.
            this.contentLayout.setVisibility(contentVisibility);
            this.scoreText.setVisibility(scoreTextVisibility);
            this.topLayout.setVisibility(topLayoutVisibility);
            this.topicRateComp.setVisibility(topicRateVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // This is the only write that depends on the badge flag.
            this.rankBadgeComp.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // The badge number and rank index are bound when the rank, info or full bit is set.
            // With a null info, bindRankNum receives null and the current rank index.
            RankNoBadgeComp.bindRankNum(this.rankBadgeComp, badgeTopicShowNo, rankIndex);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
