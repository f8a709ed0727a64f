/*
 * Holds a serializable classification tag that may carry sub-tags, and converts between that tree
 * and a "parent/child" text form. fromText builds a tag from such text. getTagId prefers the first
 * sub-tag's id over the tag's own. getTagShowName joins the parent name with one sub-tag name.
 */
package com.netease.community.modules.publish.biz.bean;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishTag implements Serializable, IGsonBean {

    private String classifyId;

    private String name;

    private List<PublishTag> subClassify;


    /**
     * Splits on "/" and uses at most two parts. "Food/Noodles" gives name "Food" with one sub-tag
     * named "Noodles", while "Food" or "Food/" gives just the name. Empty or null text returns a
     * tag whose fields are all null, and classifyId is never set here.
     */
    public static PublishTag fromText(String text) {
        PublishTag tag = new PublishTag();
        if (TextUtils.isEmpty(text)) {
            return tag;
        }
        String[] split = text.split("/");
        tag.setName(split[0]);
        if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
            List<PublishTag> subList = new ArrayList<>();
            PublishTag subTag = new PublishTag();
            subTag.setName(split[1]);
            subList.add(subTag);
            tag.setSubClassify(subList);
        }
        return tag;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getName() {
        return name;
    }

    public List<PublishTag> getSubClassify() {
        return subClassify;
    }

    /**
     * When at least one sub-tag exists, the first sub-tag's id wins; otherwise this tag's own id
     * is returned, which may be null.
     */
    public String getTagId() {
        if (DataUtils.getListSize(subClassify) > 0) {
            return subClassify.get(0).classifyId;
        }

        return classifyId;
    }

    /**
     * For parent "Food" with sub-tag "Noodles" at index 0 this returns "Food/Noodles". An index at
     * or past the sub-tag count returns only the parent name.
     */
    public String getTagShowName(int index) {
        if (DataUtils.getListSize(subClassify) > index) {
            return name + "/" + subClassify.get(index).name;
        } else {
            return name;
        }

    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubClassify(List<PublishTag> subClassify) {
        this.subClassify = subClassify;
    }
}
