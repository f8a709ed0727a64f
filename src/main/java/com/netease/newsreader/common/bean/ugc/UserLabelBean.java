/*
 * Holds one user label as a type number, a code and an info string, filled by Gson by field name.
 */
package com.netease.newsreader.common.bean.ugc;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class UserLabelBean implements IPatchBean, IGsonBean {

    private int tagType;

    private String tagInfo;

    private String tagCode;

    public String getTagCode() {
        return this.tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }


    public int getTagType() {
        return this.tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }


    public String getTagInfo() {
        return this.tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }


    /**
     * If this bean goes through Java serialization, this fixed value must stay the same so earlier
     * serialized copies can still be read back.
     */
    private static final long serialVersionUID = 5768992832810634174L;

}
