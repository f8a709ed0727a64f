/*
 * Holds one rank view plus three bindable fields for an inflated layout. A subclass passes the
 * view in and writes the fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class RankScoreObjectBinding extends ViewDataBinding {

    @NonNull
    public final com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp2 rankView;
    @Bindable
    protected com.netease.community.biz.square.bean.RankScoreObjectInfo mRankInfo;
    /**
     * Primitive bindable fields default to 0 and false until a subclass writes them.
     */
    @Bindable
    protected int mRankPosition;
    @Bindable
    protected boolean mShowRank;

    protected RankScoreObjectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp2 rankView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankView = rankView;
    }
}
