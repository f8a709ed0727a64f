/*
 * Concrete binding that finds nine views of the inflated layout and keeps a RankTopicInfo and a
 * boolean flag. From these it writes a score, a count text, a topic name, a title text and a title
 * colour into the views. Each setter ORs one bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock, then rewrites only the
 * views whose inputs changed, adding higher bits during the pass to choose text branches.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;

import com.netease.community.biz.square.bean.RankTopicInfo;
import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class RankTopicItemBinding extends SquareTopicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // These views are found by id rather than by binding tag, and the four ids fill slots 5 to
        // 8 of the array that mapBindings builds.
        viewIds.put(ViewIds.leftArea, 5);
        viewIds.put(ViewIds.centerAre, 6);
        viewIds.put(ViewIds.rightArea, 7);
        viewIds.put(ViewIds.valueLayout, 8);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final MyTextView scoreText;

    /**
     * mapBindings walks the root and fills a nine-slot array: slots 0 to 4 from binding-tagged
     * views and slots 5 to 8 from viewIds. The private constructor then hands these slots out.
     */
    public RankTopicItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }
    /**
     * Slots go to the SquareTopicBinding constructor in its parameter order, not slot order, with
     * 0 observable local fields. Each cast checks only the view type, so two same-typed slots
     * could swap unnoticed.
     */
    private RankTopicItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags matched by mapBindings so they are free for other use.
        this.rootLayout.setTag(null);
        this.scoreText = (com.netease.newsreader.common.base.view.MyTextView) bindings[4];
        this.scoreText.setTag(null);
        this.titleView.setTag(null);
        this.countView.setTag(null);
        this.subtitleView.setTag(null);
        // setRootTag ties root to this binding, then invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 2 alone instead of ORing it, since bit 2 already makes
                // executeBindings refresh every view.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 12 and 71 match the ones the setters pass to notifyPropertyChanged, and any other id
        // returns false. A null value for id 71 throws NullPointerException when the cast unboxes
        // it.
        boolean variableSet = true;
        if (12 == variableId) {
            setRankTopicInfo((RankTopicInfo) variable);
        }
        else if (71 == variableId) {
            setDarkMode((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRankTopicInfo(@Nullable RankTopicInfo RankTopicInfo) {
        this.mRankTopicInfo = RankTopicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setDarkMode(boolean DarkMode) {
        // Stores into mTopicSelected and marks bit 1, which refreshes only the title text and
        // colour.
        this.mTopicSelected = DarkMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means that a setter called during this pass
        // sets fresh bits, which the next pass picks up.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankTopicInfo rankTopicInfo = this.mRankTopicInfo;
        boolean darkMode = this.mTopicSelected;
        Float rankTopicInfoScoreValue = null;
        String rankTopicInfoScoreCountShow = null;
        String rankTopicInfoTopicName = null;
        String scoreCountText = null;
        String scoreValueText = null;
        String topicShowNoText = null;
        boolean scoreValueNotNull = false;
        boolean topicNameNotNull = false;
        int topicShowNumColor = 0;

        if ((dirtyFlags & 0x7L) != 0) {
                if (darkMode) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }

            // 0x5 means the info changed or a full invalidate is pending. For example, a
            // scoreValue of 8.5f sets 0x100, and the score view shows "8.5". A null scoreValue
            // sets 0x80, and the score view is set to empty.
            if ((dirtyFlags & 0x5L) != 0) {
                if (rankTopicInfo != null) {
                        // read rankTopicInfo.scoreValue
                        rankTopicInfoScoreValue = rankTopicInfo.getScoreValue();
                        // read rankTopicInfo.scoreCountShow
                        rankTopicInfoScoreCountShow = rankTopicInfo.scoreCountShow();
                        // read rankTopicInfo.topicName
                        rankTopicInfoTopicName = rankTopicInfo.getTopicName();
                }

                // read rankTopicInfo.scoreValue != null
                scoreValueNotNull = rankTopicInfoScoreValue != null;
                scoreCountText = rankTopicInfoScoreCountShow + "\u4e2a\u8bc4\u5206";
                // read rankTopicInfo.topicName != null
                topicNameNotNull = rankTopicInfoTopicName != null;

                if (scoreValueNotNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                if (topicNameNotNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // The colour needs both inputs, so it is read on any change. With a null info it stays
            // 0.
            if (rankTopicInfo != null) {
                // read rankTopicInfo.topicShowNumColor
                topicShowNumColor = rankTopicInfo.topicShowNumColor(darkMode);
            }
        }

        // A null topic name reaches the subtitle view as an empty string.
        if ((dirtyFlags & 0x5L) != 0) {
            if (!topicNameNotNull) {
                rankTopicInfoTopicName = "";
            }
        }

        if ((dirtyFlags & 0x100L) != 0) {
            scoreValueText = "" + String.valueOf(ViewDataBinding.safeUnbox(rankTopicInfoScoreValue));
        }

        if ((dirtyFlags & 0x40L) != 0) {
            // read rankTopicInfo.topicShowNo
            topicShowNoText = "" + String.valueOf(rankTopicInfo != null ? rankTopicInfo.getTopicShowNo() : null);
        }

        // With the flag false the title text is always "#". Only a true flag shows the topicShowNo
        // text built above.
        if ((dirtyFlags & 0x7L) != 0) {
            if (!darkMode) {
                topicShowNoText = "#";
            }
        }
        else {
            topicShowNoText = null;
        }

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.scoreText, scoreValueNotNull ? scoreValueText : "");
            TextViewBindingAdapter.setText(this.countView, scoreCountText);
            TextViewBindingAdapter.setText(this.subtitleView, rankTopicInfoTopicName);
        }
        // Title text and colour depend on both inputs, so they refresh on any dirty bit, unlike
        // the three views above.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, topicShowNoText);
            BindingAdapters.setTextColorRes(this.titleView, topicShowNumColor);
        }
    }
    // bit 0: rankTopicInfo, bit 1: darkMode, bit 2: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
