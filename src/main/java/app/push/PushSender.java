/*
 * Callback that init stores and getCallback hands out. Each method takes an NRPushCategory, so one
 * implementation can answer support and enabled checks and can bind or unbind aliases and tags for
 * every channel, using the given client id.
 */
package app.push;

import android.content.Context;

import com.netease.newsreader.support.push.NRPushCategory;

public interface PushSender {

    /**
     * 是否支持 指定类型的push
     */
    boolean isSupported(NRPushCategory nrPushCategory);

    /**
     * 是否可用
     */
    boolean isEnabled(NRPushCategory category);

    /**
     * 绑定
     */
    void bindAlias(NRPushCategory category, Context context, String clientId);

    /**
     * 删除
     */
    void unbindAlias(NRPushCategory category, Context context, String clientId);

    /**
     * 设置 tag
     */
    void setTag(NRPushCategory category, Context context, String clientId);

    /**
     * 删除tag
     */
    void deleteTag(NRPushCategory category, Context context, String clientId);

}
