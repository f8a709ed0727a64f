/*
 * Adapts a Kotlin one-argument function to ClawWidgetSource.onFrameDownloaded. It stores the ad
 * id, item list, context, deliver info, shared counter and final callback. On invoke it casts its
 * argument to File, forwards everything to that method and returns its result. A non-File argument
 * fails the cast.
 */
package com.netease.community.modules.widget.claw;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

public final class ClawDeliverCallback implements Function1 {

    public final String adId;
    public final List items;
    public final Context context;
    public final ClawWidgetDeliverInfoBean deliverInfo;
    public final AtomicInteger counter;
    public final Function1 callback;

    public ClawDeliverCallback(String adId, List items, Context context, ClawWidgetDeliverInfoBean deliverInfo, AtomicInteger counter, Function1 callback) {
        this.adId = adId;
        this.items = items;
        this.context = context;
        this.deliverInfo = deliverInfo;
        this.counter = counter;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object file) {
        return ClawWidgetSource.onFrameDownloaded(adId, items, context, deliverInfo, counter, callback, (File) file);
    }
}
