/*
 * Contract for a target that is set up from its Builder, then shown, hidden, enabled or re-themed.
 */
package com.netease.newsreader.common.xray;

public interface XRayTarget {
    interface Builder {
        XRayTarget build();
    }

    void setup(Builder builder);

    boolean show();

    boolean hide();

    boolean setEnabled(boolean enable);

    boolean isActive();

    void refreshTheme();
}
