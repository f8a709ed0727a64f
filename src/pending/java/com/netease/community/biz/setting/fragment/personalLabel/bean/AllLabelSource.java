/*
 * Builds the display model for one label category. newInstance copies the category id and name,
 * then turns each label of the category into a PersonalLabel, marked selected when the selected
 * list holds an entry with the same category id and label id. When the selected list has exactly
 * three entries, every label in the category is made unselectable.
 */
package com.netease.community.biz.setting.fragment.personalLabel.bean;

import android.text.TextUtils;

import com.netease.community.biz.bean.PersonalLabelInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全量标签数据源
 */
public class AllLabelSource implements IPatchBean, IGsonBean {
    private PersonalLabelDataBean.AllPersonalLabelInfo allPersonalLabelInfo;
    private List<PersonalLabelDataBean.SelectPersonalLabelInfo> selectPersonalLabelInfoList;
    private String labelCategoryId;
    private String labelCategoryName;
    private List<PersonalLabel> labelList;

    public static AllLabelSource newInstance(PersonalLabelDataBean.AllPersonalLabelInfo allPersonalLabelInfo, List<PersonalLabelDataBean.SelectPersonalLabelInfo> selectPersonalLabelInfoList) {
        // A null category gives null, so callers must check the result.
        if (allPersonalLabelInfo == null) {
            return null;
        }
        AllLabelSource source = new AllLabelSource();
        source.allPersonalLabelInfo = allPersonalLabelInfo;
        source.selectPersonalLabelInfoList = selectPersonalLabelInfoList;
        source.labelCategoryId = allPersonalLabelInfo.getCategoryId();
        source.labelCategoryName = allPersonalLabelInfo.getCategoryName();
        List<PersonalLabelInfo.PersonalLabel> tempList = allPersonalLabelInfo.getLabelList();
        //当前type的标签列表
        List<PersonalLabel> labelList = new ArrayList<>();
        // The label list is iterated without a null check, so a category must carry a list, though
        // it may be empty.
        for (PersonalLabelInfo.PersonalLabel labelInfo : tempList) {
            //判断该标签是否已选中
            boolean selected = false;
            if (selectPersonalLabelInfoList != null && selectPersonalLabelInfoList.size() > 0) {
                for (PersonalLabelDataBean.SelectPersonalLabelInfo selectInfo : selectPersonalLabelInfoList) {
                    // TextUtils.equals counts two nulls as equal, so a selection without a
                    // category id matches a category that also has none.
                    if (TextUtils.equals(selectInfo.getCategoryId(), source.labelCategoryId)) {
                        if (TextUtils.equals(labelInfo.getId(), selectInfo.getLabelId())) {
                            selected = true;
                        }
                    }
                }
            }

            PersonalLabel personalLabel = new PersonalLabel(labelInfo.getName(), labelInfo.getId(), selected);
            //最长选择3个
            if (selectPersonalLabelInfoList != null && selectPersonalLabelInfoList.size() == 3) {
                personalLabel.setSelectable(false);
            }
            labelList.add(personalLabel);
        }
        source.labelList = labelList;
        return source;
    }

    public String getLabelCategoryName() {
        return labelCategoryName;
    }

    public List<PersonalLabel> getLabelList() {
        return labelList;
    }
}
