package app.utils;

import android.text.TextUtils;

public class StringPrefixUtil {
    /**
     * 判断字符串是否以指定前缀开头
     * @param str 字符串
     * @param prefix 前缀
     * @return 是否匹配前缀
      */
    public static boolean startsWithPrefix(String str, String prefix) {
        // A null or empty str always gives false, even when prefix is empty.
        return !TextUtils.isEmpty(str) && str.startsWith(prefix);
    }
}
