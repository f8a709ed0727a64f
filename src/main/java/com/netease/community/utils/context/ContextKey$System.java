package com.netease.community.utils.context;

import com.netease.cm.core.utils.DataUtils;

/**
 * System section keys. Unlabelled constants such as language, country or isRooted print their
 * constant name through toString.
 */
public enum ContextKey$System {

    title("ROM/系统信息"),
    manufacturer("厂商"),
    brand("品牌"),
    model("型号"),
    osVersionNum("API"),
    osVersionCode("版本号"),
    language,
    country,
    netType,
    sdAvailableSize("SD卡剩余空间"),
    romAvailableSize("手机存储剩余空间"),
    totalMemory("内存总大小"),
    availMemory("可用内存大小"),
    isHarmonyOs("是否鸿蒙OS"),
    isRooted,
    ;

    private String chinese;

    ContextKey$System() {
    }

    @Override
    public String toString() {
        return DataUtils.valid(chinese) ? chinese : super.toString();
    }

    ContextKey$System(String chinese) {
        this.chinese = chinese;
    }
}
