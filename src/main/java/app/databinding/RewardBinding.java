/*
 * Holds the views of a comment reward panel (layouts, a themed frame, text views, a list and a
 * footer) as final fields, together with the reward view model that feeds them. Views are set once
 * in the protected constructor after ViewDataBinding is initialized. The view model is set only
 * through the abstract setRewardInfo, which a subclass implements to store it and schedule a
 * rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.comment.reward.CommentRewardViewModel;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;

public abstract class RewardBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout mRoot;

    @NonNull
    public final ThemeFrameLayout mFrame;

    @NonNull
    public final MyTextView mCount;

    @NonNull
    public final MyTextView mTitle;

    @NonNull
    public final MyTextView mSubtitle;

    @NonNull
    public final MyTextView mDesc;

    @NonNull
    public final ThemeTextView mTag;

    @NonNull
    public final MyTextView mAmount;

    @NonNull
    public final MyTextView mExtra;

    @NonNull
    public final MyTextView mCaption;

    @NonNull
    public final LinearLayout mLeftPanel;

    @NonNull
    public final LinearLayout mRightPanel;

    @NonNull
    public final RecyclerView mList;

    @NonNull
    public final LinearLayout mFooter;

    @NonNull
    public final MyTextView mEmpty;

    @Bindable
    protected CommentRewardViewModel rewardInfo;

    /**
     * The fifteen views are stored in the order given; the parameter order must match the
     * subclass's call, or views of the same type would be swapped without any error.
     */
    protected RewardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout mRoot, ThemeFrameLayout mFrame, MyTextView mCount, MyTextView mTitle,
        MyTextView mSubtitle, MyTextView mDesc, ThemeTextView mTag, MyTextView mAmount,
        MyTextView mExtra, MyTextView mCaption, LinearLayout mLeftPanel, LinearLayout mRightPanel,
        RecyclerView mList, LinearLayout mFooter, MyTextView mEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRoot = mRoot;
        this.mFrame = mFrame;
        this.mCount = mCount;
        this.mTitle = mTitle;
        this.mSubtitle = mSubtitle;
        this.mDesc = mDesc;
        this.mTag = mTag;
        this.mAmount = mAmount;
        this.mExtra = mExtra;
        this.mCaption = mCaption;
        this.mLeftPanel = mLeftPanel;
        this.mRightPanel = mRightPanel;
        this.mList = mList;
        this.mFooter = mFooter;
        this.mEmpty = mEmpty;
    }

    /**
     * Subclasses implement this to store the view model and queue a bind; null is accepted.
     */
    public abstract void setRewardInfo(@Nullable CommentRewardViewModel rewardInfo);
}
