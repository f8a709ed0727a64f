/*
 * Extends MessageSubTabBean with a hint string and an autoGone flag, both fixed at construction.
 * getHint supplies the hint through HintProvider.
 */
package com.netease.community.biz.message.bean;

import ui.item.HintProvider;

public class MessageSubTabDividerBean extends MessageSubTabBean implements HintProvider {

    private String hint;
    private boolean autoGone;

    public MessageSubTabDividerBean(String hint, boolean autoGone) {
        this.hint = hint;
        this.autoGone = autoGone;
    }

    public boolean autoGone() {
        return autoGone;
    }

    @Override
    public String getHint() {
        return hint;
    }
}
