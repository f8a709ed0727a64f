/*
 * Contract for managing push channels. init is given per-category init args, a PushSender callback
 * and the categories to enable; startPush, resumePush and stopPush then drive every enabled
 * channel. The other methods query per-category init args, push ids, message content and device
 * support. getInitArgs and getPushId take a category so that one manager can serve several
 * channels at once.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.MainThread;

import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;

import java.util.List;

public interface PushManager2 {

    /**
     * 开启推送
     */
    void startPush(Context context);

    /**
     * 继续推送
     */
    void resumePush(Context context);

    /**
     * 停止推送
     */
    void stopPush(Context context);

    /**
     * 获取对应类型的初始化参数
     */
    NRPushInitArgs getInitArgs(NRPushCategory category);

    void setCallback(PushSender callback);

    String getMessageContent(Intent data);

    /**
     * The javadoc on setFallbackInit allows this call to trigger a fallback initialisation before
     * it returns.
     */
    PushSender getCallback();

    /**
     * 初始化推送，允许选择多种推送
     */
    void init(Context context,
              List<NRPushInitArgs> initArgsList,
              PushSender callback,
              NRPushCategory... types);

    /**
     * 设置兜底初始化方法，尚未初始化时在 getCallback 中执行。
     */
    @MainThread
    void setFallbackInit(Runnable fallbackInit);

    /**
     * Device-support checks; callers can use them to choose which categories to pass to init.
     */
    boolean isVivoSupported(Context context);

    boolean isOppoSupported(Context context);

    String getPushId(Context context, NRPushCategory category);

    boolean shouldUseMIUIPush(Context context);

}
