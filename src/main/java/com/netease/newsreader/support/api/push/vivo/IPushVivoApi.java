/*
 * Declares the push steps: initialize, check support, turn push on with an action listener, and
 * read the registration id.
 */
package com.netease.newsreader.support.api.push.vivo;

import android.content.Context;

import com.vivo.push.IPushActionListener;

import toggle.IApi;

public interface IPushVivoApi extends IApi {

    void initialize(Context context);

    boolean isSupport(Context context);

    void turnOnPush(Context context, IPushActionListener iPushActionListener);

    String getRegId(Context context);
}
