/*
 * Describes one search request sent as event data. It holds the keyword, where the search came
 * from, the position and fields of a clicked suggestion, a paging cursor and a load type. Fields
 * are private and have only package-private static setters. Code outside this package therefore
 * fills an instance through SearchDataBuilder, whose build copies each value across with those
 * setters. newBuilder goes the other way: it seeds a builder from an existing request, so a
 * follow-up request can change a few fields and keep the rest.
 */
package com.netease.newsreader.search.api.bean;

import android.text.TextUtils;

import com.netease.newsreader.common.base.event.IEventData;

public class SearchData implements IEventData {
    /**
     * Values for loadType. A plain instance and a built one both start at LOAD_TYPE_FULL, which is
     * 0.
     */
    public static final int LOAD_TYPE_FULL = 0;
    public static final int LOAD_TYPE_TAB = 1;
    public static final int LOAD_TYPE_MORE = 2;

    private String keyWords = "";
    /**
     * Source defaults to "输入" and click position to -1, and the builder uses the same defaults, so
     * a directly created instance and a built one start out alike.
     */
    private String source = "输入";
    private String sourceId;

    private int clkPosition = -1;
    private String suggestionType;
    private String suggestionTag;
    private String suggestionId = "";

    /**
     * The cursor starts at "0", and newBuilder(true) sets it back to "0".
     */
    private String cursorMask = "0";

    private int loadType;

    /**
     * Static and package-private, taking the target instance as an argument, so only code in this
     * package, mainly the builder, can write these fields.
     */
    static void setClickPosition(SearchData searchData, int clickPosition) {
        searchData.clkPosition = clickPosition;
    }

    static void setCursorMask(SearchData searchData, String cursorMask) {
        searchData.cursorMask = cursorMask;
    }

    static void setKeyWords(SearchData searchData, String keyWords) {
        searchData.keyWords = keyWords;
    }

    static void setLoadType(SearchData searchData, int type) {
        searchData.loadType = type;
    }

    static void setSource(SearchData searchData, String source) {
        searchData.source = source;
    }

    static void setSourceId(SearchData searchData, String sourceId) {
        searchData.sourceId = sourceId;
    }

    static void setSuggestionId(SearchData searchData, String suggestionId) {
        searchData.suggestionId = suggestionId;
    }

    static void setSuggestionTag(SearchData searchData, String suggestionTag) {
        searchData.suggestionTag = suggestionTag;
    }

    static void setSuggestionType(SearchData searchData, String suggestionType) {
        searchData.suggestionType = suggestionType;
    }

    /**
     * A request is valid only when it is non-null and its keyword has at least one non-whitespace
     * character. For example, "  " fails and " a " passes.
     */
    public static boolean valid(SearchData searchData) {
        return searchData != null && searchData.getKeyWords() != null && !TextUtils.isEmpty(searchData.getKeyWords().trim());
    }

    public int getClkPosition() {
        return clkPosition;
    }

    public String getCursorMask() {
        return cursorMask;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public int getLoadType() {
        return loadType;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public String getSuggestionTag() {
        return suggestionTag;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    /**
     * Copies every field into a new builder. With resetCursorMask true the cursor becomes "0";
     * with false a cursor of "20" stays "20". The load type is copied too, so a caller who wants
     * another type must call setLoadType afterwards.
     */
    public SearchDataBuilder newBuilder(boolean resetCursorMask) {
        return new SearchDataBuilder(keyWords)
                .setSource(source)
                .setSourceId(sourceId)
                .setClickPosition(clkPosition)
                .setSuggestionType(suggestionType)
                .setSuggestionTag(suggestionTag)
                .setSuggestionId(suggestionId)
                .setCursorMask(resetCursorMask ? "0" : cursorMask)
                .setLoadType(loadType);
    }

    /**
     * Mutable staging area whose setters return this for chaining. build copies the current
     * values, so one builder can produce several independent SearchData objects.
     */
    public static class SearchDataBuilder {
        private String keyWords;
        private String source = "输入";
        private String sourceId;

        private int clickPosition = -1;
        private String suggestionType;
        private String suggestionTag;
        private String suggestionId = "";

        private String cursorMask = "0";

        private int loadType = LOAD_TYPE_FULL;

        /**
         * The keyword is not checked here; call valid() on the result to reject a null or blank
         * keyword.
         */
        public SearchDataBuilder(String keyWords) {
            this.keyWords = keyWords;
        }

        public SearchData build() {
            SearchData searchData = new SearchData();
            SearchData.setKeyWords(searchData, this.keyWords);
            SearchData.setSource(searchData, this.source);
            SearchData.setSourceId(searchData, this.sourceId);
            SearchData.setClickPosition(searchData, this.clickPosition);
            SearchData.setSuggestionType(searchData, this.suggestionType);
            SearchData.setSuggestionTag(searchData, this.suggestionTag);
            SearchData.setSuggestionId(searchData, this.suggestionId);
            SearchData.setCursorMask(searchData, this.cursorMask);
            SearchData.setLoadType(searchData, this.loadType);
            return searchData;
        }

        public SearchDataBuilder setClickPosition(int clickPosition) {
            this.clickPosition = clickPosition;
            return this;
        }

        public SearchDataBuilder setCursorMask(String cursorMask) {
            this.cursorMask = cursorMask;
            return this;
        }

        public SearchDataBuilder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public SearchDataBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public SearchDataBuilder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public SearchDataBuilder setSuggestionId(String suggestionId) {
            this.suggestionId = suggestionId;
            return this;
        }

        public SearchDataBuilder setSuggestionTag(String suggestionTag) {
            this.suggestionTag = suggestionTag;
            return this;
        }

        public SearchDataBuilder setSuggestionType(String suggestionType) {
            this.suggestionType = suggestionType;
            return this;
        }
    }
}
