/*
 * Foreground-color span whose color is resolved once, at construction, from a color resource
 * through the application context.
 */
package com.netease.community.modules.publishnew.topic;

import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;

import com.netease.cm.core.Core;

public class TopicColorSpan extends ForegroundColorSpan {

    public TopicColorSpan(@ColorRes int colorRes) {
        super(Core.context().getColor(colorRes));
    }
}
