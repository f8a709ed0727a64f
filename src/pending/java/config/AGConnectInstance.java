/*
 * Abstract entry point whose static create, getDefault and initialize forward to a_2. Subclasses
 * supply the context and options.
 */
package config;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.core.a.a_2;

public abstract class AGConnectInstance {

  public static AGConnectInstance create(ConnectOptions options) {
    return a_2.h(options);
  }

  public static AGConnectInstance getDefault() {
    return a_2.f();
  }
 
  /**
   * Synchronized on the class, so concurrent initialize calls run one at a time. Each call is
   * logged before it is forwarded.
   */
  public static synchronized void initialize(Context context) {
    Log.i("AGConnectInstance", "AGConnectInstance#initialize");
    a_2.j(context);
  }

  public abstract Context getContext();

  public abstract ConnectOptions getOptions();
}
