/*
 * Lifecycle contract for an authorization flow typed by its AuthConfig, driven from an Activity
 * and its results.
 */
package com.netease.urs;

import android.app.Activity;
import android.content.Intent;

import com.netease.urs.modules.login.auth.AuthConfig;

public interface AuthHandler<T extends AuthConfig> {

  void start();

  void stop();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void authorize(Activity activity, String... permissions);

}
