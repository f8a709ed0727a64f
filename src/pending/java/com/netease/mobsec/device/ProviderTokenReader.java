/*
 * Reads a token from a content provider, but only when a system property equals an expected value;
 * otherwise it returns null. Only the first row's named column is read, and an empty value or any
 * exception also yields null. The cursor is closed before returning when the query and column
 * lookup succeed.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class ProviderTokenReader {

    // Decodes an obfuscated string in place with the given key.
    public static String decode(char[] chars, String key) {
        // Same scheme as AppSignatureHelper.decode, but with the constants 105 and 151 in the byte
        // branch.
        int keyLength = key.length();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > '\u00ff') {
                chars[i] = (char) ((c ^ 0xff & key.charAt(i % keyLength)) & 0xffff);
            } else {
                int mixed = ((((c << 7 | c >> 1) & 0xff) + i & 0xff ^ i) & 0xff) + 105 & 0xff;
                int shifted = ((mixed << 7 & 0xff ^ mixed >> 1 & 0xff) & 0xff) - 151 & 0xff;
                chars[i] = (char) (((shifted << 5 & 0xff | shifted >> 3 & 0xff) & 0xff ^ key.charAt(i % keyLength)) & 0xff);
            }
        }
        return new String(chars);
    }

    public static String readProviderToken(Context context) {
        String propertyValue = DeviceIds.getSystemProperty(
                decode(new char[]{}, ""),
                decode(new char[]{}, ""));
        // Calling equals on the expected constant means a null property value simply fails the
        // check.
        if (!decode(new char[]{}, "").equals(propertyValue)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(decode(new char[]{}, ""));
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            // A null cursor or an empty result set goes to the else branch, which closes the
            // cursor if there is one.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent,
                // which the catch below turns into null.
                int idx = cursor.getColumnIndexOrThrow(decode(new char[]{}, ""));
                String token = cursor.getString(idx);
                DeviceIds.closeQuietly(cursor);
                // An empty or null column value falls through to return null.
                if (!TextUtils.isEmpty(token)) {
                    return token;
                }
            } else {
                DeviceIds.closeQuietly(cursor);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

}
