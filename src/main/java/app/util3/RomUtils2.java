/*
 * Reads Android system properties by running the getprop command, using the first line of its
 * output. Each non-empty answer is kept in a concurrent map for the rest of the process.
 */
package app.util3;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rom相关
 */
public class RomUtils2 {

  private static Map<String, String> propCache = new ConcurrentHashMap<>();

  /**
   * 获取属性域的值
   * @param propName 属性的key
   */
  public static String getProp(String propName) {
    String h = propCache.get(propName);
    // A cached value is returned without starting a process.
    if (!TextUtils.isEmpty(h)) {
      return h;
    }
    BufferedReader in = null;
    Process pre = null;
    try {
      pre = Runtime.getRuntime().exec("getprop " + propName);
      in = new BufferedReader(new InputStreamReader(pre.getInputStream()),
          1024);
      String result = in.readLine();
      in.close();
      if (!TextUtils.isEmpty(result)) {
        // Empty or null results are never cached, so a missing property starts a new process on
        // every call.
        propCache.put(propName, result);
      }
      return result;
    } catch (Exception e) {
      NTLog.e("Rom", "Unable to read prop " + propName + e);
      // Any failure to start or read the command yields null.
      return null;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (pre != null) {
        // destroy ends the child process whether the read succeeded or failed.
        pre.destroy();
      }
    }
  }
}
