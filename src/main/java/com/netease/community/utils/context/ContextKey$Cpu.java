package com.netease.community.utils.context;

import com.netease.cm.core.utils.DataUtils;

public enum ContextKey$Cpu {

    title("CPU信息"),
    type,
    count("核心数"),
    maxFreq("最大频率"),
    ;

    private String chinese;

    ContextKey$Cpu() {
    }

    /**
     * Unlabelled constants print their name, so type shows as "type".
     */
    @Override
    public String toString() {
        return DataUtils.valid(chinese) ? chinese : super.toString();
    }

    ContextKey$Cpu(String chinese) {
        this.chinese = chinese;
    }

}
