/*
 * Returns the channel id from the asset properties, or a fixed fallback id when the key is absent
 * or empty.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

public class ChannelUtils {

    public static String getChannelId(Context context) {
        String channelId = getConfigValue(context, "channel_id");
        if (TextUtils.isEmpty(channelId)) {
            channelId = "netease";
        }
        return channelId;
    }

    private static String getConfigValue(Context context, String key) {
        return AssetPropertiesReader.getProperty(context, key);
    }

}
