package com.netease.community.biz.feed.motif;

import android.app.Activity;
import android.content.Context;

import com.netease.community.base.feed.common.interactor.FeedConfigUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidRequestValues;
import com.netease.community.biz.reader.motif.bean.MotifDetailVarScope;

import usecases.UseCaseHost;
import varscope.VarScopes;

public class MotifChildFeedConfigUseCase extends FeedConfigUseCase {

    public MotifChildFeedConfigUseCase(Context context, UseCaseHost params) {
        super(context, params);
    }

    @Override
    protected void executeUseCase(VoidRequestValues values) {
        // Auto refresh is turned off only when arguments are present. It is set before
        // super.executeUseCase so the base config sees it.
        if (getArguments()!=null){
            int index = MotifArguments.getIndex(getArguments());
            int parentIndex = MotifArguments.getParentIndex(getArguments());
            MotifDetailVarScope motifDetailVarScope = VarScopes.of((Activity) getContext()).get(MotifDetailVarScope.class);
            getParams().setAutoRefresh(false);
        }
        super.executeUseCase(values);
    }
}
