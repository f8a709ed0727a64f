/*
 * Event payload for a tapped search word. It holds the word, the list it came from as a
 * ClickItemType, and its position. The constructor sets all three, and setters can replace each
 * one later.
 */
package com.netease.newsreader.search.api.bean;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.search.api.ClickItemType;

public class SearchWordEventBean implements IEventData {
    private String searchWord;
    private int position;
    private ClickItemType clickItemType;

    /**
     * The arguments come in the order word, type, position; position is stored as given, with no
     * range check.
     */
    public SearchWordEventBean(String searchWord, ClickItemType itemType, int position) {
        this.searchWord = searchWord;
        this.clickItemType = itemType;
        this.position = position;

    }


    public ClickItemType getClickItemType() {
        return clickItemType;
    }

    public int getPosition() {
        return position;
    }

    public String getSearchWord() {
        return searchWord;
    }


    public void setClickItemType(ClickItemType clickItemType) {
        this.clickItemType = clickItemType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
