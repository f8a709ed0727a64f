/*
 * Declares a server config item whose value is a YDLobsterBean and filters that value by validity.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.community.biz.setting.bean.YDLobsterBean;
import com.netease.newsreader.activity.compiler.api.nio.SerializerByNIO;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;

@SerializerByNIO
public class YDLobsterBanCfgItem extends BaseCfgItem<YDLobsterBean> {


    /**
     * Returns the value bean only when it exists and isValid() is true; otherwise null.
     */
    public YDLobsterBean getValidValueBean() {
        YDLobsterBean bean = getValueBean();
        if (bean != null && bean.isValid()) {
            return bean;
        }
        return null;
    }

    @Override
    public Class<YDLobsterBean> getValueType() {
        return YDLobsterBean.class;
    }
}
