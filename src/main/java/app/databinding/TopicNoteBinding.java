/*
 * Binds a TopicBean to a topic entry row, writing a note line into nameText and the topic title
 * into countText. setTopic, or setVariable with id 12, stores the bean, raises flag 0x1 and
 * requests a rebind. executeBindings later copies and clears mDirtyFlags under the lock, then
 * derives both texts from that copy. The bits of mDirtyFlags, described in the flag mapping at the
 * end, record both pending changes and which branch each pass took.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.res.ViewIds;
import app.text2.StringUtils;

public class TopicNoteBinding extends TopicEntryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids icon and icon_arrow to slots 3 and 4 of the five-element array that mapBindings
     * fills from the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.icon, 3);
        sViewsWithIds.put(ViewIds.icon_arrow, 4);
    }

    public TopicNoteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TopicNoteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 fits onFieldChange, which watches no observable fields. The
        // casts take slots 3, 4, 2, 0 and 1 in the parent constructor's order.
        super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
            , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[4]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.ThemeTextView) bindings[1]
            );
        this.nameText.setTag(null);
        this.container.setTag(null);
        this.countText.setTag(null);
        // setRootTag ties this binding to its root view, and invalidateAll then schedules the
        // first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask that executeBindings checks, so both texts are
                // computed even before any topic is set.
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
        // 12 is the property id for topic. Any other id returns false, and a value that is not a
        // TopicBean fails the cast.
        if (12 == variableId) {
            setTopic((com.netease.community.modules.comment.api.data.TopicBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopic(@Nullable com.netease.community.modules.comment.api.data.TopicBean Topic) {
        this.topic = Topic;
        synchronized(this) {
            // Flag 0x1 marks the topic as changed. notifyPropertyChanged(12) tells listeners
            // before the rebind is requested.
            mDirtyFlags |= 0x1L;
        }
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
            // Copying then clearing the flags under the lock means a setTopic that arrives
            // mid-pass sets fresh flags and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.community.modules.comment.api.data.TopicBean Topic = this.topic;
        // topic != null
        boolean topicJavaLangObjectNull = false;
        // topic.recommendCount
        long topicRecommendCount = 0L;
        // topic.recommendCount > 0
        boolean topicRecommendCountLong0 = false;
        // topic != null ? topic.recommendCount > 0 : false
        boolean recommendNoteExistJavaLangObjectNull = false;
        java.lang.String topicTitle = null;
        java.lang.String topicRecommendCountText = null;
        java.lang.String noteText = null;

        // Records which side of the null check was taken: 0x20 and 0x80 with a topic, 0x10 and
        // 0x40 without one. The title and count blocks below run only on the first pair.
        if ((dirtyFlags & 0x3L) != 0) {
            topicJavaLangObjectNull = (Topic) != (null);
            if(topicJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;

                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x10L;

                    dirtyFlags |= 0x40L;
            }
        }

        if ((dirtyFlags & 0x20L) != 0) {

                if (Topic != null) {
                    topicTitle = Topic.getTitle();
                }
        }
        if ((dirtyFlags & 0x80L) != 0) {

                if (Topic != null) {
                    topicRecommendCount = Topic.recommendCount;
                }

                topicRecommendCountLong0 = (topicRecommendCount) > (0);
        }

        if ((dirtyFlags & 0x3L) != 0) {

                topicTitle = (topicJavaLangObjectNull) ? (topicTitle) : ("");
                // With no topic, the title becomes empty and flag 0x4 selects the prompt. With a
                // topic whose recommendCount is 3, the check 3 > 0 sets 0x8. A count of 0 or below
                // takes the prompt path.
                recommendNoteExistJavaLangObjectNull = (topicJavaLangObjectNull) ? (topicRecommendCountLong0) : (false);
                if(recommendNoteExistJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
        }

        if ((dirtyFlags & 0x8L) != 0) {

                // Reached only with a non-null topic. For a count of 3, the text is formatCount(3)
                // followed by the fixed suffix.
                topicRecommendCountText = StringUtils.formatCount(((Topic != null) ? (Topic.recommendCount) : (topicRecommendCount))) + "条相关笔记";
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // Without notes, or with no topic, the fixed prompt text is shown instead.
                noteText = (recommendNoteExistJavaLangObjectNull) ? (topicRecommendCountText) : ("去写第一条笔记");

            TextViewBindingAdapter.setText(this.nameText, noteText);
            TextViewBindingAdapter.setText(this.countText, topicTitle);
        }
    }
    // dirty flags
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topic
        flag 1 (0x2L): null
        flag 2 (0x4L): topic has recommend notes false
        flag 3 (0x8L): topic has recommend notes true
        flag 4 (0x10L): topic != null false (title)
        flag 5 (0x20L): topic != null true (title)
        flag 6 (0x40L): topic != null false (recommend count)
        flag 7 (0x80L): topic != null true (recommend count)
    flag mapping end*/
}
