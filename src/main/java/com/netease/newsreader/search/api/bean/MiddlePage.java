/*
 * Row beans of the search middle page: every row reports one of five TYPE_ constants and its count
 * in a single line. History search rows hold a capsule word list and the child info the group list
 * sets on them; the two headers take no data; try-ask and AI-help items wrap one HotWordItem or
 * AiFeatureItem passed to their constructor.
 */
package com.netease.newsreader.search.api.bean;

import com.netease.newsreader.common.base.list.group.IChildBean;
import com.netease.newsreader.common.base.list.group.IGroupBean;
import java.util.List;

/**
 * The rows of the search middle page, joined here from their former one-class files.
 */
public class MiddlePage {

    public interface BaseMiddlePageBean extends IGroupBean {
        int TYPE_HISTORY_SEARCH = 1;
        int TYPE_TRY_ASK_HEADER = 2;
        int TYPE_TRY_ASK_ITEM = 3;
        int TYPE_AI_HELP_HEADER = 4;
        int TYPE_AI_HELP_ITEM = 5;

        /**
         * Headers and history search rows return 1; try-ask and AI-help items return 2.
         */
        int getCountInSingleLine();

        int getType();
    }

    /**
     * capsuleList and childInfo stay null until their setters run.
     */
    public static abstract class BaseSearchBean implements BaseMiddlePageBean, IChildBean {
        private List<HotWordBean.BaseSearchWordBean> capsuleList;
        private IChildBean.ChildInfo childInfo;

        public List<HotWordBean.BaseSearchWordBean> getCapsuleList() {
            return capsuleList;
        }

        @Override
        public IChildBean.ChildInfo getChildInfo() {
            return childInfo;
        }

        /**
         * Subclasses inherit 1 unless they override it.
         */
        @Override
        public int getCountInSingleLine() {
            return 1;
        }

        public void setCapsuleList(List<HotWordBean.BaseSearchWordBean> list) {
            capsuleList = list;
        }

        @Override
        public void setChildInfo(IChildBean.ChildInfo childBean) {
            childInfo = childBean;
        }
    }

    public static class HistorySearchBean extends BaseSearchBean {
        @Override
        public int getType() {
            return TYPE_HISTORY_SEARCH;
        }
    }

    public static class TryAskHeaderBean implements BaseMiddlePageBean {
        @Override
        public int getCountInSingleLine() {
            return 1;
        }

        @Override
        public int getType() {
            return TYPE_TRY_ASK_HEADER;
        }
    }

    public static class TryAskItemBean implements BaseMiddlePageBean {
        private HotWordItem item;

        /**
         * Stores the item as given, null included.
         */
        public TryAskItemBean(HotWordItem hotWordItem) {
            item = hotWordItem;
        }

        @Override
        public int getCountInSingleLine() {
            return 2;
        }

        public HotWordItem getItem() {
            return item;
        }

        @Override
        public int getType() {
            return TYPE_TRY_ASK_ITEM;
        }
    }

    public static class AiHelpHeaderBean implements BaseMiddlePageBean {

        @Override
        public int getCountInSingleLine() {
            return 1;
        }

        @Override
        public int getType() {
            return TYPE_AI_HELP_HEADER;
        }
    }

    public static class AiHelpItemBean implements BaseMiddlePageBean {
        private AiFeatureItem item;

        /**
         * Stores the item as given, null included.
         */
        public AiHelpItemBean(AiFeatureItem aiFeatureItem) {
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
}
