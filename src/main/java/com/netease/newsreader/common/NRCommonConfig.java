/*
 * Holds the settings the common module starts with: a Context, a debug flag mirroring the app's
 * build config, and a callback for saving network records. Values are gathered on the nested
 * Builder and copied once by the private constructor, which reads them through the builder's
 * package-private static accessors. The built config has no setters, so its values are fixed after
 * build().
 */
package com.netease.newsreader.common;

import android.content.Context;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import animation.ResultCallback;

/**
 * 类描述：common依赖的初始化配置类
 */

public class NRCommonConfig implements IPatchBean {
  private Context context;

  /**
   * 绑定app里面的BuildConfig.DEBUG数值
   */
  private boolean appBuildConfigDebug=false;
  /**
   * Returns the Context given to the Builder, or Core.context() when that was null, so callers
   * still receive a context from a config built without one.
   */
  public Context getContext() {
    if (this.context == null){
      return Core.context();
    }
    return context;
  }

  /**
   * 存储net record数据方法
   */
  public ResultCallback<SentryNetRecord> getSentrySaveCallback() {
    return sentrySaveCallback;
  }

  private ResultCallback<SentryNetRecord> sentrySaveCallback;
  public boolean isAppBuildConfigDebug(){
    return appBuildConfigDebug;
  }

  /**
   * Copies each builder field once, so changes made to the Builder after build() do not reach this
   * instance.
   */
  private NRCommonConfig(Builder builder){
    context=NRCommonConfig.Builder.getContext(builder);
    appBuildConfigDebug=NRCommonConfig.Builder.isAppBuildConfigDebug(builder);
    sentrySaveCallback=NRCommonConfig.Builder.getSentrySaveCallback(builder);
  }

  public static class Builder implements IPatchBean {
    private boolean isDebug;
    private Context context;
    private ResultCallback<SentryNetRecord> sentrySaveCallback;

    public Builder(Context context){
      this.context=context;
    }

    /**
     * These package-private static readers are how the outer constructor reaches the builder's
     * private fields.
     */
    static ResultCallback<SentryNetRecord> getSentrySaveCallback(Builder builder){
      return builder.sentrySaveCallback;
    }

    static boolean isAppBuildConfigDebug(Builder builder){
      return builder.isDebug;
    }

    static Context getContext(Builder builder){
      return builder.context;
    }

    /**
     * Returns the same builder so calls can be chained before build().
     */
    public Builder appBuildConfigDebug(boolean isDebug){
      this.isDebug=isDebug;
      return this;
    }

    // The callback is accepted but not stored.
    public Builder sentrySaveCallback(ResultCallback<SentryNetRecord> sentrySaveCallback){
      return this;
    }

    public NRCommonConfig build(){
      return new NRCommonConfig(this);
    }
  }

}
