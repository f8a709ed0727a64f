/*
 * Wraps a single RankScoreObjectComp with three bindable inputs for a subclass to bind: the rank
 * info, an expanded flag and a rank position.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.square.bean.RankScoreObjectInfo;
import com.netease.community.biz.square.rankdetail.view.RankScoreObjectComp;

public abstract class RankScoreBinding extends ViewDataBinding {

	@NonNull
	public final RankScoreObjectComp rankScoreView;

	@Bindable
	protected RankScoreObjectInfo mRankInfo;

	@Bindable
	protected boolean mExpanded;

	/**
	 * An int, so it is 0 until a value is set.
	 */
	@Bindable
	protected int mRankPosition;


	protected RankScoreBinding(Object _bindingComponent, View _root, int _localFieldCount
			, RankScoreObjectComp rankScoreView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rankScoreView = rankScoreView;

	}
}
