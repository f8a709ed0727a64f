/*
 * Cleans up an OAID: values listed in INVALID_OAIDS become an empty string, and anything else,
 * including null or empty input, is returned unchanged.
 */
package oaid;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

class OaidUtils {
     static  final String[] INVALID_OAIDS = {
            "00000000-0000-0000-0000-000000000000",
            "00000000000000000000000000000000"
    };

    public static String normalizeOaid(String oaid){
        if(TextUtils.isEmpty(oaid) ){
            return oaid;
        }

        if(Arrays.asList(INVALID_OAIDS).contains(oaid)){
            Log.i("OAID_SERVICE", "oaid="+oaid+" 不合法， 用户禁用了广告追踪");
            return "";
        }

        return oaid;
    }
}
