/*
 * Carries the parameters for opening a motif page: document, group and motif ids, a sticky flag, a
 * tab type and two target indexes. The nested builder collects five of these and copies them into
 * a new bean. The two target indexes are not part of the builder and can only be set through their
 * setters afterwards.
 */
package com.netease.community.biz.reader.motif.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class GoMotifBean implements IPatchBean, IGsonBean {
    private String mDocId;
    private String mGroupId;
    private String mMotifId;
    private boolean mSticky;
    private String mTabType;
    /**
     * Neither index is set by GoMotifBuilder, so a built bean holds 0 here until setTargetIndex or
     * setTargetTabIndex is called.
     */
    private int targetIndex;
    private int targetTabIndex;

    public String getDocId() {
        return mDocId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getMotifId() {
        return mMotifId;
    }

    public String getTabType() {
        return mTabType;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public int getTargetTabIndex() {
        return targetTabIndex;
    }

    public boolean isSticky() {
        return mSticky;
    }

    public void setDocId(String docId) {
        mDocId = docId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setMotifId(String motifId) {
        mMotifId = motifId;
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
    }

    public void setTabType(String tabType) {
        mTabType = tabType;
    }

    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    public void setTargetTabIndex(int targetTabIndex) {
        this.targetTabIndex = targetTabIndex;
    }

    /**
     * Each build call creates a fresh bean from the builder's current values. A later with* call
     * therefore changes only beans built after it, and one builder can produce several independent
     * beans.
     */
    public static class GoMotifBuilder {
        private String motifId;
        private String tabType;
        private String groupId;
        private String docId;
        /**
         * Stays false unless withSticky is called.
         */
        private boolean sticky;

        public GoMotifBean build() {
            GoMotifBean bean = new GoMotifBean();
            bean.setMotifId(motifId);
            bean.setTabType(tabType);
            bean.setGroupId(groupId);
            bean.setDocId(docId);
            bean.setSticky(sticky);
            return bean;
        }

        public GoMotifBuilder withDocId(String docId) {
            this.docId = docId;
            return this;
        }

        public GoMotifBuilder withGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public GoMotifBuilder withMotifId(String motifId) {
            this.motifId = motifId;
            return this;
        }

        public GoMotifBuilder withSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public GoMotifBuilder withTabType(String tabType) {
            this.tabType = tabType;
            return this;
        }
    }
}
