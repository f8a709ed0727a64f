package com.netease.nimlib.biz;

import android.database.Cursor;
import android.net.Uri;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.log.config.LogConfig;
import com.netease.nimlib.log.core.impl.Logger2;

public class CrossProcessSpHelper {
    public static long queryLongValue(String type, String key, long defvalue) {
        // Without an initialized context there is no package name or resolver, so the default is
        // returned at once. The log call is wrapped so that a failure inside it still reaches the
        // return.
        if (!SdkContext.isInitialized()) {
            try {
                Logger2.d("SyncCrossProcessSPHelper", "failed to queryLongValue");
            } catch (Throwable e) {
                if (LogConfig.isDebugEnabled()) {
                    Logger2.e("SyncCrossProcessSPHelper", "failed to queryLongValue", e);
                }
            }
            return defvalue;
        }
        try {
            String authority = SdkContext.getContext().getPackageName() + ".ipc.provider.preference";
            Uri uri = Uri.parse("content://" + authority +"/long/" + type + "/" + key);
            Cursor cursor = SdkContext.getContext().getContentResolver().query(uri, null, null, null, null);

            // Only column 0 of the first row is read, and the cursor is closed on both the hit
            // path and the empty path.
            if (cursor != null && cursor.moveToFirst()) {
                long result = cursor.getLong(0);
                cursor.close();
                return result;
            }
            Logger2.d("SyncCrossProcessSPHelper", "queryLongValue name:" + type + " key:" + key + " value:empty");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            Logger2.e("SyncCrossProcessSPHelper", "queryLongValue key " + key, e);
        }
        return defvalue;
    }

    public static boolean queryBooleanValue(String type, String key, boolean defvalue) {
        // Same early fallback as queryLongValue when the SDK context is not yet initialized.
        if (!SdkContext.isInitialized()) {
            try {
                Logger2.d("SyncCrossProcessSPHelper", "failed to queryBooleanValue");
            } catch (Throwable e) {
                if (LogConfig.isDebugEnabled()) {
                    Logger2.e("SyncCrossProcessSPHelper", "failed to queryBooleanValue", e);
                }
            }
            return defvalue;
        }

        try {
            String authority = SdkContext.getContext().getPackageName() + ".ipc.provider.preference";
            Uri uri = Uri.parse("content://" + authority +"/boolean/" + type + "/" + key);
            Cursor cursor = SdkContext.getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Booleans are held as integers: 1 is true, and any other value, such as 0 or 2,
                // is false.
                boolean result = cursor.getInt(0) == 1;
                cursor.close();
                return result;
            }
            Logger2.d("SyncCrossProcessSPHelper", "queryBooleanValue name:" + type + " key:" + key + " value:empty");
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e) {
            Logger2.e("SyncCrossProcessSPHelper", "queryBooleanValue key " + key, e);
        }
        return defvalue;
    }
}
