/*
 * Reads one string parameter from the cross-process preference provider, using the fixed PARAMS
 * group in the URI path. It returns the default when the SDK is not initialized, when the cursor
 * is null or empty, or when the query throws an Exception.
 */
package com.netease.nimlib.biz;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.log.config.LogConfig;
import com.netease.nimlib.log.core.impl.Logger2;

public class CrossProcessStringHelper {

    public static String queryStringValue(String key, String defvalue) {
        if (!SdkContext.isInitialized()) {
            try {
                Logger2.d("SyncCPDataHelper", "not init,failed to queryStringValue");
            } catch (Throwable e) {
                if (LogConfig.isDebugEnabled()) {
                    // If the SDK logger throws, this falls back to the platform log, and only when
                    // debug logging is on.
                    Log.e("SyncCPDataHelper", "not init,failed to queryStringValue");
                }
            }
            return defvalue;
        }
        try {
            String authority = SdkContext.getContext().getPackageName() + ".ipc.provider.preference";
            Uri uri = Uri.parse("content://" + authority +"/string/PARAMS/" + key);
            Cursor cursor = SdkContext.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                Logger2.d("SyncCPDataHelper", "queryStringValue when cursor == null");
            }
            if (cursor != null && cursor.moveToFirst()) {
                // A null held in column 0 comes back as null; it is not replaced by the default.
                String result = cursor.getString(0);
                cursor.close();
                return result;
            }
            Logger2.d("SyncCPDataHelper", "queryStringValue key:" + key + " value:empty");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger2.e("SyncCPDataHelper", "queryStringValue key " + key, e);
        }
        return defvalue;
    }
}
