package com.netease.newsreader.search.bean;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * Event payload for a clicked suggestion: the word without its <em> tags, its position in the list
 * and the suggestion's type and tag.
 */
public class SearchRecommendItemEventBean implements IEventData {
    private final String recommendWord;
    private final int position;
    private final String recommendType;
    private final String recommendTag;

    public SearchRecommendItemEventBean(String recommendWord, int position, String recommendType, String recommendTag) {
        this.recommendWord = recommendWord;
        this.position = position;
        this.recommendType = recommendType;
        this.recommendTag = recommendTag;
    }

    public String getRecommendWord() {
        return recommendWord;
    }

    public int getPosition() {
        return position;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getRecommendTag() {
        return recommendTag;
    }
}
