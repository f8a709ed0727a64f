package com.netease.mobsec.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * This class provides functionality to check the availability of a specific service.
 */
public class ServiceChecker {
    public static final String decodedPrimary = decodeString(new char[]{}, "");
    public static final String decodedSecondary = decodeString(new char[]{}, "");

    /**
     * Decodes a string using a simple encoding mechanism.
     *
     * @param encodedChars The encoded characters.
     * @param key          The encoding key.
     * @return The decoded string.
     */
    public static String decodeString(char[] encodedChars, String key) {
        int keyLength = key.length();
        for (int i = 0; i < encodedChars.length; i++) {
            char currentChar = encodedChars[i];

            if (currentChar > 255) {
                encodedChars[i] = (char) ((currentChar ^ key.charAt(i % keyLength) & 255) & '\uffff');
                continue;
            }

            int value = ((((currentChar << 7 | currentChar >> 1) & 255) + i & 255 ^ i) & 255);
            value = (value + 135 & 255);
            value = ((value << 7 & 255 ^ value >> 1 & 255) & 255);
            value = (value - 121 & 255);
            value = ((value << 5 & 255 | value >> 3 & 255) & 255);

            encodedChars[i] = (char) (value ^ key.charAt(i % keyLength) & 255);
        }
        return new String(encodedChars);
    }

    /**
     * Checks if the service with the specified action is available.
     *
     * @param context The context used to access the package manager.
     * @return True if the service is available, false otherwise.
     */
    public static boolean isServiceAvailable(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(decodeString(new char[]{}, ""), 0);
            Intent intent = new Intent(decodeString(new char[]{}, ""));
            intent.setPackage(decodeString(new char[]{}, ""));
            List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
            return !services.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static final class Result {
        public final String value;

        public Result(String value, boolean flag) {
            this.value = value;
        }
    }
}
