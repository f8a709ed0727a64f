/*
 * Holds references to seven views of an item layout, including two NTESImageView2 images, a
 * TopicEntryItemComp and a title, plus one bindable ScoreObjInfoBean. The only setter,
 * setScoreObjInfo, is abstract, so the concrete subclass decides how the bean reaches the views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.rankdetail.view.TopicEntryItemComp;
import com.netease.community.modules.scoreobj.bean.ScoreObjInfoBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class ScoreObjItemBinding extends ViewDataBinding {
    /**
     * mScoreObj starts null and has no getter, so callers cannot read back the bean they set.
     */
    @Bindable
    protected ScoreObjInfoBean mScoreObj;
    @NonNull
    public final NTESImageView2 avatar;
    @NonNull
    public final ThemeLinearLayout container;
    @NonNull
    public final View divider;
    @NonNull
    public final NTESImageView2 icon;
    @NonNull
    public final FrameLayout iconFrame;
    @NonNull
    public final TopicEntryItemComp topicEntry;
    @NonNull
    public final MyTextView title;
    /**
     * icon and avatar are both NTESImageView2, and divider accepts any View, so only the caller
     * checks their argument order.
     */
    protected ScoreObjItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, ThemeLinearLayout container, NTESImageView2 icon, FrameLayout iconFrame, NTESImageView2 avatar, MyTextView title, TopicEntryItemComp topicEntry
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.container = container;
        this.divider = divider;
        this.icon = icon;
        this.iconFrame = iconFrame;
        this.title = title;
        this.topicEntry = topicEntry;
    }
    public abstract void setScoreObjInfo(@Nullable ScoreObjInfoBean ScoreObjInfo);
}
