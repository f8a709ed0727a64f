/*
 * Binds one ranked score-object row: setRank, setRankScoreInfo and setShowUser store a value, mark
 * a dirty bit and request a rebind, and executeBindings later reads the bits, derives texts,
 * images and visibilities from the RankScoreObjectInfo and writes them into the views. Bits 0x1,
 * 0x2 and 0x4 mark the three variables and 0x8 marks a full refresh. mDirtyFlags and mDirtyFlags_1
 * are shared between the setters and executeBindings under the object's lock. Inside
 * executeBindings further bits act as markers telling later steps which branch of each conditional
 * must read its value from the info object.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.square.bean.RankScoreObjectInfo;
import com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp;
import com.netease.community.biz.square.rankdetail.view.RankScoreUserShowComp;
import com.netease.community.modules.scoreobj.bean.ScoreInfo;
import com.netease.community.modules.scoreobj.bean.ScoreObjUserDetail;

public class RankScoreObjectBinding4 extends RankScoreObjectBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id go into slots 19 to 23 of the binding array; mapBindings fills the
        // other slots from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.lineLayout1, 19);
        sViewsWithIds.put(ViewIds.titleArea, 20);
        sViewsWithIds.put(ViewIds.objectScoreArea, 21);
        sViewsWithIds.put(ViewIds.rateView, 22);
        sViewsWithIds.put(ViewIds.rate_title, 23);
    }
    /**
     * Slot 0 holds the root; it and the fields below stay in this class because the superclass
     * constructor is not given them.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final com.netease.newsreader.common.base.view.ThemeTextView myScoreText;
    @NonNull
    private final android.widget.ImageView myScoreIcon;
    @NonNull
    private final android.widget.LinearLayout scoreCountLayout;

    public RankScoreObjectBinding4(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 24-slot view array first, then the private constructor unpacks it by slot
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private RankScoreObjectBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.netease.community.biz.square.rankdetail.view.RankScoreUserShowComp) bindings[14]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[13]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[11]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.FrameLayout) bindings[21]
            , (com.netease.community.biz.square.rankcollection.view.RankNoBadgeComp) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[23]
            , (com.netease.community.biz.topic.view.TopicRatingView) bindings[22]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.netease.community.biz.square.rankdetail.view.TopicRateDoneComp) bindings[9]
            , (android.widget.RelativeLayout) bindings[20]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            );
        // Clears the binding tags that mapBindings read, so these views keep no tag once they are
        // mapped.
        this.rankUserShow.setTag(null);
        this.contentLayout.setTag(null);
        this.scoreLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.myScoreText = (com.netease.newsreader.common.base.view.ThemeTextView) bindings[17];
        this.myScoreText.setTag(null);
        this.myScoreIcon = (android.widget.ImageView) bindings[18];
        this.myScoreIcon.setTag(null);
        this.scoreCountLayout = (android.widget.LinearLayout) bindings[5];
        this.scoreCountLayout.setTag(null);
        this.timeView.setTag(null);
        this.subtitleView.setTag(null);
        this.avatarImage.setTag(null);
        this.titleView.setTag(null);
        this.dateView.setTag(null);
        this.noBadgeComp.setTag(null);
        this.ratingLayout.setTag(null);
        this.bottomLayout.setTag(null);
        this.rateDoneComp.setTag(null);
        this.scoreView.setTag(null);
        this.descView.setTag(null);
        this.footerLayout.setTag(null);
        // setRootTag ties the root view to this binding so DataBindingUtil.getBinding can find it
        // later.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x8 is set, yet the masks 0xa, 0xb and 0xe all include it, so this one
                // bit runs every branch of executeBindings, including the margin and tint applied
                // only on a full refresh.
                mDirtyFlags = 0x8L;
                mDirtyFlags_1 = 0x0L;
        }
        // requestRebind schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending rebind exists when either word of flags is nonzero.
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 66, 12 and 71 map to rank, rankScoreInfo and showUser; any other id leaves every
        // field untouched and returns false.
        boolean variableSet = true;
            if (66 == variableId) {
                setRank((java.lang.Integer) variable);
            }
            else if (12 == variableId) {
                setRankScoreInfo((com.netease.community.biz.square.bean.RankScoreObjectInfo) variable);
            }
            else if (71 == variableId) {
                setShowUser((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setRank(int Rank) {
        // The value is written before the bit is set, so any pass that sees the bit reads the new
        // value.
        this.rank = Rank;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id that setVariable maps to this setter.
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setRankScoreInfo(@Nullable com.netease.community.biz.square.bean.RankScoreObjectInfo RankScoreInfo) {
        this.rankScoreInfo = RankScoreInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setShowUser(boolean ShowUser) {
        this.showUser = ShowUser;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Takes and clears both flag words under the lock; a setter that runs during this pass
        // sets bits in the cleared words and so triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // The variables are read after the snapshot, so a value newer than its bit is at worst
        // bound twice.
        int rank = this.rank;
        RankScoreObjectInfo rankScoreInfo = this.rankScoreInfo;
        boolean showUser = this.showUser;
        int iconTintColor;
        // The tint color is needed only on a full refresh; the 0 otherwise is never applied,
        // because the tint is set only under bit 0x8.
        if ((dirtyFlags & 0x8L) != 0) {
            iconTintColor = ColorRes2.bee_Black33;
        } else {
            iconTintColor = 0;
        }
        boolean hasInfo;
        String scoreObjHead;
        // Mask 0xb covers rank, info and full refresh, since the badge number needs hasInfo as
        // well as rank.
        if ((dirtyFlags & 0xbL) != 0) {
            hasInfo = rankScoreInfo != null;
            if ((dirtyFlags & 0xaL) != 0) {
                // These marker bits pick the branches that read from the info object. For example,
                // a non-null info sets 0x800 among others, so getMyScoreInfo is read later; a null
                // info sets the opposite markers, 0x800 stays clear and myScoreInfo stays null.
                if (hasInfo) {
                    dirtyFlags |= 0x2000a20a88200820L;
                    dirtyFlags_1 |= 0x800L;
                } else {
                    dirtyFlags |= 0x1000510544100410L;
                    dirtyFlags_1 |= 0x400L;
                }
            }
            // Marker 0x20000 makes the topicShowNo read below run for the badge number.
            if ((dirtyFlags & 0xbL) != 0) {
                if (hasInfo) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            // The head image URL is read only when the info or a full refresh is dirty.
            scoreObjHead = (dirtyFlags & 0xaL) != 0 && rankScoreInfo != null ? rankScoreInfo.getScoreObjHead() : null;
        } else {
            scoreObjHead = null;
            hasInfo = false;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            if (showUser) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
        }
        // When only showUser changed, the flags are just 0x4, the block above is skipped and
        // hasInfo is false, so it is worked out again here; the inner 0xa and 0xb checks still
        // skip because those bits are clear.
        if ((dirtyFlags & 0x2000L) != 0) {
            hasInfo = rankScoreInfo != null;
            if ((dirtyFlags & 0xaL) != 0) {
                if (hasInfo) {
                    dirtyFlags |= 0x2000a20a88200820L;
                    dirtyFlags_1 |= 0x800L;
                } else {
                    dirtyFlags |= 0x1000510544100410L;
                    dirtyFlags_1 |= 0x400L;
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (hasInfo) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }
        boolean showUserWithInfo;
        if ((dirtyFlags & 0xeL) != 0) {
            // showUserWithInfo is showUser && hasInfo; its true marker lets the topicShowNo null
            // check run.
            showUserWithInfo = showUser ? hasInfo : false;
            if (showUserWithInfo) {
                dirtyFlags |= 0x20000000000000L;
            } else {
                dirtyFlags |= 0x10000000000000L;
            }
        } else {
            showUserWithInfo = false;
        }
        boolean scoreClosed;
        boolean scoreOpen;
        ScoreObjUserDetail userDetail;
        boolean hasTopicShowNo;
        boolean uiShowStyleNormal;
        boolean hasCommentInfo;
        ScoreInfo myScoreInfo;
        boolean hasMyScoreInfo;
        boolean uiShowStyle1;
        Float scoreValue;
        boolean hasScoreValue;
        Integer topicShowNo;
        String uiScoreText;
        CharSequence commentContent;
        String name;
        // When no marker for an info-dependent value is set, every such value takes its default
        // and the info object is not touched.
        if ((dirtyFlags & 0x2020a20a88220820L) == 0 && (dirtyFlags_1 & 0x800L) == 0) {
            scoreClosed = false;
            scoreOpen = false;
            userDetail = null;
            uiScoreText = null;
            hasTopicShowNo = false;
            commentContent = null;
            uiShowStyleNormal = false;
            hasCommentInfo = false;
            myScoreInfo = null;
            hasMyScoreInfo = false;
            uiShowStyle1 = false;
            scoreValue = null;
            hasScoreValue = false;
            name = null;
            topicShowNo = null;
        } else {
            userDetail = (dirtyFlags & 0x200000L) != 0 && rankScoreInfo != null ? rankScoreInfo.getUserDetail() : null;
            // Either the first-word marker or bit 0x800 of the second word enables the uiScoreText
            // read.
            if (((dirtyFlags & 0x2000000000000000L) == 0 && (dirtyFlags_1 & 0x800L) == 0) || rankScoreInfo == null) {
                uiScoreText = null;
            } else {
                uiScoreText = rankScoreInfo.uiScoreText();
            }
            if ((dirtyFlags & 0x200000000L) != 0) {
                uiShowStyleNormal = rankScoreInfo != null ? rankScoreInfo.uiShowStyleNormal() : false;
                // The false marker 0x10000000 makes uiShowStyle2 get called later, so style 2 is
                // checked only when the normal style is off.
                dirtyFlags |= uiShowStyleNormal ? 0x20000000L : 0x10000000L;
            } else {
                uiShowStyleNormal = false;
            }
            if ((dirtyFlags & 0x200000000000L) != 0) {
                hasCommentInfo = (rankScoreInfo != null ? rankScoreInfo.getCommentInfo() : null) != null;
                // A false result sets marker 0x40000, which turns on the comment-switch check
                // further down.
                dirtyFlags |= hasCommentInfo ? 0x80000L : 0x40000L;
            } else {
                hasCommentInfo = false;
            }
            commentContent = (dirtyFlags & 0x80000000L) != 0 && rankScoreInfo != null ? rankScoreInfo.showCommentText() : null;
            if ((dirtyFlags & 0x20000000000L) != 0 && rankScoreInfo != null) {
                uiShowStyle1 = rankScoreInfo.uiShowStyle1();
            } else {
                uiShowStyle1 = false;
            }
            if ((dirtyFlags & 0x8000000L) != 0) {
                scoreValue = rankScoreInfo != null ? rankScoreInfo.getScoreValue() : null;
                hasScoreValue = scoreValue != null;
            } else {
                scoreValue = null;
                hasScoreValue = false;
            }
            name = (dirtyFlags & 0x800000000000L) != 0 && rankScoreInfo != null ? rankScoreInfo.nameFormate() : null;
            if ((dirtyFlags & 0x800L) != 0) {
                myScoreInfo = rankScoreInfo != null ? rankScoreInfo.getMyScoreInfo() : null;
                hasMyScoreInfo = myScoreInfo != null;
            } else {
                myScoreInfo = null;
                hasMyScoreInfo = false;
            }
            if ((dirtyFlags & 0x20000000020000L) != 0) {
                topicShowNo = rankScoreInfo != null ? rankScoreInfo.getTopicShowNo() : null;
                // hasTopicShowNo can be true only when the showUserWithInfo marker is set.
                hasTopicShowNo = (dirtyFlags & 0x20000000000000L) != 0 && topicShowNo != null;
            } else {
                hasTopicShowNo = false;
                topicShowNo = null;
            }
            if ((dirtyFlags & 0x800000020L) != 0) {
                // A scoreSwitch of 2 means closed and any other value open. For example, 2 makes
                // scoreClosed true and shows timeView, while 1 makes scoreOpen true.
                int scoreSwitch = rankScoreInfo != null ? rankScoreInfo.getScoreSwitch() : 0;
                scoreOpen = (dirtyFlags & 0x800000000L) != 0 && scoreSwitch != 2;
                scoreClosed = (dirtyFlags & 0x20L) != 0 && scoreSwitch == 2;
            } else {
                scoreClosed = false;
                scoreOpen = false;
            }
        }
        boolean showMyScore;
        int scoreClosedVisibility;
        int styleScoreVisibility;
        String styleScoreValue;
        if ((dirtyFlags & 0xaL) != 0) {
            // Without info the texts fall back to fixed values: commentContent and name become "",
            // uiScoreText becomes "0" and styleScoreValue becomes "".
            if (!hasInfo) {
                scoreClosed = false;
            }
            // showMyScore uses hasMyScoreInfo as read from the info and does not depend on
            // scoreOpen.
            showMyScore = hasInfo ? hasMyScoreInfo : false;
            if (!hasInfo) {
                userDetail = null;
            }
            if (!hasInfo) {
                hasScoreValue = false;
            }
            if (!hasInfo) {
                commentContent = "";
            }
            if (!hasInfo) {
                scoreOpen = false;
            }
            if (!hasInfo) {
                uiShowStyle1 = false;
            }
            if (!hasInfo) {
                name = "";
            }
            // styleScoreValue is taken before uiScoreText falls back to "0", so without info
            // descView gets "" while scoreView gets "0".
            styleScoreValue = hasInfo ? uiScoreText : "";
            if (!hasInfo) {
                uiScoreText = "0";
            }
            dirtyFlags |= scoreClosed ? 0x2000000L : 0x1000000L;
            // Marker 0x8 in the second word drives the comment-switch read, the my-score reread
            // and the score-text prefix.
            if (showMyScore) {
                dirtyFlags_1 |= 0x8L;
            } else {
                dirtyFlags_1 |= 0x4L;
            }
            dirtyFlags |= hasScoreValue ? 0x80000000000000L : 0x40000000000000L;
            // The scoreOpen markers enable the score-count read and the my-score recheck below.
            if (scoreOpen) {
                dirtyFlags |= 0x808000L;
                dirtyFlags_1 |= 0x200L;
            } else {
                dirtyFlags |= 0x404000L;
                dirtyFlags_1 |= 0x100L;
            }
            dirtyFlags |= uiShowStyle1 ? 0x80L : 0x40L;
            scoreClosedVisibility = scoreClosed ? View.VISIBLE : View.GONE;
            styleScoreVisibility = uiShowStyle1 ? View.VISIBLE : View.GONE;
        } else {
            scoreClosedVisibility = 0;
            scoreOpen = false;
            userDetail = null;
            hasScoreValue = false;
            showMyScore = false;
            uiScoreText = null;
            styleScoreVisibility = 0;
            commentContent = null;
            name = null;
            styleScoreValue = null;
        }
        // The badge number is null whenever there is no info.
        Integer badgeNo = (dirtyFlags & 0xbL) != 0 ? (hasInfo ? topicShowNo : null) : null;
        if ((dirtyFlags & 0xeL) != 0) {
            // hasTopicShowNo is forced false unless showUserWithInfo holds; its true marker
            // enables the positive check on topicShowNo.
            if (!showUserWithInfo) {
                hasTopicShowNo = false;
            }
            dirtyFlags |= hasTopicShowNo ? 0x8000000000000L : 0x4000000000000L;
        } else {
            hasTopicShowNo = false;
        }
        String myScorePrefix;
        boolean topicShowNoPositive;
        boolean showStyleLayout;
        boolean noScore;
        boolean hasScore;
        boolean showComment;
        boolean commentOpen;
        // Skips every read below when none of their markers are set.
        if ((dirtyFlags & 0x88000010848000L) == 0 && (dirtyFlags_1 & 0x208L) == 0) {
            myScorePrefix = null;
            topicShowNoPositive = false;
            showStyleLayout = false;
            noScore = false;
            hasScore = false;
            showComment = false;
            commentOpen = false;
        } else {
            long commentSwitchDirty = dirtyFlags & 0x40000L;
            if (commentSwitchDirty == 0 && (dirtyFlags_1 & 0x8L) == 0) {
                showComment = false;
                commentOpen = false;
            } else {
                // A commentSwitch of 2 drives showComment when there is no comment info, and any
                // other value sets commentOpen when my-score is shown. For example, 2 with no
                // comment info shows contentLayout, while 1 lets scoreStatus 1 pick the longer
                // suffix.
                int commentSwitch = rankScoreInfo != null ? rankScoreInfo.getCommentSwitch() : 0;
                if ((dirtyFlags_1 & 0x8L) != 0) {
                    commentOpen = commentSwitch != 2;
                    if (commentOpen) {
                        dirtyFlags_1 |= 0x2L;
                    } else {
                        dirtyFlags_1 |= 0x1L;
                    }
                } else {
                    commentOpen = false;
                }
                showComment = commentSwitchDirty != 0 && commentSwitch == 2;
            }
            // Rereads the score value when the hasScoreValue marker is set, so rateValue below
            // uses the current value.
            if ((dirtyFlags & 0x80000000000000L) != 0 && rankScoreInfo != null) {
                scoreValue = rankScoreInfo.getScoreValue();
            }
            long noScoreDirty = dirtyFlags & 0x8000L;
            if (noScoreDirty == 0 && (dirtyFlags_1 & 0x200L) == 0) {
                noScore = false;
                hasScore = false;
            } else {
                // safeUnbox turns a null count into 0. A count of 0 later shows dateView, 5 shows
                // scoreCountLayout, and -1 shows neither.
                long scoreCount = ViewDataBinding.safeUnbox(rankScoreInfo != null ? rankScoreInfo.getScoreCount() : null);
                hasScore = (dirtyFlags_1 & 0x200L) != 0 && scoreCount > 0;
                noScore = noScoreDirty != 0 && scoreCount == 0;
            }
            long myScoreDirty = dirtyFlags & 0x800000L;
            if (myScoreDirty != 0 || (dirtyFlags_1 & 0x8L) != 0) {
                if (rankScoreInfo != null) {
                    myScoreInfo = rankScoreInfo.getMyScoreInfo();
                }
                if (myScoreDirty != 0) {
                    hasMyScoreInfo = myScoreInfo != null;
                }
                if ((dirtyFlags_1 & 0x8L) != 0) {
                    // The prefix is a fixed text followed by my score value, or 0.0 when
                    // myScoreInfo is null; a score of 4.5 gives the text followed by "4.5".
                    myScorePrefix = "\u5df2\u8bc4" + (myScoreInfo != null ? myScoreInfo.getScoreValue() : 0.0F);
                } else {
                    myScorePrefix = null;
                }
            } else {
                myScorePrefix = null;
            }
            // A null topicShowNo unboxes to 0 and so counts as not positive.
            topicShowNoPositive = (dirtyFlags & 0x8000000000000L) != 0
                    && ViewDataBinding.safeUnbox(rankScoreInfo != null ? rankScoreInfo.getTopicShowNo() : topicShowNo) > 0;
            if ((dirtyFlags & 0x10000000L) != 0 && rankScoreInfo != null) {
                showStyleLayout = rankScoreInfo.uiShowStyle2();
            } else {
                showStyleLayout = false;
            }
        }
        int noScoreVisibility;
        int hasScoreVisibility;
        Float rateValue;
        if ((dirtyFlags & 0xaL) != 0) {
            // noScore, hasScore and hasMyScoreInfo can stay true only while scoring is open.
            if (!scoreOpen) {
                noScore = false;
            }
            if (!scoreOpen) {
                hasMyScoreInfo = false;
            }
            // rateValue is 0 when there is no score value.
            rateValue = hasScoreValue ? scoreValue.floatValue() : 0.0F;
            if (!scoreOpen) {
                hasScore = false;
            }
            dirtyFlags |= noScore ? 0x800000000000000L : 0x400000000000000L;
            dirtyFlags |= hasMyScoreInfo ? 0x200080000000000L : 0x100040000000000L;
            dirtyFlags |= hasScore ? 0x8000000000000000L : 0x4000000000000000L;
            noScoreVisibility = noScore ? View.VISIBLE : View.GONE;
            hasScoreVisibility = hasScore ? View.VISIBLE : View.GONE;
        } else {
            noScoreVisibility = 0;
            hasScoreVisibility = 0;
            rateValue = null;
            hasMyScoreInfo = false;
        }
        // a present comment info shows the comment area regardless of the comment switch
        if ((dirtyFlags & 0x200000000000L) != 0) {
            if (hasCommentInfo) {
                showComment = true;
            }
        } else {
            showComment = false;
        }
        // the normal style shows the style area as well as style 2 does
        if ((dirtyFlags & 0x200000000L) != 0) {
            if (uiShowStyleNormal) {
                showStyleLayout = true;
            }
        } else {
            showStyleLayout = false;
        }
        int badgeVisibility;
        if ((dirtyFlags & 0xeL) != 0) {
            // The badge shows only when showUser holds, info exists and topicShowNo is above 0;
            // for example, 3 shows it and 0 hides it.
            if (!hasTopicShowNo) {
                topicShowNoPositive = false;
            }
            if (topicShowNoPositive) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            badgeVisibility = topicShowNoPositive ? View.VISIBLE : View.GONE;
        } else {
            badgeVisibility = 0;
        }
        int styleVisibility;
        int commentVisibility;
        if ((dirtyFlags & 0xaL) != 0) {
            // Without info both the style area and the comment area are hidden.
            if (!hasInfo) {
                showStyleLayout = false;
            }
            if (!hasInfo) {
                showComment = false;
            }
            dirtyFlags_1 |= showStyleLayout ? 0x80L : 0x40L;
            dirtyFlags |= showComment ? 0x2000000000000L : 0x1000000000000L;
            styleVisibility = showStyleLayout ? View.VISIBLE : View.GONE;
            commentVisibility = showComment ? View.VISIBLE : View.GONE;
        } else {
            commentVisibility = 0;
            styleVisibility = 0;
        }
        boolean scoreStatusPositive;
        boolean scoreStatusOne;
        boolean scoreStatusZero;
        // scoreStatus comes through safeUnbox, so a missing status counts as 0.
        if ((dirtyFlags & 0x200080000000000L) == 0 && (dirtyFlags_1 & 0x2L) == 0) {
            scoreStatusPositive = false;
            scoreStatusOne = false;
            scoreStatusZero = false;
        } else {
            if (rankScoreInfo != null) {
                myScoreInfo = rankScoreInfo.getMyScoreInfo();
            }
            int scoreStatus = ViewDataBinding.safeUnbox(myScoreInfo != null ? myScoreInfo.getScoreStatus() : null);
            scoreStatusZero = (dirtyFlags & 0x80000000000L) != 0 && scoreStatus == 0;
            scoreStatusOne = (dirtyFlags_1 & 0x2L) != 0 && scoreStatus == 1;
            scoreStatusPositive = (dirtyFlags & 0x200000000000000L) != 0 && scoreStatus > 0;
        }
        int rateStatusVisibility;
        int myScoreVisibility;
        if ((dirtyFlags & 0xaL) != 0) {
            // Both status views need my-score info, which is already false when scoring is closed.
            // For example, status 0 shows ratingLayout, status 2 shows footerLayout, and with no
            // my-score info both are gone.
            if (!hasMyScoreInfo) {
                scoreStatusZero = false;
            }
            if (!hasMyScoreInfo) {
                scoreStatusPositive = false;
            }
            dirtyFlags |= scoreStatusZero ? 0x2000000000L : 0x1000000000L;
            dirtyFlags |= scoreStatusPositive ? 0x8000000000L : 0x4000000000L;
            rateStatusVisibility = scoreStatusZero ? View.VISIBLE : View.GONE;
            myScoreVisibility = scoreStatusPositive ? View.VISIBLE : View.GONE;
        } else {
            rateStatusVisibility = 0;
            myScoreVisibility = 0;
        }
        // Adds one of two fixed suffixes to the prefix; the longer one is used only when
        // commentOpen holds and scoreStatus is 1.
        String myScoreString = (dirtyFlags_1 & 0x8L) != 0
                ? myScorePrefix + ((commentOpen ? scoreStatusOne : false) ? "\u5206 \u5199\u8bc4\u4ef7" : "\u5206")
                : null;
        if ((dirtyFlags & 0xaL) != 0) {
            // myScoreText is emptied rather than hidden when my-score is not shown.
            if (!showMyScore) {
                myScoreString = "";
            }
        } else {
            myScoreString = null;
        }
        // Every view that depends on the info is written together under mask 0xa, using the values
        // derived above.
        if ((dirtyFlags & 0xaL) != 0) {
            RankScoreUserShowComp.bindUserDetail(this.rankUserShow, userDetail);
            this.contentLayout.setVisibility(commentVisibility);
            TextViewBindingAdapter.setText(this.myScoreText, myScoreString);
            this.scoreCountLayout.setVisibility(hasScoreVisibility);
            this.timeView.setVisibility(scoreClosedVisibility);
            TextViewBindingAdapter.setText(this.subtitleView, commentContent);
            BindingAdapters.loadImage(this.avatarImage, scoreObjHead);
            TextViewBindingAdapter.setText(this.titleView, name);
            this.dateView.setVisibility(noScoreVisibility);
            this.ratingLayout.setVisibility(rateStatusVisibility);
            this.bottomLayout.setVisibility(styleVisibility);
            BindingAdapters.bindTopicRate(this.rateDoneComp, rateValue, false, true);
            TextViewBindingAdapter.setText(this.scoreView, uiScoreText);
            TextViewBindingAdapter.setText(this.descView, styleScoreValue);
            this.descView.setVisibility(styleScoreVisibility);
            this.footerLayout.setVisibility(myScoreVisibility);
        }
        // The constant margin value 10 and the icon tint are applied only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdapters.setDynamicMargins(this.scoreLayout, null, 10, null, null);
            ThemeBindingAdapters.setAutoTintColor(this.myScoreIcon, iconTintColor, null);
        }
        // Badge visibility depends on info and showUser, while the badge number also depends on
        // rank and so uses mask 0xb.
        if ((dirtyFlags & 0xeL) != 0) {
            this.noBadgeComp.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            RankNoBadgeComp.bindRankNum(this.noBadgeComp, badgeNo, rank);
        }
    }
    // bits of the variables and expressions that still need binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Second word of dirty bits for the markers that do not fit in mDirtyFlags; the constructor's
     * invalidateAll sets it to zero.
     */
    private  long mDirtyFlags_1 = 0xffffffffffffffffL;
}
