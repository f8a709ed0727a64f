package com.netease.community.modules.card.card_api.walle.comps.biz.vote.Presenter;

//投票状态
public enum VoteState
{
    /**
     * Declaration order fixes ordinal() and compareTo, so reordering changes both.
     */
    NOT_START, //未开始
    START, //已开始
    CLOSED,//已结束
    VOTE, //投票中
    VOTED //已投票
}
