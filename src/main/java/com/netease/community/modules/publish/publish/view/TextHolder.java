/*
 * Exposes one CharSequence field through a read-only getter.
 */
package com.netease.community.modules.publish.publish.view;

public class TextHolder {
    private CharSequence text;

    public CharSequence getText() {
        return text;
    }
}
