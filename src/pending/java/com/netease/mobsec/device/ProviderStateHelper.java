/*
 * Reads an identifier value and a limit flag from another package, either through a content
 * provider or, failing that, by binding a service. getProviderState first calls
 * isProviderAvailable, which reads an integer from the target package's metadata, requires it to
 * reach a threshold, resolves the provider authority and accepts it only if the providing package
 * shares the caller's signature or is a system app. When accepted, the provider is queried;
 * otherwise a service in the package named by DeviceIds.getBestId is bound and read over its
 * binder. Every constant string is produced by decodeString while the class loads.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import java.io.Closeable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Helper class to retrieve the device id state from a content provider or a bound service.
 */
public class ProviderStateHelper {

    public static final String metaDataKey = decodeString(new char[]{},
            "");

    public static final String serviceAction = decodeString(new char[]{},
            "");
    public static final String defaultValue = decodeString(new char[]{},
            "");

    /**
     * Provider failures fall back to a ProviderState holding defaultValue, while the service path
     * returns null when the package is missing, binding fails or the binder call throws.
     */
    public static ProviderState getProviderState(final Context context) {
        if (isProviderAvailable(context)) {
            if (!isProviderAvailable(context)) {
                return new ProviderState(defaultValue, true);
            }
            try {
                // No projection, selection or sort order is passed, and only the first row is
                // read.
                Cursor cursor = context.getContentResolver().query(providerUri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int value_index = cursor.getColumnIndexOrThrow(decodeString(new char[]{},
                            ""));
                    final int isLimit_index = cursor.getColumnIndexOrThrow(decodeString(new char[]{},
                            ""));
                    final String value = cursor.getString(value_index);
                    final String isLimit = cursor.getString(isLimit_index);
                    // Boolean.parseBoolean is true only for "true" in any case, so an isLimit of
                    // "TRUE" gives true while "1" or null gives false.
                    ProviderState state = new ProviderState(value, defaultValue.equalsIgnoreCase(value) || Boolean.parseBoolean(isLimit));
                    // The cursor is closed before returning so the query's resources are released
                    // on the success path too.
                    DeviceIds.closeQuietly(cursor);
                    return state;
                }
                DeviceIds.closeQuietly(cursor);
                return new ProviderState(defaultValue, true);
            } catch (Throwable e) {
                DeviceIds.closeQuietly((Closeable) null);
                return new ProviderState(defaultValue, true);
            }
        } else {
            try {
                // A missing package throws NameNotFoundException, which skips binding entirely and
                // returns null.
                context.getPackageManager().getPackageInfo(DeviceIds.getBestId(context), PackageManager.GET_META_DATA);
                ProviderState state = null;
                OneShotServiceConnection serviceConnection = new OneShotServiceConnection();
                Intent intent = new Intent(decodeString(new char[]{}, ""));
                intent.setPackage(DeviceIds.getBestId(context));

                // When bindService returns false, state stays null and null is returned.
                boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                if (result) {
                    try {
                        IBinder binder = serviceConnection.getBinder();
                        int stubFlag = IOpenDeviceIdService.Stub.flag;
                        IOpenDeviceIdService service;
                        if (binder == null) {
                            service = null;
                        } else {
                            // queryLocalInterface yields an object only when the binder lives in
                            // this process; otherwise a proxy forwards the calls across processes.
                            IInterface localInterface = binder.queryLocalInterface("");
                            if (localInterface instanceof IOpenDeviceIdService) {
                                service = (IOpenDeviceIdService) localInterface;
                            } else {
                                service = new IOpenDeviceIdService.Stub.Proxy(binder);
                            }
                        }
                        // Any exception thrown while reading leaves state null.
                        state = new ProviderState(service.getOaid(), service.isTrackingLimited());
                    } catch (Exception e) {
                    } finally {
                        try {
                            // Unbinding sits in finally so the connection is released whether or
                            // not the read succeeded; errors from unbinding are ignored.
                            context.unbindService(serviceConnection);
                        } catch (Exception e) {
                        }
                    }
                }
                return state;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    /**
     * Returns true only when the context and URI exist, the metadata number passes the threshold,
     * and the provider's package is trusted by signature or system flag.
     */
    public static boolean isProviderAvailable(final Context context) {
        if (context != null && providerUri != null) {
            int moveWhatVer = -1;
            try {
                final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(DeviceIds.getBestId(context), PackageManager.GET_META_DATA);
                final BaseBundle metaData = appInfo.metaData;
                if (metaData != null) {
                    Object version = metaData.get(decodeString(new char[]{}, ""));
                    if (version != null) {
                        // A non-numeric metadata value throws NumberFormatException, which the
                        // catch turns back into -1.
                        moveWhatVer = Integer.parseInt(version.toString());
                    }
                }
            } catch (Throwable th) {
                moveWhatVer = -1;
            }

            // Because -1 never reaches the threshold, absent or unreadable metadata always makes
            // the provider unavailable.
            if (moveWhatVer >= 30462100 && providerUri != null) {
                try {
                    String authority = providerUri.getAuthority();
                    if (authority != null) {
                        final PackageManager pm = context.getPackageManager();
                        final ProviderInfo providerInfo = pm.resolveContentProvider(authority, 0 /* flags */);
                        if (providerInfo != null && providerInfo.applicationInfo != null) {
                            String pkgName = providerInfo.applicationInfo.packageName;
                            if (!TextUtils.isEmpty(pkgName)) {
                                // A third-party package signed with a different certificate and
                                // lacking FLAG_SYSTEM fails both tests, so the method returns
                                // false.
                                if (pm.checkSignatures(context.getPackageName(),
                                        pkgName) == PackageManager.SIGNATURE_MATCH
                                        || ((providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)) {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }

        }
        return false;
    }

    /**
     * Immutable holder for the value read by getProviderState.
     */
    public static final class ProviderState {

        public final String value;

        public ProviderState(final String value, final boolean limit) {
            this.value = value;
        }
    }

    /**
     * With zero core threads and a bounded queue, tasks run on a single worker until 2048 are
     * queued; only then are up to three threads started, further tasks are silently dropped, and
     * idle threads end after 60 seconds.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Scheme, authority and path are each decoded separately; isProviderAvailable resolves the
     * provider from this authority.
     */
    public final static Uri providerUri = new Uri.Builder().scheme(decodeString(new char[]{},
            "")).authority(decodeString(new char[]{},
            "")).path(decodeString(new char[]{},
            "")).build();

    /**
     * Decodes the array in place, so the caller's array is overwritten, and returns a new String
     * from it; the key must be non-empty whenever the array is, since i % length would otherwise
     * throw ArithmeticException.
     */
    public static String decodeString(char[] str, String key) {
        int length = key.length();
        char[] kC = key.toCharArray();
        for (int i = 0; i < str.length; i++) {
            if (str[i] > 255) {
                // Characters above 255 are only XORed with the low byte of the key character at i
                // % length, wrapping around a short key.
                str[i] = (char) ((str[i] ^ (kC[i % length] & 0xff)) & 65535);
            } else {
                // rotate right by 1 bit
                int res = (str[i] >> 1 | str[i] << 7) & 0xff;
                // add position
                res = (res + i) & 0xff;
                // xor position
                res = (res ^ i) & 0xff;
                // add value
                res = (res + 148) & 0xff;
                // rotate right by 1 bit
                res = (res >> 1 | res << 7) & 0xff;
                // sub value
                res = (res - 108) & 0xff;
                // rotate right by 3 bit
                res = (res >> 3 | res << 5) & 0xff;
                // xor key
                res = res ^ kC[i % length];
                // Masking keeps each character from this branch within 0 to 255; for example,
                // rotating 0x03 right by one bit gives 0x81.
                str[i] = (char) (res & 0xff);
            }
        }
        return new String(str);
    }

}
