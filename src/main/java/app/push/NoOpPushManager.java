/*
 * PushManager2 that does nothing. Lifecycle, init and setter calls are ignored, and every query
 * returns a fixed value: null for init args, push id and callback, an empty string for message
 * content, and false for the support checks.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;

import java.util.List;

public class NoOpPushManager implements PushManager2 {

    @Override
    public void startPush(Context context) {

    }

    @Override
    public void resumePush(Context context) {

    }

    @Override
    public void stopPush(Context context) {

    }

    @Override
    public NRPushInitArgs getInitArgs(NRPushCategory category) {
        return null;
    }

    @Override
    public void setCallback(PushSender callback) {

    }

    @Override
    public String getMessageContent(Intent data) {
        // An empty string, never null, is returned, matching PushManagerImpl when no content can
        // be read.
        return "";
    }

    @Override
    public PushSender getCallback() {
        // Stays null even after setCallback, because nothing is stored.
        return null;
    }

    @Override
    public void init(Context context, List<NRPushInitArgs> initArgsList, PushSender callback, NRPushCategory... types) {

    }

    @Override
    public void setFallbackInit(Runnable fallbackInit) {

    }

    @Override
    public boolean isVivoSupported(Context context) {
        return false;
    }

    @Override
    public boolean isOppoSupported(Context context) {
        return false;
    }

    @Override
    public String getPushId(Context context, NRPushCategory category) {
        return null;
    }

    @Override
    public boolean shouldUseMIUIPush(Context context) {
        return false;
    }
}
