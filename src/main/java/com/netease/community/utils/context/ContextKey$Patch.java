package com.netease.community.utils.context;

import com.netease.cm.core.utils.DataUtils;

public enum ContextKey$Patch {

    title("Patch信息"),
    buildId,
    ;
    private String chinese;

    ContextKey$Patch() {
    }

    /**
     * buildId has no label, so it prints as "buildId".
     */
    @Override
    public String toString() {
        return DataUtils.valid(chinese) ? chinese : super.toString();
    }

    ContextKey$Patch(String chinese) {
        this.chinese = chinese;
    }
}
