/*
 * Static helpers that build the Failure variants for wrapped throwables, HTTP errors, player
 * errors and cancellations, so callers need not repeat each subclass's setup.
 */
package com.netease.cm.core.failure;

import okhttp3.ResponseBody;

/**
 * 创建相关Failure的工厂
 */

public class FailureFactory {

  /**
   * Private constructor, so only the static methods are used.
   */
  private FailureFactory() {
  }

  /**
   * 装饰Failure，比如装饰OkHttp的 Throwable
   */
  public static Failure createDecorFailure(Throwable throwable) {
    return new Failure(throwable);
  }

  /**
   * 创建HTTP的失败
   */
  public static HttpFailure createHttpFailure(int code, ResponseBody body) {
    return new HttpFailure(code, body);
  }

  /**
   * 创建播放器的失败
   * @param type 错误类型
   * @param msg 错误信息
   */
  public static PlayerFailure createPlayerFailure(int type, String msg) {
    PlayerFailure failure = new PlayerFailure(msg);
    failure.setType(type);
    return failure;
  }

  /**
   * 取消Failure
   */
  public static Failure createCancelledFailure() {
    // Every cancelled failure gets the same fixed message and has causedByCancel called before it
    // is returned.
    Failure failure = new Failure("This action has been cancelled");
    failure.causedByCancel();
    return failure;
  }
}
