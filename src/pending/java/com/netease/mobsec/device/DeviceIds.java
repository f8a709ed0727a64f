/*
 * Collects device and app identifiers by many separate routes and leaves the choice among the
 * results to its callers. Identifier names, class names, actions, URIs and keys are held as
 * encoded char arrays and turned into text at each use by one of the decodeXxxText methods, each
 * with its own constants. Several methods bind to another package's service, wrap the returned
 * binder in a local interface or a proxy, make one call and unbind in a finally block. Others read
 * system settings, query or call content providers, read a file or invoke non-public methods by
 * reflection. The class keeps no fields, so calls share no state; almost every lookup swallows its
 * exceptions and yields null or a default, while queryServiceData throws instead.
 */
package com.netease.mobsec.device;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;

import com.netease.ASMPrivacyUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;

/**
 * Holder of static helpers only; nothing here is instantiated or cached between calls.
 */
public class DeviceIds {
    // Each decodeXxxText method decodes an obfuscated string in place, using its own constants.
    public static String decodeServiceQueryText(char[] c, String key) {
        // The key repeats through i % keyLen, so a short key covers a longer input.
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                // The index i enters twice (added, then XORed), so the same input char decodes
                // differently at different positions.
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 125) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 131) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        // The argument array has been overwritten by now; callers pass a fresh array each time, so
        // nothing else sees the change.
        return new String(c);
    }

    /**
     * Same three-step byte transform as decodeServiceQueryText, using 250 and 6 as the add and
     * subtract constants.
     */
    public static String decodeSchemeText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 250) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 6) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 55 and 201.
     */
    public static String decodeDeviceIdServiceText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 55) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 201) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 221 and 35; its output names the reflection target in
     * getSystemProperty.
     */
    public static String decodePropertyText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 221) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 35) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 27 and 229; supplies the package, URI and column name for
     * queryProviderColumn.
     */
    public static String decodeProviderQueryText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 27) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 229) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 166 and 90.
     */
    public static String decodeHiddenClassText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 166) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 90) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 18 and 238.
     */
    public static String decodeReflectionText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 18) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 238) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 1 and 255.
     */
    public static String decodeIdProviderText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 1) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 255) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 26 and 230.
     */
    public static String decodeSerialText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 26) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 230) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 111 and 145.
     */
    public static String decodeDisplayText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 111) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 145) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 135 and 121.
     */
    public static String decodeAppIdServiceText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 135) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 121) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 115 and 141.
     */
    public static String decodeAuxiliaryText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 115) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 141) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 112 and 144.
     */
    public static String decodeDeviceInterfaceText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 112) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 144) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 95 and 161.
     */
    public static String decodeKeyguardText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 95) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 161) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 185 and 71; used by both getIdFromIdentityService and
     * startIdentityService, so the start and bind intents are built from matching names.
     */
    public static String decodeIdentityServiceText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 185) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 71) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 73 and 183.
     */
    public static String decodeOwnerPackageText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 73) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 183) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Same transform with constants 130 and 126.
     */
    public static String decodeProviderCallText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 130) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 126) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Uses the very constants of decodeDisplayText, so the two give identical output for identical
     * input.
     */
    public static String decodeSettingsUuidText(char[] c, String key) {
        int keyLen = key.length();
        for (int i = 0; i < c.length; i++) {
            if (c[i] > 255) {
                c[i] = (char) ((c[i] ^ (key.charAt(i % keyLen) & 255)) & 65535);
            } else {
                int step1 = ((((((((c[i] << 7) | (c[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 111) & 255;
                int step2 = (((((step1 << 7) & 255) ^ ((step1 >> 1) & 255)) & 255) - 145) & 255;
                c[i] = (char) ((((((step2 << 5) & 255) | ((step2 >> 3) & 255)) & 255) ^ key.charAt(i % keyLen)) & 255);
            }
        }
        return new String(c);
    }

    /**
     * Loads a class by name, creates it with its public no-argument constructor, and calls its
     * public method taking a Context. Any failure in loading, creating, invoking or casting leaves
     * the result null.
     */
    public static String getIdByReflection(Context libContext) {
        String s = null;
        try {
            Class<?> deviceInfoClazz = Class.forName(decodeReflectionText(new char[0], ""));
            Object deviceInfoObj = deviceInfoClazz.newInstance();
            // getMethod sees only public methods, inherited ones included; the returned Object is
            // cast to String, so a non-String result also ends in null through the catch.
            s = (String) deviceInfoClazz.getMethod(decodeReflectionText(new char[0], ""), new Class[]{Context.class}).invoke(deviceInfoObj, new Object[]{libContext});
        } catch (Exception ignore) {
        }
        return s;
    }

    /**
     * Same idea as getIdByReflection, but reaches a declared constructor and method that may be
     * non-public. setAccessible is needed on both before the calls.
     */
    public static String getIdByHiddenConstructor(Context libContext) {
        String s = null;
        try {
            Class<?> deviceInfoClazz = Class.forName(decodeHiddenClassText(new char[0], ""));
            Constructor<?> deviceInfoConstructor = deviceInfoClazz.getDeclaredConstructor(new Class[]{Context.class});
            deviceInfoConstructor.setAccessible(true);
            Method getIdMethod = deviceInfoClazz.getDeclaredMethod(decodeHiddenClassText(new char[0], ""), new Class[]{Context.class});
            getIdMethod.setAccessible(true);
            // The same Context is passed both to the constructor and to the method call.
            s = (String) getIdMethod.invoke(deviceInfoConstructor.newInstance(new Object[]{libContext}), new Object[]{libContext});
        } catch (Exception ignore) {
        }
        return s;
    }

    /**
     * Binds to another package's service, asks it for an identifier, and unbinds. Returns null
     * when the package is missing, binding fails, or the call fails.
     */
    public static String getIdFromIdProviderService(Context libContext) {
        Object obj = null;
        try {
            // The result is unused; getPackageInfo throws when the package is not installed, and
            // the outer catch turns that into a null return before any bind is tried.
            libContext.getPackageManager().getPackageInfo(decodeIdProviderText(new char[0], ""), 0);
            Intent idService = new Intent(decodeIdProviderText(new char[0], ""));
            idService.setPackage(decodeIdProviderText(new char[0], ""));
            OneShotServiceConnection connector = new OneShotServiceConnection();
            // When bindService returns false, nothing is unbound and obj stays null.
            if (libContext.bindService(idService, connector, Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder binder = connector.getBinder();
                    // reading the stub's static field loads the stub class
                    int transactionCode = IIdProviderService.Stub.TRANSACTION_CODE;
                    IIdProviderService service;
                    // With a null binder the service stays null and the following call throws; the
                    // inner catch swallows it, so the method still unbinds and returns null.
                    if (binder == null) {
                        service = null;
                    } else {
                        IInterface local = binder.queryLocalInterface("");
                        // An in-process object implementing the interface is used directly;
                        // otherwise a proxy marshals calls across the binder.
                        service = local != null && local instanceof IIdProviderService ? (IIdProviderService) local : new IIdProviderService.Stub.Proxy(binder);
                    }
                    obj = service.getId();
                } catch (Exception e) {
                } finally {
                    // Unbinding sits in finally so the binding is released even when the call
                    // throws; errors from unbinding are ignored.
                    try {
                        libContext.unbindService(connector);
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e3) {
        }
        return (String) obj;
    }

    /**
     * Tries two sources and accepts a value only if it is exactly 32 characters long.
     */
    public static String getSerialId(Context libContext) {
        try {
            String serial = ASMPrivacyUtil.getGlobalString(libContext.getContentResolver(), decodeSerialText(new char[0], ""));
            // A global setting of any other length, for example 31 or 36 characters, falls through
            // to the system-service route instead of being returned.
            if (!TextUtils.isEmpty(serial) && serial.length() == 32) {
                return serial;
            }
            Object buildObj = libContext.getSystemService(decodeSerialText(new char[0], ""));
            if (buildObj == null) {
                return null;
            }
            // getDeclaredMethod finds only methods declared on the service's own runtime class,
            // not inherited ones, and no setAccessible is called, so the method must already be
            // reachable.
            String rst = (String) buildObj.getClass().getDeclaredMethod(decodeSerialText(new char[0], ""), new Class[0]).invoke(buildObj, new Object[0]);
            return (rst == null || rst.length() != 32) ? null : rst;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes a four-char name inline, with the transform of the decodeXxxText methods and
     * constants 93 and 163, and reads the secure setting of that name. Any exception yields null.
     */
    public static String getResolverValue(Context libContext) {
        try {
            char[] buffer = new char[]{'\u00d7', '\u00d4', '\u007f', '\u0087'};
            for (int i = 0; i < 4; i++) {
                if (buffer[i] > 255) {
                    buffer[i] = (char) ((buffer[i] ^ ("".charAt(i % 6) & 255)) & 65535);
                } else {
                    int temp = ((((((((buffer[i] << 7) | (buffer[i] >> 1)) & 255) + i) & 255) ^ i) & 255) + 93) & 255;
                    temp = (((((temp << 7) & 255) ^ ((temp >> 1) & 255)) & 255) - 163) & 255;
                    buffer[i] = (char) ((((((temp << 5) & 255) | ((temp >> 3) & 255)) & 255) ^ "".charAt(i % 6)) & 255);
                }
            }
            return ASMPrivacyUtil.getSecureString(libContext.getContentResolver(), new String(buffer));
        } catch (Exception localException) {
            return null;
        }
    }

    /**
     * Unlike the other lookups, this one reports failure by throwing; the caller must handle its
     * exceptions and must call it off the main thread.
     */
    public static DeviceIdResult queryServiceData(Context libContext, long timeout) throws Exception {
        // Service connection callbacks are delivered on the main thread, so waiting there for the
        // binder could not complete; the check throws before any bind is tried.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(decodeServiceQueryText(new char[0], ""));
        } else if ((libContext.getPackageManager().getPackageInfo(decodeServiceQueryText(new char[0], ""), 0).applicationInfo.flags & 1) == 0) {
            throw new IllegalStateException(decodeServiceQueryText(new char[0], ""));
        } else {
            // The timeout is handed to the connection, which governs how long getBinder may wait.
            TimedServiceConnection connection = new TimedServiceConnection(timeout);
            Intent intent = new Intent(decodeServiceQueryText(new char[0], ""));
            intent.setPackage(decodeServiceQueryText(new char[0], ""));
            if (!libContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                throw new IOException(decodeServiceQueryText(new char[0], ""));
            }
            try {
                IdServiceClient idServiceClient = new IdServiceClient(connection.getBinder());
                // Both calls go to the same bound service; the result pairs the identifier with
                // the value returned by setTrackingLimited(true).
                DeviceIdResult deviceIdResult = new DeviceIdResult(idServiceClient.getIdentifier(), idServiceClient.setTrackingLimited(true));
                return deviceIdResult;
            } catch (Exception e) {
                throw e;
            } finally {
                // The finally block unbinds on success and on a rethrown failure alike; it runs
                // only after a bind has succeeded.
                libContext.unbindService(connection);
            }
        }
    }

    /**
     * Same bind, call, unbind sequence as getIdFromIdProviderService, but the target is named by
     * an explicit class name instead of an action.
     */
    public static String getIdFromDeviceIdService(Context libContext) {
        Object obj = null;
        try {
            libContext.getPackageManager().getPackageInfo(decodeDeviceIdServiceText(new char[0], ""), 0);
            Intent idService = new Intent();
            idService.setClassName(decodeDeviceIdServiceText(new char[0], ""), decodeDeviceIdServiceText(new char[0], ""));
            OneShotServiceConnection connector = new OneShotServiceConnection();
            if (libContext.bindService(idService, connector, Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder binder = connector.getBinder();
                    // reading the stub's static field loads the stub class
                    int transactionCode = IDeviceIdService.Stub.TRANSACTION_CODE;
                    IDeviceIdService service;
                    if (binder == null) {
                        service = null;
                    } else {
                        IInterface local = binder.queryLocalInterface("");
                        service = local != null && local instanceof IDeviceIdService ? (IDeviceIdService) local : new IDeviceIdService.Stub.Proxy(binder);
                    }
                    obj = service.getDeviceId();
                } catch (Exception e) {
                } finally {
                    try {
                        libContext.unbindService(connector);
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e3) {
        }
        return (String) obj;
    }

    /**
     * True for null and for a zero-length value.
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * Accepts a string only if it parses as a URI, has a host, and its scheme matches one of two
     * decoded names, ignoring case.
     */
    public static boolean isHttpUrl(String httpUrl) {
        if (!isEmpty(httpUrl)) {
            try {
                URI uri = new URI(httpUrl);
                // A URI such as "//host/path" has a host but no scheme; getScheme returns null,
                // the call throws, and the catch returns false.
                return uri.getHost() != null ? uri.getScheme().equalsIgnoreCase(decodeSchemeText(new char[0], "")) || uri.getScheme().equalsIgnoreCase(decodeSchemeText(new char[0], "")) : false;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Catches Throwable, so even runtime errors from close are suppressed; a null argument does
     * nothing.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Skips null entries and ignores IOException only; any other exception from close leaves the
     * loop and reaches the caller, so later entries stay open.
     */
    public static void closeAll(Closeable... javaModules) {
        for (Closeable c : javaModules) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reads the stream in chunks of up to 1024 bytes until read returns -1 and returns all bytes
     * collected. An IOException yields null; any other throwable is rethrown.
     */
    public static byte[] readAllBytes(InputStream inStream) {
        ByteArrayOutputStream outStream;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while (true) {
                read = inStream.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                // Only the count just read is written, so a short final chunk, say 300 bytes, adds
                // 300 bytes and not the whole buffer.
                outStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            closeAll(new Closeable[0]);
            return null;
        } catch (Throwable th) {
            closeAll(new Closeable[0]);
            throw th;
        }
        closeAll(new Closeable[0]);
        return outStream.toByteArray();
    }

    /**
     * Same bind, call, unbind sequence, targeting an explicit component; the identifier asked for
     * is specific to this app's package name.
     */
    public static String getIdFromAppIdService(Context libContext) {
        Object obj = null;
        try {
            libContext.getPackageManager().getPackageInfo(decodeAppIdServiceText(new char[0], ""), 0);
            Intent idService = new Intent();
            idService.setComponent(new ComponentName(decodeAppIdServiceText(new char[0], ""), decodeAppIdServiceText(new char[0], "")));
            OneShotServiceConnection connector = new OneShotServiceConnection();
            if (libContext.bindService(idService, connector, Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder binder = connector.getBinder();
                    // reading the stub's static field loads the stub class
                    int transactionCode = IAppIdService.Stub.TRANSACTION_CODE;
                    IAppIdService service;
                    if (binder == null) {
                        service = null;
                    } else {
                        IInterface local = binder.queryLocalInterface("");
                        service = local != null && local instanceof IAppIdService ? (IAppIdService) local : new IAppIdService.Stub.Proxy(binder);
                    }
                    // The caller's own package name is passed, so two apps on one device may
                    // receive different values.
                    obj = service.getAppId(libContext.getPackageName());
                } catch (Exception e) {
                } finally {
                    try {
                        libContext.unbindService(connector);
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e3) {
        }
        return (String) obj;
    }

    /**
     * Starts the service first and then binds to it with an intent carrying the same class, action
     * and package-name extra.
     */
    public static String getIdFromIdentityService(Context libContext) {
        Object obj = null;
        try {
            libContext.getPackageManager().getPackageInfo(decodeIdentityServiceText(new char[0], ""), 0);
            // startIdentityService returns false only when startService throws; in that case no
            // bind is tried.
            if (!startIdentityService(libContext)) {
                return null;
            }
            Intent identityService = new Intent();
            identityService.setClassName(decodeIdentityServiceText(new char[0], ""), decodeIdentityServiceText(new char[0], ""));
            identityService.setAction(decodeIdentityServiceText(new char[0], ""));
            identityService.putExtra(decodeIdentityServiceText(new char[0], ""), libContext.getPackageName());
            OneShotServiceConnection connector = new OneShotServiceConnection();
            if (libContext.bindService(identityService, connector, Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder binder = connector.getBinder();
                    // reading the stub's static field loads the stub class
                    int transactionCode = IIdentityService.Stub.TRANSACTION_CODE;
                    IIdentityService service;
                    if (binder == null) {
                        service = null;
                    } else {
                        IInterface local = binder.queryLocalInterface("");
                        service = local != null && local instanceof IIdentityService ? (IIdentityService) local : new IIdentityService.Stub.Proxy(binder);
                    }
                    obj = service.getIdentifier();
                } catch (Exception e) {
                } finally {
                    try {
                        libContext.unbindService(connector);
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e3) {
        }
        return (String) obj;
    }

    /**
     * Sends a start request with this app's package name and an extra boolean set to true. Returns
     * true once startService returns without throwing, whatever the service then does.
     */
    public static boolean startIdentityService(Context libContext) {
        try {
            Intent startIntent = new Intent();
            startIntent.setClassName(decodeIdentityServiceText(new char[0], ""), decodeIdentityServiceText(new char[0], ""));
            startIntent.setAction(decodeIdentityServiceText(new char[0], ""));
            startIntent.putExtra(decodeIdentityServiceText(new char[0], ""), libContext.getPackageName());
            startIntent.putExtra(decodeIdentityServiceText(new char[0], ""), true);
            libContext.startService(startIntent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads one column from the first row a content provider returns; null if the package is
     * missing, the query yields nothing, or the value is empty.
     */
    public static String queryProviderColumn(Context libContext) {
        String columnValue = null;
        try {
            // Installed check with its own catch, so a missing package returns null before any
            // query.
            libContext.getPackageManager().getPackageInfo(decodeProviderQueryText(new char[0], ""), 0);
        } catch (Exception e) {
            return null;
        }
        try {
            Uri uri = Uri.parse(decodeProviderQueryText(new char[0], ""));
            String[] columnNames = new String[]{decodeProviderQueryText(new char[0], "")};
            // Projection is null, so all columns come back; the column names array fills the
            // selection-arguments position.
            Cursor cursor = libContext.getContentResolver().query(uri, null, null, columnNames, null);
            if (cursor == null) {
                return null;
            }
            // An empty cursor is closed before returning null.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            int columnIndex = cursor.getColumnIndex(decodeProviderQueryText(new char[0], ""));
            if (columnIndex > 0) {
                columnValue = cursor.getString(columnIndex);
            }
            cursor.close();
            // An empty string read from the cursor is reported as null, the same as a missing
            // value.
            return TextUtils.isEmpty(columnValue) ? null : columnValue;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Calls a method on a content provider and reads a string from the returned Bundle only when
     * its status value is 0.
     */
    public static String getProviderBundleString(Context libContext) {
        Uri contentUri = Uri.parse(decodeProviderCallText(new char[0], ""));
        try {
            // acquireContentProviderClient returns null when no provider answers the URI, which
            // ends here with null.
            ContentProviderClient client = libContext.getContentResolver().acquireContentProviderClient(contentUri);
            if (client == null) {
                return null;
            }
            BaseBundle bundleRet = client.call(decodeProviderCallText(new char[0], ""), null, null);
            // The client is closed right after the call; the returned Bundle stays usable
            // afterwards.
            client.close();
            if (bundleRet == null) {
                return null;
            }
            // A missing status key yields the default -1, which, like any non-zero status, falls
            // through to null.
            if (bundleRet.getInt(decodeProviderCallText(new char[0], ""), -1) == 0) {
                return bundleRet.getString(decodeProviderCallText(new char[0], ""));
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Same bind, call, unbind sequence as getIdFromDeviceIdService, against another package and
     * interface.
     */
    public static String getIdFromDeviceIdInterface(Context libContext) {
        Object obj = null;
        try {
            libContext.getPackageManager().getPackageInfo(decodeDeviceInterfaceText(new char[0], ""), 0);
            Intent idService = new Intent();
            idService.setClassName(decodeDeviceInterfaceText(new char[0], ""), decodeDeviceInterfaceText(new char[0], ""));
            OneShotServiceConnection connector = new OneShotServiceConnection();
            if (libContext.bindService(idService, connector, Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder binder = connector.getBinder();
                    // reading the stub's static field loads the stub class
                    int transactionCode = IDeviceIdInterface.Stub.TRANSACTION_CODE;
                    IDeviceIdInterface service;
                    if (binder == null) {
                        service = null;
                    } else {
                        IInterface local = binder.queryLocalInterface("");
                        service = local != null && local instanceof IDeviceIdInterface ? (IDeviceIdInterface) local : new IDeviceIdInterface.Stub.Proxy(binder);
                    }
                    obj = service.getDeviceIdentifier();
                } catch (Exception e) {
                } finally {
                    try {
                        libContext.unbindService(connector);
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e3) {
        }
        return (String) obj;
    }

    /**
     * Returns true only if the package manager finds the named package; an empty name or a null
     * context returns false without asking.
     */
    public static boolean isPackageInstalled(Context libContext, String packageName) {
        PackageInfo info = null;
        if (!TextUtils.isEmpty(packageName) && libContext != null) {
            try {
                PackageManager packageManager = libContext.getPackageManager();
                if (packageManager != null) {
                    // 128 is PackageManager.GET_META_DATA; a missing package throws, and the catch
                    // records that as not installed.
                    info = packageManager.getPackageInfo(packageName, 128);
                }
            } catch (Exception e) {
                info = null;
            }
        }
        return info != null;
    }

    /**
     * Checks three packages in order and returns the value paired with the first one installed; if
     * none is installed, a fourth value is returned. When two are installed, only the earlier
     * check counts.
     */
    public static String getBestId(Context libContext) {
        if (isPackageInstalled(libContext, ProviderStateHelper.decodeString(new char[0], ""))) {
            return ProviderStateHelper.decodeString(new char[0], "");
        }
        if (isPackageInstalled(libContext, ProviderStateHelper.decodeString(new char[0], ""))) {
            return ProviderStateHelper.decodeString(new char[0], "");
        }
        if (isPackageInstalled(libContext, ProviderStateHelper.decodeString(new char[0], ""))) {
            return ProviderStateHelper.decodeString(new char[0], "");
        }
        return ProviderStateHelper.decodeString(new char[0], "");
    }

    /**
     * Reads a secure setting and accepts it only at 36 characters, the length of a hyphenated
     * UUID, and only when it differs from a decoded value that is rejected.
     */
    public static String getSettingsUuid(Context libContext) {
        String u = null;
        try {
            u = ASMPrivacyUtil.getSecureString(libContext.getContentResolver(), decodeSettingsUuidText(new char[0], ""));
            if (TextUtils.isEmpty(u) || u.length() != 36) {
                return null;
            }
            // A value equal to the decoded string counts as absent and gives null, though it
            // passed the length check.
            return decodeSettingsUuidText(new char[0], "").equals(u) ? null : u;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds a package name from the first line of a file, or failing that from a static non-public
     * method, and reports whether it equals this app's package name.
     */
    public static boolean isOwnerPackage(Context libContext) {
        String path;
        String pkgName = null;
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File(decodeOwnerPackageText(new char[0], ""))));
            // A missing file throws, and an empty one makes readLine return null so trim throws;
            // both land in the catch and leave path null, which selects the reflection fallback.
            path = br.readLine().trim();
            br.close();
        } catch (Exception e) {
            path = null;
        }
        if (path == null) {
            try {
                // The method is static and takes no arguments, so invoke is given null as its
                // receiver.
                Method method = Class.forName(decodeOwnerPackageText(new char[0], "")).getDeclaredMethod(decodeOwnerPackageText(new char[0], ""), new Class[0]);
                method.setAccessible(true);
                pkgName = (String) method.invoke(null, new Object[0]);
            } catch (Exception e2) {
            }
        } else {
            pkgName = path;
        }
        // With neither source giving a name, the answer is false.
        if (pkgName == null) {
            return false;
        }
        return libContext.getPackageName().equals(pkgName);
    }

    /**
     * Calls a declared no-argument method of Display on the given display; if lookup or the call
     * fails, a decoded default string is returned instead.
     */
    public static String getDisplayProperty(Display rst) {
        try {
            Class<?> DisplayClazz = Display.class;
            Method method = DisplayClazz.getDeclaredMethod(decodeDisplayText(new char[0], ""), new Class[0]);
            method.setAccessible(true);
            return (String) method.invoke(rst, new Object[0]);
        } catch (Exception e) {
            return decodeDisplayText(new char[0], "");
        }
    }

    /**
     * Returns true when the app id part of this process's uid lies in 90000 to 99999, the ranges
     * the platform assigns to isolated and app-zygote-isolated processes.
     */
    public static boolean isSpecialUid() {
        boolean z = true;
        // uid % 100000 strips the user part; for uid 1099005 it gives 99005, which lands in the
        // first range, while uid 10123 gives 10123 and returns false.
        int b = android.os.Process.myUid() % 100000;
        boolean z2;
        // 99000 to 99999 is tested first; only when that fails is 90000 to 98999 tried.
        if (b < 99000 || b > 99999) {
            z2 = false;
        } else {
            z2 = true;
        }
        if (!z2) {
            if (b < 90000 || b > 98999) {
                z = false;
            }
            if (!z) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls a static method taking two Strings, found by name on a class loaded by name, and
     * returns its result; any failure returns defVal.
     */
    public static String getSystemProperty(String val, String defVal) {
        try {
            Class<?> UtilClazz = Class.forName(decodePropertyText(new char[0], ""));
            // For a static method invoke ignores its receiver, so passing the Class object works
            // the same as passing null.
            return (String) UtilClazz.getMethod(decodePropertyText(new char[0], ""), new Class[]{String.class, String.class}).invoke(UtilClazz, new Object[]{val, defVal});
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * Gets the system service by name, calls a declared no-argument method on its runtime class,
     * and returns the result as a String; failures, including a failing cast, yield null.
     */
    public static String getKeyguardId(Context libContext) {
        try {
            KeyguardManager obj = (KeyguardManager) libContext.getSystemService(decodeKeyguardText(new char[0], ""));
            if (obj == null) {
                return null;
            }
            Method method = obj.getClass().getDeclaredMethod(decodeKeyguardText(new char[0], ""), new Class[0]);
            method.setAccessible(true);
            // setAccessible above lets the call reach a non-public method; a result that is not a
            // String fails the cast below and ends in null through the catch.
            Object managerObj = method.invoke(obj, new Object[0]);
            return (String) managerObj;
        } catch (Exception e) {
            return null;
        }
    }
}
