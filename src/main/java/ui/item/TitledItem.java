/*
 * Describes a titled button: a string resource id for its title and Action0 values for its normal
 * and selected icon, all set once by the constructor and only read through getters.
 */
package ui.item;

import androidx.annotation.StringRes;

import functional.Action0;

/**
 * 带标题的按钮描述
 */
public class TitledItem {

    @StringRes
    private int titleRes;

    private Action0 normalIcon;

    private Action0 selectedIcon;

    public TitledItem(@StringRes int titleRes, Action0 normalIcon, Action0 selectedIcon) {
        this.titleRes = titleRes;
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;
    }

    public Action0 getNormalIcon() {
        return normalIcon;
    }

    public Action0 getSelectedIcon() {
        return selectedIcon;
    }

    public int getTitleRes() {
        return titleRes;
    }

}
