/*
 * Response bean whose payload, PersonalLabelBean, carries every label category in allList and the
 * user's current picks in selectedList. AllLabelSource.newInstance takes one AllPersonalLabelInfo
 * together with the whole selected list and matches them on category id and label id. The nested
 * types are plain holders with getters and setters and no defaults, so any list or string may be
 * null when absent from the data.
 */
package com.netease.community.biz.setting.fragment.personalLabel.bean;

import com.netease.community.biz.bean.PersonalLabelInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class PersonalLabelDataBean extends NGBaseDataBean<PersonalLabelDataBean.PersonalLabelBean> {
    public static class PersonalLabelBean implements IPatchBean, IGsonBean {
        private List<AllPersonalLabelInfo> allList;
        private List<SelectPersonalLabelInfo> selectedList;

        public List<AllPersonalLabelInfo> getAllList() {
            return allList;
        }

        public List<SelectPersonalLabelInfo> getSelectedList() {
            return selectedList;
        }

        public void setAllList(List<AllPersonalLabelInfo> allList) {
            this.allList = allList;
        }

        public void setSelectedList(List<SelectPersonalLabelInfo> selectedList) {
            this.selectedList = selectedList;
        }
    }

    /**
     * One category: its id is the key that selections are matched against, and its id and name are
     * copied into AllLabelSource.
     */
    public static class AllPersonalLabelInfo implements IPatchBean, IGsonBean {
        private String categoryId;
        private String categoryName;
        private List<PersonalLabelInfo.PersonalLabel> labelList;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<PersonalLabelInfo.PersonalLabel> getLabelList() {
            return labelList;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setLabelList(List<PersonalLabelInfo.PersonalLabel> labelList) {
            this.labelList = labelList;
        }
    }

    /**
     * One chosen label, identified by both its category id and its label id; AllLabelSource does
     * not read labelName.
     */
    public static class SelectPersonalLabelInfo implements IPatchBean, IGsonBean {
        /**
         * These fields are package-private, unlike the other beans' private fields, so code in
         * this package can set them directly.
         */
        String categoryId;
        String labelId;
        String labelName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setLabelId(String labelId) {
            this.labelId = labelId;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }
    }
}
