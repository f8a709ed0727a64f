/*
 * Shows one score-object bean: an image loaded from its head value, a name title, a description in
 * a scroll area and the first entry of its topic list in a topic component. setScoreObjInfo, or
 * setVariable with id 12, stores the bean, sets dirty bit 0x1 and requests a rebind. invalidateAll
 * sets bit 0x2, which also reapplies the topic entry's background and style. executeBindings
 * snapshots the flags and widens them with helper bits that record which getters to call and which
 * branch each value takes, then writes all views whenever 0x1 or 0x2 was set. A null bean yields
 * an empty image source, an empty title and description, and hidden description and topic areas.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.BindingAdapters;
import app.theme.ThemeBindingAdapters;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.square.rankdetail.view.TopicEntryItemComp;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;

import java.util.List;
import app.res.DrawableIds;
import app.res.ViewIds;

public class ScoreObjInfoBinding2 extends ScoreObjItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only three views have ids. Slots 0 to 6 (root, title, scroll area, inner text, content
        // area, topic entry and image) are found by tags, which the constructor clears.
        sViewsWithIds.put(ViewIds.bgLayout, 7);
        sViewsWithIds.put(ViewIds.bgGradient, 8);
        sViewsWithIds.put(ViewIds.closeBtn, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final com.netease.newsreader.common.base.view.MyTextView titleView;
    @NonNull
    private final android.widget.LinearLayout contentLayout;

    public ScoreObjInfoBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 to 6 found by tag, 7 to 9 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ScoreObjInfoBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[7]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[9]
            , (android.widget.FrameLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[6]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
            , (com.netease.community.biz.square.rankdetail.view.TopicEntryItemComp) bindings[5]
            );
        this.scrollView = (android.widget.ScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.titleView = (com.netease.newsreader.common.base.view.MyTextView) bindings[3];
        this.titleView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[4];
        this.contentLayout.setTag(null);
        this.iconFrame.setTag(null);
        this.avatar.setTag(null);
        this.title.setTag(null);
        this.topicEntry.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, not 0x1. executeBindings tests 0x3 for the bean-derived
                // views, so a full invalidation still rebinds them.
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
        // 12 is the bean's variable id. Other ids are reported as not set, and a value of another
        // type makes the cast throw.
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
        this.mScoreObj = ScoreObjInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 12 before scheduling the pass.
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
        ScoreObjInfoBean scoreObjInfo = this.mScoreObj;
        // The drawable is resolved only when bit 0x2 is set, which is also the only case that uses
        // it.
        int bgDrawableRes = (dirtyFlags & 0x2L) != 0 ? DrawableIds.base_common_round_stroke_cc_bg : 0;
        long infoDirty = dirtyFlags & 0x3L;
        boolean nameEmpty = true;
        boolean infoNotNull;
        boolean infoIsNull;
        if (infoDirty != 0) {
            infoNotNull = scoreObjInfo != null;
            infoIsNull = scoreObjInfo == null;
            // mark which values have to be read for the current bean
            if (infoDirty != 0) {
                // With a bean, bits 0x8, 0x20000 and 0x80000 mark the head, description and topic
                // list as to be read; without one, 0x4, 0x10000 and 0x40000 are set instead.
                dirtyFlags |= infoNotNull ? 0xA0008L : 0x50004L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // The name is read only for a bean, under bit 0x40. For null, 0x80 is set and
                // nameEmpty keeps its initial true.
                if (infoIsNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            infoNotNull = false;
            infoIsNull = false;
        }
        // The head stays null here when the bean is null; the bind step below turns that into "".
        String scoreObjHead = (dirtyFlags & 0x8L) != 0 && scoreObjInfo != null ? scoreObjInfo.getScoreObjHead() : null;
        String scoreObjName;
        boolean scoreObjNameIsNull;
        if ((dirtyFlags & 0x40L) != 0) {
            if (scoreObjInfo != null) {
                scoreObjName = scoreObjInfo.getScoreObjName();
            } else {
                scoreObjName = null;
            }
            // scoreObjNameIsNull later becomes nameEmpty, which blanks the title.
            scoreObjNameIsNull = scoreObjName == null;
        } else {
            scoreObjNameIsNull = false;
            scoreObjName = null;
        }
        List<TopicBean> topicInfo;
        boolean topicInfoValid;
        if ((dirtyFlags & 0x80000L) != 0) {
            if (scoreObjInfo != null) {
                topicInfo = scoreObjInfo.getTopicInfo();
            } else {
                topicInfo = null;
            }
            // topicInfoValid takes whatever DataUtils.valid reports for the list. It decides both
            // the topic visibility and whether the first entry is read.
            topicInfoValid = DataUtils.valid(topicInfo);
        } else {
            topicInfoValid = false;
            topicInfo = null;
        }
        String scoreObjDesc;
        boolean hasDesc;
        if ((dirtyFlags & 0x20000L) != 0) {
            if (scoreObjInfo != null) {
                scoreObjDesc = scoreObjInfo.getScoreObjDesc();
            } else {
                scoreObjDesc = null;
            }
            // TextUtils.isEmpty treats null and "" alike, so either one hides the description.
            hasDesc = !TextUtils.isEmpty(scoreObjDesc);
        } else {
            hasDesc = false;
            scoreObjDesc = null;
        }
        long bindDirty = dirtyFlags & 0x3L;
        int topicVisibility;
        int descVisibility;
        if (bindDirty != 0) {
            // For a null bean these force the empty defaults: head "", no description, no valid
            // topics, and nameEmpty stays true. For a bean, nameEmpty mirrors whether its name is
            // null.
            if (!infoNotNull) {
                scoreObjHead = "";
            }
            if (!infoIsNull) {
                nameEmpty = scoreObjNameIsNull;
            }
            if (!infoNotNull) {
                hasDesc = false;
            }
            if (!infoNotNull) {
                topicInfoValid = false;
            }
            if (bindDirty != 0) {
                // Each pair of bits records a branch: 0x1000/0x2000 for the name, 0x20 with 0x8000
                // or 0x10 with 0x4000 for the description, and 0x800 with 0x200 or 0x400 with
                // 0x100 for topics. 0x1000, 0x20 and 0x800 are tested below.
                if (nameEmpty) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasDesc ? 0x8020L : 0x4010L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= topicInfoValid ? 0xA00L : 0x500L;
            }
            // Example: a bean with name "A", an empty description and a valid topic list gives
            // flags 0x1|0xA0008|0x40|0x1000|0x4010|0xA00. The description area is hidden, the
            // topic area visible and the title "A".
            topicVisibility = View.GONE;
            descVisibility = hasDesc ? View.VISIBLE : View.GONE;
            if (topicInfoValid) {
                topicVisibility = View.VISIBLE;
            }
        } else {
            // Reached only when neither 0x1 nor 0x2 is set. These placeholders are never written,
            // because the view step tests the same bits.
            descVisibility = 0;
            topicVisibility = 0;
            nameEmpty = false;
            topicInfoValid = false;
            hasDesc = false;
            scoreObjHead = null;
        }
        // Reads the name again for the title. 0x1000 is set only when the name is non-null.
        if ((dirtyFlags & 0x1000L) != 0 && scoreObjInfo != null) {
            scoreObjName = scoreObjInfo.getScoreObjName();
        }
        List<TopicBean> topics;
        TopicBean firstTopic;
        // topics.get(0) is reached only when 0x800 is set, which happens only when topicInfoValid
        // held.
        if ((dirtyFlags & 0x800L) != 0 && (topics = scoreObjInfo != null ? scoreObjInfo.getTopicInfo() : topicInfo) != null) {
            firstTopic = topics.get(0);
        } else {
            firstTopic = null;
        }
        if ((dirtyFlags & 0x20L) != 0 && scoreObjInfo != null) {
            scoreObjDesc = scoreObjInfo.getScoreObjDesc();
        }
        long viewsDirty = dirtyFlags & 0x3L;
        String titleText;
        TopicBean boundTopic;
        String descText;
        if (viewsDirty != 0) {
            titleText = nameEmpty ? "" : scoreObjName;
            // Only the first topic is shown. With an invalid list the entry is bound to null.
            boundTopic = topicInfoValid ? firstTopic : null;
            descText = !hasDesc ? "" : scoreObjDesc;
        } else {
            descText = null;
            titleText = null;
            boundTopic = null;
        }
        if (viewsDirty != 0) {
            this.scrollView.setVisibility(descVisibility);
            // titleView, inside the scroll area, receives the description text rather than the
            // name; the name goes to title.
            TextViewBindingAdapter.setText(this.titleView, descText);
            this.contentLayout.setVisibility(topicVisibility);
            BindingAdapters.loadImage(this.avatar, scoreObjHead);
            TextViewBindingAdapter.setText(this.title, titleText);
            TopicEntryItemComp.bindTopicInfo(this.topicEntry, boundTopic);
        }
        // Runs only for bit 0x2, so setting a new bean leaves the background and style value 2 as
        // they were.
        if ((dirtyFlags & 0x2L) != 0) {
            ThemeBindingAdapters.setAutoBackground(this.topicEntry, bgDrawableRes);
            TopicEntryItemComp.bindTopicStyle(this.topicEntry, 2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scoreObjInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
