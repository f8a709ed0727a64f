/*
 * Holds the keys of the context log as nested enums, one per section, and no other code. Each enum
 * starts with title, which carries the section's label, followed by that section's entries. Every
 * enum has the same shape: an optional chinese label set by a one-argument constructor, and a
 * toString that prints the label or else the constant name. A log writer would print a section
 * through toString, so a constant's printed text is its label when it has one and its bare name
 * otherwise.
 */
package com.netease.community.utils.context;

import com.netease.cm.core.utils.DataUtils;

/**
 * Keys of the context log, one enum per section; each section's title is its header.
 */
public final class ContextKey {

    /**
     * The private constructor means the class is never instantiated; it only groups the enums.
     */
    private ContextKey() {
    }

    /**
     * Constants without a label, such as version or packageName, print as their own names, so
     * renaming such a constant changes the text in the log.
     */
    public enum App {

        title("应用信息"),
        version,
        versionCode,
        channelId,
        preInstallChannelId("预装渠道号"),
        isAvatar("阿凡达包"),
        buildType("构建类型"),
        buildBranch("构建分支"),
        buildTime("构建时间"),
        packageName,
        versionHistory("App更新历史"),
        isForeground("是否在前台"),
        firstStartTime("首次打开时间"),
        ;

        /**
         * Stays null for constants built with the no-argument constructor and is set only in the
         * constructor below.
         */
        private String chinese;

        App() {
        }

        @Override
        public String toString() {
            // When DataUtils.valid rejects the label, this falls back to Enum.toString, which is
            // name(); for example, channelId prints "channelId" while buildType prints its label.
            return DataUtils.valid(chinese) ? chinese : super.toString();
        }

        /**
         * Used by every constant that gives a label in parentheses.
         */
        App(String chinese) {
            this.chinese = chinese;
        }
    }

    /**
     * Unlabelled entries here are language, country, netType and isRooted.
     */
    public enum System {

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

        System() {
        }

        @Override
        public String toString() {
            return DataUtils.valid(chinese) ? chinese : super.toString();
        }

        System(String chinese) {
            this.chinese = chinese;
        }
    }

    /**
     * The blank lines only group the entries; enum order is declaration order, blank lines
     * included.
     */
    public enum Device {

        title("设备信息"),

        deviceId,
        virtualId,
        mac,
        imei,
        imsi,
        simSerialNumber("SIM卡序列号"),
        operatorCode("运营商编号"),
        operatorName("运营商名称"),

        isEmulator("模拟器"),
        oaid("OAID"),
        devMode("开发者选项"),
        alwaysFinishActivity("不保留活动"),
        ;

        private String chinese;

        Device() {
        }

        @Override
        public String toString() {
            return DataUtils.valid(chinese) ? chinese : super.toString();
        }

        Device(String chinese) {
            this.chinese = chinese;
        }
    }

    /**
     * The last constant, screenBrightness, has no trailing comma before the semicolon, and Java
     * accepts either form.
     */
    public enum Screen {

        title("屏幕信息"),
        screenHeight,
        screenWidth,
        screenDensity,
        statusBarHeight("状态栏高度"),
        miuiNotch("小米刘海屏"),
        landscape("横屏"),
        densityDpi,
        isTablet("平板"),
        isAutoRotationOn("屏幕自动旋转"),
        navigationBarHeight("导航栏高度"),
        screenBrightness("屏幕亮度")
        ;

        private String chinese;

        Screen() {
        }

        @Override
        public String toString() {
            return DataUtils.valid(chinese) ? chinese : super.toString();
        }

        Screen(String chinese) {
            this.chinese = chinese;
        }
    }

    /**
     * The smallest section, with only title and buildId.
     */
    public enum Patch {

        title("Patch信息"),
        buildId,
        ;
        private String chinese;

        Patch() {
        }

        @Override
        public String toString() {
            return DataUtils.valid(chinese) ? chinese : super.toString();
        }

        Patch(String chinese) {
            this.chinese = chinese;
        }
    }

    /**
     * Only type prints as its bare name here.
     */
    public enum Cpu {

        title("CPU信息"),
        type,
        count("核心数"),
        maxFreq("最大频率"),
        ;

        private String chinese;

        Cpu() {
        }

        @Override
        public String toString() {
            return DataUtils.valid(chinese) ? chinese : super.toString();
        }

        Cpu(String chinese) {
            this.chinese = chinese;
        }

    }

    /**
     * Holds the entries that fit no other section; channelType, pushId and city print as their
     * names.
     */
    public enum Custom {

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

        Custom() {
        }

        @Override
        public String toString() {
            return DataUtils.valid(chinese) ? chinese : super.toString();
        }

        Custom(String chinese) {
            this.chinese = chinese;
        }

    }
}
