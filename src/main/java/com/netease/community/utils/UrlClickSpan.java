/*
 * A clickable text span tinted with the feedback link color that, when tapped, opens its stored
 * URL through AppRouter using its stored context.
 */
package com.netease.community.utils;

import android.content.Context;
import android.view.View;

import app.res.ColorRes2;
import textspan.ClickableColorSpan;

import com.netease.community.biz.AppRouter;

public class UrlClickSpan extends ClickableColorSpan {
    private Context context;
    private String url;

    public UrlClickSpan(Context context, String url) {
        super(ColorRes2.biz_feedback_link_color);

        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        AppRouter.openUrl(context, url);
    }
}
