/*
 * Carries the two lists of a hot-word response, hot words and AI features, and either may be null.
 * MiddlePageList turns both lists into rows. The nested BaseSearchWordBean is one search word
 * whose identity in sets and maps depends only on its searchWord text.
 */
package com.netease.newsreader.search.api.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class HotWordBean implements IPatchBean, IGsonBean {

    private List<HotWordItem> hotWords;
    private List<AiFeatureItem> aiFeatures;


    public List<AiFeatureItem> getAiFeatures() {
        return aiFeatures;
    }

    public List<HotWordItem> getHotWords() {
        return hotWords;
    }

    public void setAiFeatures(List<AiFeatureItem> aiFeatures) {
        this.aiFeatures = aiFeatures;
    }

    public void setHotWords(List<HotWordItem> hotWords) {
        this.hotWords = hotWords;
    }

    /**
     * 搜索词基类bean，历史搜索和胶囊（相关搜索）的基类，此类需要定义hashcode和equals保持唯一性
     */
    public static class BaseSearchWordBean implements IPatchBean, IGsonBean {
        //热词offset
        private int mOffset;
        //刷新组件标识
        private String refreshId;
        //页面占位词
        private String searchWord;
        //点击后跳转热词
        private String hotWord;

        /**
         * Only the word is set here; offset stays 0 and refresh id and hot word stay null until
         * their setters run.
         */
        public BaseSearchWordBean(String word) {
            this.searchWord = word;
        }

        @Override
        public boolean equals(Object obj) {
            // Two beans are equal when the other bean's word is non-empty and matches this one's.
            // Offset, refresh id and hot word are ignored, so "a" with offset 1 equals "a" with
            // offset 5.
            if (obj != null && obj instanceof BaseSearchWordBean) {
                BaseSearchWordBean bean = (BaseSearchWordBean) obj;
                if (!TextUtils.isEmpty(bean.getSearchWord())) {
                    return bean.getSearchWord().equals(searchWord);
                } else {
                    // When the other bean's word is null or empty, Object identity decides, so two
                    // distinct beans with empty words are never equal.
                    return super.equals(obj);
                }
            }
            return false;
        }

        public String getHotWord() {
            return hotWord;
        }

        public int getOffset() {
            return mOffset;
        }

        public String getRefreshId() {
            return refreshId;
        }

        public String getSearchWord() {
            return searchWord;
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: a non-empty word hashes by its text, and a null or empty
            // word hashes by identity.
            if (!TextUtils.isEmpty(searchWord)) {
                return searchWord.hashCode();
            } else {
                return super.hashCode();
            }
        }

        public void setHotWord(String hotWord) {
            this.hotWord = hotWord;
        }

        public void setOffset(int offset) {
            this.mOffset = offset;
        }

        public void setRefreshId(String refreshId) {
            this.refreshId = refreshId;
        }

        public void setSearchWord(String searchWord) {
            this.searchWord = searchWord;
        }
    }
}
