/*
 * Gives a news item's user id, or an empty string when DataUtils.valid rejects the item or its
 * user.
 */
package com.netease.community.utils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

/**
 * 用户工具类
 *
 */

public class UserIdUtils {

    public static String getUserId5(NewsItemBean itemBean){
        return DataUtils.valid(itemBean) && DataUtils.valid(itemBean.getUser())?itemBean.getUser().getUserId():"";
    }
}
