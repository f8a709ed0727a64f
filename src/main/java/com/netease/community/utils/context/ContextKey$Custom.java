package com.netease.community.utils.context;

import com.netease.cm.core.utils.DataUtils;

/**
 * Other-info keys. Constants without a label, such as city or pushId, print their constant name.
 */
public enum ContextKey$Custom {

    title("其他"),
    channelType,
    pushId,
    gPushId("个推PushId"),
    skyNetPushId("自建通道PushId"),
    city,
    ifSwitch("要闻推送开关"),
    sysSwitch("系统推送开关"),
    docVersionHistory("正文模板更新历史"),
    privacyMode("隐私模式"),
    ;

    private String chinese;

    ContextKey$Custom() {
    }

    @Override
    public String toString() {
        return DataUtils.valid(chinese) ? chinese : super.toString();
    }

    ContextKey$Custom(String chinese) {
        this.chinese = chinese;
    }

}
