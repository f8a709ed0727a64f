/*
 * Binds one ranked scoring entry to a list item from three inputs: a rank position, a rank-score
 * object and a badge-visibility flag. Each setter stores its input, sets one dirty bit and
 * requests a rebind. executeBindings then snapshots the dirty words and recomputes only the view
 * values those bits reach. While it runs it records each intermediate outcome as further bits in
 * the two words, so later steps evaluate only the branch actually taken. A full invalidate also
 * applies a fixed margin and tint colors.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp;
import com.netease.community.biz.square.rankdetail.view.RankScoreUserShowComp;
import com.netease.community.modules.scoreobj.bean.ScoreInfo;
import com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail;
import com.netease.newsreader.common.base.view.ThemeTextView;

public class RankScoreItemBinding extends RankScoreObjectBinding5 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives four layout ids their slots 20 to 23 in the 24-entry array that mapBindings fills. The
     * constructor reads these slots directly.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.lineLayout1, 20);
        sViewsWithIds.put(ViewIds.objectScoreArea, 21);
        sViewsWithIds.put(ViewIds.rateView, 22);
        sViewsWithIds.put(ViewIds.rate_title, 23);
    }

    /**
     * Low bits of the first word are 0x1 rank, 0x2 object, 0x4 badge flag and 0x8 full rebind.
     * Higher bits, and the second word, record derived branches during executeBindings. Starting
     * at -1 marks everything pending until invalidateAll runs in the constructor.
     */
    private long mDirtyFlags = -1;
    private long mDirtyFlags1 = -1;
    /**
     * These views are held by this class rather than the superclass. They come from slots 0, 13,
     * 18, 19 and 5 of the bindings array.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView avatarImage2;
    @NonNull
    private final ThemeTextView nameText2;
    @NonNull
    private final ImageView badgeImage;
    @NonNull
    private final LinearLayout scoreArea;

    public RankScoreItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array must hold 24 slots because the constructor reads indices up to 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Slot indices are fixed by the layout, for example slot 15 is the user component and slot 1
     * the avatar image. The superclass receives them in its own parameter order, not in index
     * order.
     */
    private RankScoreItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.community.biz.square.rankdetail.view.RankScoreUserShowComp) bindings[15]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[12]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[21]
            , (com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp) bindings[10]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[23]
            , (com.netease.community.biz.topic.view.TopicRatingView) bindings[22]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp) bindings[9]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[17]);
        // Each mapped view has its tag cleared once it is held in a field.
        this.userShowComp.setTag(null);
        this.badgeLayout.setTag(null);
        this.scoreLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage2 = (android.widget.ImageView) bindings[13];
        this.avatarImage2.setTag(null);
        this.nameText2 = (com.netease.newsreader.common.base.view.ThemeTextView) bindings[18];
        this.nameText2.setTag(null);
        this.badgeImage = (android.widget.ImageView) bindings[19];
        this.badgeImage.setTag(null);
        this.scoreArea = (android.widget.LinearLayout) bindings[5];
        this.scoreArea.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.valueText.setTag(null);
        this.noBadgeComp.setTag(null);
        this.bottomLayout.setTag(null);
        this.doneLayout.setTag(null);
        this.rateDoneComp.setTag(null);
        this.hintText.setTag(null);
        this.footerText.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
        // Setting the full-rebind bit makes the first executeBindings compute every view value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is reported if either bit word is non-zero. Both words are read under the
        // same lock the setters and executeBindings use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags1 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only the full-rebind bit 0x8 is needed; executeBindings derives every other bit
                // from it during the pass.
                mDirtyFlags = 0x8L;
                mDirtyFlags1 = 0x0L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Known variable ids are routed to the matching setter. Any other id leaves state
        // untouched and returns false, so the caller learns the variable is not bound here. An
        // Integer or Boolean passed in is unboxed on its way into setRank or setBadgeVisible.
        boolean variableSet = true;
        if (66 == variableId) {
            setRank((java.lang.Integer) variable);
        }
        else if (12 == variableId) {
            setRankScoreObject((com.netease.community.biz.square.bean.RankScoreObjectInfo) variable);
        }
        else if (71 == variableId) {
            setBadgeVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRank(int Rank) {
        this.rank = Rank;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setRankScoreObject(@Nullable com.netease.community.biz.square.bean.RankScoreObjectInfo RankScoreObject) {
        this.rankScoreObject = RankScoreObject;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setBadgeVisible(boolean BadgeVisible) {
        this.badgeVisible = BadgeVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a setter called during this pass sets
        // fresh bits and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        long dirtyFlags1 = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags1 = mDirtyFlags1;
            mDirtyFlags1 = 0;
        }
        // The inputs are copied to locals once, so the whole pass works on one consistent set of
        // values.
        com.netease.community.biz.square.bean.RankScoreObjectInfo rankScoreObject = this.rankScoreObject;
        int rankPosition = this.rank;
        boolean showBadge = this.badgeVisible;

        int bluegreyColorRes;
        int black33ColorRes;
        // The color resources matter only on a full rebind. The zeros chosen otherwise are never
        // applied, because the tint calls at the end are gated by the same bit.
        if ((dirtyFlags & 0x8L) != 0) {
            black33ColorRes = ColorRes2.bee_Black33;
            bluegreyColorRes = ColorRes2.bee_Bluegrey1;
        } else {
            black33ColorRes = 0;
            bluegreyColorRes = 0;
        }

        // The dirty bits set below mark which derived expressions have to be evaluated further down.
        boolean hasRankScoreObject;
        String headUrl;
        // For object or full changes, either the non-null group or the null group of derived bits
        // is flagged. For example, a non-null object sets 0x20 for the score switch and 0x800 for
        // my score info, while a null one sets the alternative bits instead.
        if ((dirtyFlags & 0xbL) != 0) {
            hasRankScoreObject = rankScoreObject != null;
            if ((dirtyFlags & 0xaL) != 0) {
                if (hasRankScoreObject) {
                    dirtyFlags |= 0x2000a20a88200820L;
                    dirtyFlags1 |= 0x800L;
                } else {
                    dirtyFlags |= 0x1000510544100410L;
                    dirtyFlags1 |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (hasRankScoreObject) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            // The head image URL is read only for object or full changes; a missing object gives
            // null to the image loader.
            headUrl = (dirtyFlags & 0xaL) != 0 && rankScoreObject != null ? rankScoreObject.getScoreObjHead() : null;
        } else {
            headUrl = null;
            hasRankScoreObject = false;
        }
        // The badge flag is recorded as 0x2000 when shown and 0x1000 when hidden.
        if ((dirtyFlags & 0xeL) != 0) {
            if (showBadge) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
        }
        // When only the badge flag changed (dirty 0x4), the block above was skipped and
        // hasRankScoreObject is still false, so for a shown badge it is recomputed here. Example:
        // dirty 0x4, badge true and a non-null object give 0x2000, hasRankScoreObject true and
        // then showBadgeWithObject true.
        if ((dirtyFlags & 0x2000L) != 0) {
            hasRankScoreObject = rankScoreObject != null;
            if ((dirtyFlags & 0xaL) != 0) {
                if (hasRankScoreObject) {
                    dirtyFlags |= 0x2000a20a88200820L;
                    dirtyFlags1 |= 0x800L;
                } else {
                    dirtyFlags |= 0x1000510544100410L;
                    dirtyFlags1 |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (hasRankScoreObject) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }
        boolean showBadgeWithObject;
        if ((dirtyFlags & 0xeL) != 0) {
            // A true result sets 0x20000000000000, which later allows the topic number to be read
            // and checked.
            showBadgeWithObject = showBadge && hasRankScoreObject;
            if (showBadgeWithObject) {
                dirtyFlags |= 0x20000000000000L;
            } else {
                dirtyFlags |= 0x10000000000000L;
            }
        } else {
            showBadgeWithObject = false;
        }

        boolean scoreClosed;
        boolean scoreOpen;
        boolean hasTopicShowNo;
        boolean styleNormal;
        boolean hasCommentInfo;
        ScoreInfo myScoreInfo;
        boolean hasMyScoreInfo;
        boolean styleOne;
        Float scoreValue;
        boolean hasScoreValue;
        Integer topicShowNo;
        ScoreObjUserDetail userDetail;
        String scoreLabel;
        CharSequence commentText;
        String formattedName;
        // The block is skipped when none of the object getters' bits are set, leaving each derived
        // value at its default. Otherwise each getter runs only if its own bit was set above, and
        // a null object yields null or false.
        if ((dirtyFlags & 0x2020a20a88220820L) == 0 && (dirtyFlags1 & 0x800L) == 0) {
            scoreClosed = false;
            scoreOpen = false;
            userDetail = null;
            scoreLabel = null;
            hasTopicShowNo = false;
            commentText = null;
            styleNormal = false;
            hasCommentInfo = false;
            myScoreInfo = null;
            hasMyScoreInfo = false;
            styleOne = false;
            scoreValue = null;
            hasScoreValue = false;
            formattedName = null;
            topicShowNo = null;
        } else {
            userDetail = (dirtyFlags & 0x200000L) != 0 && rankScoreObject != null ? rankScoreObject.getUserDetail() : null;
            // The score text bit can come from either word, so both are tested.
            if (((dirtyFlags & 0x2000000000000000L) != 0 || (dirtyFlags1 & 0x800L) != 0) && rankScoreObject != null) {
                scoreLabel = rankScoreObject.uiScoreText();
            } else {
                scoreLabel = null;
            }
            if ((dirtyFlags & 0x200000000L) != 0) {
                styleNormal = rankScoreObject != null && rankScoreObject.uiShowStyleNormal();
                // Normal style sets 0x20000000. Any other style sets 0x10000000, which later asks
                // for uiShowStyle2.
                dirtyFlags |= styleNormal ? 0x20000000L : 0x10000000L;
            } else {
                styleNormal = false;
            }
            if ((dirtyFlags & 0x200000000000L) != 0) {
                hasCommentInfo = (rankScoreObject != null ? rankScoreObject.getCommentInfo() : null) != null;
                // Comment info that is present sets 0x80000. Absent info sets 0x40000, which makes
                // the comment switch get read further down.
                dirtyFlags |= hasCommentInfo ? 0x80000L : 0x40000L;
            } else {
                hasCommentInfo = false;
            }
            commentText = (dirtyFlags & 0x80000000L) != 0 && rankScoreObject != null ? rankScoreObject.showCommentText() : null;
            styleOne = (dirtyFlags & 0x20000000000L) != 0 && rankScoreObject != null && rankScoreObject.uiShowStyle1();
            if ((dirtyFlags & 0x8000000L) != 0) {
                scoreValue = rankScoreObject != null ? rankScoreObject.getScoreValue() : null;
                hasScoreValue = scoreValue != null;
            } else {
                scoreValue = null;
                hasScoreValue = false;
            }
            formattedName = (dirtyFlags & 0x800000000000L) != 0 && rankScoreObject != null ? rankScoreObject.nameFormate() : null;
            if ((dirtyFlags & 0x800L) != 0) {
                myScoreInfo = rankScoreObject != null ? rankScoreObject.getMyScoreInfo() : null;
                hasMyScoreInfo = myScoreInfo != null;
            } else {
                myScoreInfo = null;
                hasMyScoreInfo = false;
            }
            if ((dirtyFlags & 0x20000000020000L) != 0) {
                topicShowNo = rankScoreObject != null ? rankScoreObject.getTopicShowNo() : null;
                // hasTopicShowNo needs both the badge-with-object bit and a non-null number. A
                // rank-only pass, with bit 0x20000, just fetches the number for bindRankNum.
                hasTopicShowNo = (dirtyFlags & 0x20000000000000L) != 0 && topicShowNo != null;
            } else {
                hasTopicShowNo = false;
                topicShowNo = null;
            }
            if ((dirtyFlags & 0x800000020L) != 0) {
                // A switch value of 2 counts as closed, and a missing object gives 0. Example:
                // switch 2 gives scoreClosed true and scoreOpen false; switch 1 gives the reverse.
                int scoreSwitch = rankScoreObject != null ? rankScoreObject.getScoreSwitch() : 0;
                scoreOpen = (dirtyFlags & 0x800000000L) != 0 && scoreSwitch != 2;
                scoreClosed = (dirtyFlags & 0x20L) != 0 && scoreSwitch == 2;
            } else {
                scoreClosed = false;
                scoreOpen = false;
            }
        }

        boolean showMyScore;
        int titleVisibility;
        int footerVisibility;
        String footerLabel;
        // For a missing object, text outputs fall back to empty strings and flags to false, so the
        // views are cleared instead of keeping old content.
        if ((dirtyFlags & 0xaL) != 0) {
            if (!hasRankScoreObject) {
                scoreClosed = false;
            }
            showMyScore = hasRankScoreObject && hasMyScoreInfo;
            if (!hasRankScoreObject) {
                userDetail = null;
            }
            if (!hasRankScoreObject) {
                hasScoreValue = false;
            }
            if (!hasRankScoreObject) {
                commentText = "";
            }
            if (!hasRankScoreObject) {
                scoreOpen = false;
            }
            if (!hasRankScoreObject) {
                styleOne = false;
            }
            if (!hasRankScoreObject) {
                formattedName = "";
            }
            // footerLabel is taken before scoreLabel is replaced by "0" below. A missing object
            // therefore shows "" in the footer text and "0" in the hint text.
            footerLabel = hasRankScoreObject ? scoreLabel : "";
            if (!hasRankScoreObject) {
                scoreLabel = "0";
            }
            // Each outcome is recorded as one of a pair of bits for the later blocks. For example,
            // scoreOpen sets 0x8000 and 0x800000 plus word-one bit 0x200, which enable the score
            // count and my-score checks.
            dirtyFlags |= scoreClosed ? 0x2000000L : 0x1000000L;
            if (showMyScore) {
                dirtyFlags1 |= 0x8L;
            } else {
                dirtyFlags1 |= 0x4L;
            }
            dirtyFlags |= hasScoreValue ? 0x80000000000000L : 0x40000000000000L;
            if (scoreOpen) {
                dirtyFlags |= 0x808000L;
                dirtyFlags1 |= 0x200L;
            } else {
                dirtyFlags |= 0x404000L;
                dirtyFlags1 |= 0x100L;
            }
            dirtyFlags |= styleOne ? 0x80L : 0x40L;
            // 0 and 8 are View.VISIBLE and View.GONE. The title shows only when scoring is closed,
            // and the footer text only in style one.
            titleVisibility = scoreClosed ? 0 : 8;
            footerVisibility = styleOne ? 0 : 8;
        } else {
            // These defaults are never written to views, since every view that uses them is gated
            // on the same 0xa mask.
            titleVisibility = 0;
            scoreOpen = false;
            hasScoreValue = false;
            showMyScore = false;
            userDetail = null;
            scoreLabel = null;
            footerVisibility = 0;
            commentText = null;
            formattedName = null;
            footerLabel = null;
        }
        // The rank number is null when the object is missing. Rank-only passes still take the
        // topic number that was read from the object.
        Integer rankNo = (dirtyFlags & 0xbL) != 0 ? hasRankScoreObject ? topicShowNo : null : null;
        // hasTopicShowNo survives only when the badge is shown with an object present; its true
        // bit then triggers the positive-number check.
        if ((dirtyFlags & 0xeL) != 0) {
            if (!showBadgeWithObject) {
                hasTopicShowNo = false;
            }
            dirtyFlags |= hasTopicShowNo ? 0x8000000000000L : 0x4000000000000L;
        } else {
            hasTopicShowNo = false;
        }

        String myScorePrefix;
        boolean topicNoPositive;
        boolean showDoneLayout;
        boolean noScoreCount;
        boolean hasScoreCount;
        boolean showBadgeLayout;
        boolean commentOpen;
        // The block is skipped when none of the bits that enable its reads were set above.
        if ((dirtyFlags & 0x88000010848000L) == 0 && (dirtyFlags1 & 0x208L) == 0) {
            myScorePrefix = null;
            topicNoPositive = false;
            showDoneLayout = false;
            noScoreCount = false;
            hasScoreCount = false;
            showBadgeLayout = false;
            commentOpen = false;
        } else {
            if ((dirtyFlags & 0x40000L) == 0 && (dirtyFlags1 & 0x8L) == 0) {
                showBadgeLayout = false;
                commentOpen = false;
            } else {
                // The comment switch is read once for two uses. A value other than 2 means
                // comments are open, while 2 combined with no comment info shows the badge layout.
                // A missing object reads as 0, which counts as open.
                int commentSwitch = rankScoreObject != null ? rankScoreObject.getCommentSwitch() : 0;
                if ((dirtyFlags1 & 0x8L) != 0) {
                    commentOpen = commentSwitch != 2;
                    if (commentOpen) {
                        dirtyFlags1 |= 0x2L;
                    } else {
                        dirtyFlags1 |= 0x1L;
                    }
                } else {
                    commentOpen = false;
                }
                showBadgeLayout = (dirtyFlags & 0x40000L) != 0 && commentSwitch == 2;
            }
            // The score is re-read when it is known to be present, so rateValue below unboxes a
            // non-null Float.
            if ((dirtyFlags & 0x80000000000000L) != 0 && rankScoreObject != null) {
                scoreValue = rankScoreObject.getScoreValue();
            }
            if ((dirtyFlags & 0x8000L) == 0 && (dirtyFlags1 & 0x200L) == 0) {
                noScoreCount = false;
                hasScoreCount = false;
            } else {
                // safeUnbox turns a missing count into 0, so an entry without a count is treated
                // as having none. Each result also needs its enabling bit, and both of those bits
                // are set only when scoring is open.
                long scoreCount = ViewDataBinding.safeUnbox(rankScoreObject != null ? rankScoreObject.getScoreCount() : null);
                hasScoreCount = (dirtyFlags1 & 0x200L) != 0 && scoreCount > 0L;
                noScoreCount = (dirtyFlags & 0x8000L) != 0 && scoreCount == 0L;
            }
            // my score info is re-read here because the earlier block fetched it only under bit
            // 0x800. The prefix joins fixed text with the user's score value, or 0.0 when there is
            // no info; a value of 4.5 gives the fixed text followed by "4.5".
            if ((dirtyFlags & 0x800000L) != 0 || (dirtyFlags1 & 0x8L) != 0) {
                if (rankScoreObject != null) {
                    myScoreInfo = rankScoreObject.getMyScoreInfo();
                }
                if ((dirtyFlags & 0x800000L) != 0) {
                    hasMyScoreInfo = myScoreInfo != null;
                }
                if ((dirtyFlags1 & 0x8L) != 0) {
                    myScorePrefix = "\u5df2\u8bc4" + (myScoreInfo != null ? myScoreInfo.getScoreValue() : 0.0F);
                } else {
                    myScorePrefix = null;
                }
            } else {
                myScorePrefix = null;
            }
            // The number comes from the object when present, otherwise from the earlier value.
            // safeUnbox turns null into 0, which fails the greater-than-zero test.
            topicNoPositive = (dirtyFlags & 0x8000000000000L) != 0
                    && ViewDataBinding.safeUnbox(rankScoreObject != null ? rankScoreObject.getTopicShowNo() : topicShowNo) > 0;
            // uiShowStyle2 is consulted only when the style is not normal; normal style forces the
            // done layout on further down.
            showDoneLayout = (dirtyFlags & 0x10000000L) != 0 && rankScoreObject != null && rankScoreObject.uiShowStyle2();
        }

        int valueVisibility;
        int scoreAreaVisibility;
        Float rateValue;
        // Every score-count and my-score flag is forced false when scoring is closed, so switch 2
        // hides both the value text and the score area. With scoring open, a count of 0 shows the
        // value text and hides the score area, while a count of 3 does the reverse.
        if ((dirtyFlags & 0xaL) != 0) {
            if (!scoreOpen) {
                noScoreCount = false;
            }
            if (!scoreOpen) {
                hasMyScoreInfo = false;
            }
            // rateValue is 0.0 when there is no score value.
            rateValue = hasScoreValue ? scoreValue.floatValue() : 0.0F;
            if (!scoreOpen) {
                hasScoreCount = false;
            }
            dirtyFlags |= noScoreCount ? 0x800000000000000L : 0x400000000000000L;
            dirtyFlags |= hasMyScoreInfo ? 0x200080000000000L : 0x100040000000000L;
            dirtyFlags |= hasScoreCount ? 0x8000000000000000L : 0x4000000000000000L;
            valueVisibility = noScoreCount ? 0 : 8;
            scoreAreaVisibility = hasScoreCount ? 0 : 8;
        } else {
            valueVisibility = 0;
            scoreAreaVisibility = 0;
            rateValue = null;
            hasMyScoreInfo = false;
        }
        // The badge layout shows when comment info exists, or when none exists and the comment
        // switch is 2. It is false whenever the comment-info bit is absent.
        if ((dirtyFlags & 0x200000000000L) != 0) {
            if (hasCommentInfo) {
                showBadgeLayout = true;
            }
        } else {
            showBadgeLayout = false;
        }
        // The done layout shows for normal style, or otherwise when uiShowStyle2 holds.
        if ((dirtyFlags & 0x200000000L) != 0) {
            if (styleNormal) {
                showDoneLayout = true;
            }
        } else {
            showDoneLayout = false;
        }

        int noBadgeVisibility;
        // The no-badge component shows only for a shown badge with an object whose topic number is
        // above 0. A number of 0 or null hides it.
        if ((dirtyFlags & 0xeL) != 0) {
            if (!hasTopicShowNo) {
                topicNoPositive = false;
            }
            if (topicNoPositive) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            noBadgeVisibility = topicNoPositive ? 0 : 8;
        } else {
            noBadgeVisibility = 0;
        }

        int doneLayoutVisibility;
        int badgeLayoutVisibility;
        if ((dirtyFlags & 0xaL) != 0) {
            // A missing object hides both layouts, whatever the earlier flags said.
            if (!hasRankScoreObject) {
                showDoneLayout = false;
            }
            if (!hasRankScoreObject) {
                showBadgeLayout = false;
            }
            dirtyFlags1 |= showDoneLayout ? 0x80L : 0x40L;
            dirtyFlags |= showBadgeLayout ? 0x2000000000000L : 0x1000000000000L;
            doneLayoutVisibility = showDoneLayout ? 0 : 8;
            badgeLayoutVisibility = showBadgeLayout ? 0 : 8;
        } else {
            badgeLayoutVisibility = 0;
            doneLayoutVisibility = 0;
        }

        boolean hasScore;
        boolean notScored;
        boolean canWriteComment;
        if ((dirtyFlags & 0x200080000000000L) == 0 && (dirtyFlags1 & 0x2L) == 0) {
            hasScore = false;
            canWriteComment = false;
            notScored = false;
        } else {
            // my score info is re-read, and a null status unboxes to 0. Status 0 means not yet
            // scored and shows the bottom layout. Status 1 allows writing a comment. Any status
            // above 0 shows the footer layout.
            if (rankScoreObject != null) {
                myScoreInfo = rankScoreObject.getMyScoreInfo();
            }
            int scoreStatus = ViewDataBinding.safeUnbox(myScoreInfo != null ? myScoreInfo.getScoreStatus() : null);
            notScored = (dirtyFlags & 0x80000000000L) != 0 && scoreStatus == 0;
            canWriteComment = (dirtyFlags1 & 0x2L) != 0 && scoreStatus == 1;
            hasScore = (dirtyFlags & 0x200000000000000L) != 0 && scoreStatus > 0;
        }

        int bottomLayoutVisibility;
        int footerLayoutVisibility;
        if ((dirtyFlags & 0xaL) != 0) {
            // Both flags are cleared when there is no my-score info. That also covers closed
            // scoring, since hasMyScoreInfo was forced false in that case.
            if (!hasMyScoreInfo) {
                notScored = false;
            }
            if (!hasMyScoreInfo) {
                hasScore = false;
            }
            dirtyFlags |= notScored ? 0x2000000000L : 0x1000000000L;
            dirtyFlags |= hasScore ? 0x8000000000L : 0x4000000000L;
            bottomLayoutVisibility = notScored ? 0 : 8;
            footerLayoutVisibility = hasScore ? 0 : 8;
        } else {
            bottomLayoutVisibility = 0;
            footerLayoutVisibility = 0;
        }

        // The label is built only when my score is shown, with the longer fixed suffix when
        // comments are open and the status is 1. It becomes "" when my score is hidden, so the
        // view is cleared.
        String myScoreLabel = (dirtyFlags1 & 0x8L) != 0
                ? myScorePrefix + (commentOpen && canWriteComment ? "\u5206 \u5199\u8bc4\u4ef7" : "\u5206")
                : null;
        if ((dirtyFlags & 0xaL) != 0) {
            if (!showMyScore) {
                myScoreLabel = "";
            }
        } else {
            myScoreLabel = null;
        }

        // Every object-driven view write happens here, once per object or full change.
        if ((dirtyFlags & 0xaL) != 0) {
            RankScoreUserShowComp.bindUserDetail(this.userShowComp, userDetail);
            this.badgeLayout.setVisibility(badgeLayoutVisibility);
            TextViewBindingAdapter.setText(this.nameText2, myScoreLabel);
            this.scoreArea.setVisibility(scoreAreaVisibility);
            this.titleText.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, commentText);
            BindingAdapters.loadImage(this.avatarImage, headUrl);
            TextViewBindingAdapter.setText(this.nameText, formattedName);
            this.valueText.setVisibility(valueVisibility);
            this.bottomLayout.setVisibility(bottomLayoutVisibility);
            this.doneLayout.setVisibility(doneLayoutVisibility);
            BindingAdapters.bindTopicRate(this.rateDoneComp, rateValue, false, true);
            TextViewBindingAdapter.setText(this.hintText, scoreLabel);
            TextViewBindingAdapter.setText(this.footerText, footerLabel);
            this.footerText.setVisibility(footerVisibility);
            this.footerLayout.setVisibility(footerLayoutVisibility);
        }
        // Only on a full rebind, the score layout gets its fixed margin value of 10 and the two
        // icons get the tint colors chosen at the top.
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdapters.setDynamicMargins(this.scoreLayout, null, 10, null, null);
            ThemeBindingAdapters.setAutoTintColor(this.avatarImage2, bluegreyColorRes, null);
            ThemeBindingAdapters.setAutoTintColor(this.badgeImage, black33ColorRes, null);
        }
        // Badge, object or full changes update only this visibility.
        if ((dirtyFlags & 0xeL) != 0) {
            this.noBadgeComp.setVisibility(noBadgeVisibility);
        }
        // Rank, object or full changes refresh the rank number. Passing both the topic number and
        // the position lets the component choose between them.
        if ((dirtyFlags & 0xbL) != 0) {
            RankNoBadgeComp.bindRankNum(this.noBadgeComp, rankNo, rankPosition);
        }
    }
}
