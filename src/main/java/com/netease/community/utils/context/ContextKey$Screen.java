package com.netease.community.utils.context;

import com.netease.cm.core.utils.DataUtils;

/**
 * Screen section keys. toString shows the Chinese label if set, else the name, e.g. "densityDpi".
 */
public enum ContextKey$Screen {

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

    ContextKey$Screen() {
    }

    @Override
    public String toString() {
        return DataUtils.valid(chinese) ? chinese : super.toString();
    }

    ContextKey$Screen(String chinese) {
        this.chinese = chinese;
    }
}
