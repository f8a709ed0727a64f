package com.netease.newsreader.search.api.bean;

/**
 * Wraps one AiFeatureItem. A count of 2 puts these rows two to a line.
 */
public class MiddlePage$AiHelpItemBean implements MiddlePage$BaseMiddlePageBean {
    private AiFeatureItem item;

    public MiddlePage$AiHelpItemBean(AiFeatureItem aiFeatureItem) {
        item = aiFeatureItem;
    }

    @Override
    public int getCountInSingleLine() {
        return 2;
    }

    public AiFeatureItem getItem() {
        return item;
    }

    @Override
    public int getType() {
        return TYPE_AI_HELP_ITEM;
    }
}
