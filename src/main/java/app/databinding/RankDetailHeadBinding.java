/*
 * Declares the header of a rank detail page: seven public view fields and a bindable RankInfo that
 * a concrete subclass fills through setRankInfo. The inflate methods create the layout and return
 * its binding cast to this type. The shorter overload passes the default binding component to the
 * longer one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.netease.community.biz.square.bean.RankInfo;
import res.AppLayouts;

public abstract class RankDetailHeadBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected RankInfo mRankInfo;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage;
    @NonNull
    public final com.netease.newsreader.common.base.view.MyTextView titleText;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView subtitleText;
    @NonNull
    public final com.netease.community.biz.square.rankdetail.view.IMGroupEntryItemComp imGroupEntry;
    @NonNull
    public final com.netease.newsreader.common.base.view.ThemeTextView actionText;
    @NonNull
    public final com.netease.community.biz.square.rankdetail.view.TopicEntryItemComp topicEntry;

    protected RankDetailHeadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rootLayout
        , com.netease.newsreader.common.base.view.image.NTESImageView2 coverImage
        , com.netease.newsreader.common.base.view.MyTextView titleText
        , com.netease.newsreader.common.base.view.ThemeTextView subtitleText
        , com.netease.community.biz.square.rankdetail.view.IMGroupEntryItemComp imGroupEntry
        , com.netease.newsreader.common.base.view.ThemeTextView actionText
        , com.netease.community.biz.square.rankdetail.view.TopicEntryItemComp topicEntry
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.imGroupEntry = imGroupEntry;
        this.actionText = actionText;
        this.topicEntry = topicEntry;
    }
    /**
     * Each subclass decides how a new RankInfo is stored and which views it updates; null is
     * allowed.
     */
    public abstract void setRankInfo(@Nullable RankInfo rankInfo);

    @NonNull
    public static RankDetailHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RankDetailHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast succeeds only if the layout's binding is a RankDetailHeadBinding; any other
        // binding throws ClassCastException here.
        return (RankDetailHeadBinding) ViewDataBinding.inflateInternal(inflater, AppLayouts.rank_detail_head_comp, root, attachToRoot, bindingComponent);
    }
}
