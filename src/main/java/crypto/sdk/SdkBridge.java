/*
 * Contract for an SDK: it reports name, version, update time and debug mode, adds its settings to
 * an OkHttp builder, starts with headers, releases, and resolves URLs.
 */
package crypto.sdk;

import android.content.Context;

import java.util.Map;

import okhttp3.OkHttpClient;

public interface SdkBridge {

    /**
     * 获取SDK版本名称
     */
    String getName();

    /**
     * 获取SDK版本号
     */
    String getVersion();

    long getLastUpdateTime();

    /**
     * 是否调试模式
     */
    boolean isDebugMode();

    /**
     * 配置Http客户端
     */
    void configureClient(OkHttpClient.Builder builder);

    /**
     * 启动接口
     */
    void start(Context context, Map<String, Object> headers);

    /**
     * 退出接口
     */
    void release(Context context);

    String resolveUrl(Context context, String url);
}
