/*
 * Formats a value with String.valueOf and puts twelve spaces after each newline, so every line
 * after the first is indented; strings DataUtils.valid rejects are returned as they are.
 */
package app.log;

import com.netease.cm.core.utils.DataUtils;

public class IndentUtils {
    public static String formatObject(Object o){
        String str = String.valueOf(o);
        return indentLines(str);
    }

    public static String indentLines(String str) {
        if(!DataUtils.valid(str)){
            return str;
        }
        String s = "            ";
        return str.replace("\n",  "\n" + s);
    }
}
