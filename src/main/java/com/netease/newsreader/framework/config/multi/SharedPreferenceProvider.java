/*
 * Exposes SharedPreferences through a ContentProvider's call method rather than its query and
 * update methods. onCreate installs Core, finds the provider's authority and maps six action names
 * to PreferenceMethod handlers. call looks up the handler by method name and runs it, with arg as
 * the file name and extras as the request. The static base URI and default file name are kept for
 * PreferenceMethod, which uses them to build change notifications.
 */
package com.netease.newsreader.framework.config.multi;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SharedPreferenceProvider extends ContentProvider {
    /**
     * Shared by every instance and read by PreferenceMethod. It is set once, either from the
     * package's provider info or from the authority passed to attachInfo.
     */
    static volatile Uri baseUri;
    static volatile String defaultPrefsName;

    private Map<String, PreferenceMethod> handlers = Collections.synchronizedMap(new HashMap<String, PreferenceMethod>());

    /**
     * Fills the name only when it is still empty, and Core must be installed before this runs.
     */
    private void initDefaultPrefsName() {
        if (TextUtils.isEmpty(defaultPrefsName)) {
            defaultPrefsName = PreferenceManager.getDefaultSharedPreferencesName(Core.context());
        }
    }

    /**
     * Returns the authority declared for this class in the app's own package. It returns null when
     * the package lookup fails or no provider entry has this class name.
     */
    static String findAuthority(Context context) {
        PackageInfo packageInfo = null;
        try {
            final PackageManager pm = context.getPackageManager();
            if (pm != null) {
                packageInfo = pm.getPackageInfo(
                        context.getPackageName(), PackageManager.GET_PROVIDERS
                );
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            try {
                ProviderInfo[] providers = packageInfo.providers;
                if (providers != null) {
                    for (ProviderInfo pi : providers) {
                        if (pi.name.equals(SharedPreferenceProvider.class.getName())) {
                            return pi.authority;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // ContentProvider.attachInfo calls onCreate, so by the time this code runs onCreate has
        // normally set baseUri; the authority given here is used only when it has not.
        super.attachInfo(context, info);
        if (info == null) return;

        if (baseUri == null) {
            baseUri = Uri.parse("content://" + info.authority);
        }
        initDefaultPrefsName();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle r = null;
        if (TextUtils.isEmpty(method)) {
            NTLog.d(MultiSharedPreferenceConfig.TAG, "method name is null.");
            return r;
        }
        NTLog.d(MultiSharedPreferenceConfig.TAG, "isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()));
        PreferenceMethod preferenceMethod = handlers.get(method);
        if (preferenceMethod != null) {
            NTLog.d(MultiSharedPreferenceConfig.TAG, "find method " + preferenceMethod.getClass().getName());
            r = preferenceMethod.execute(arg, extras);
        }
        return r;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Providers are created before Application.onCreate, so Core is installed here so that
        // Core.context() works in initDefaultPrefsName.
        Application application = (Application) getContext().getApplicationContext();
        Core.install(application);
        if (baseUri == null) {
            String authority = findAuthority(getContext());
            // If no authority is found, onCreate returns before registering handlers, and every
            // call then returns null.
            if (TextUtils.isEmpty(authority)) return true;
            baseUri = Uri.parse("content://" + authority);
        }
        initDefaultPrefsName();
        // add and update both use AddPreferenceMethod, but each gets its own instance, action name
        // and recorded state.
        handlers.put("add", new AddPreferenceMethod(getContext(), "add"));
        handlers.put("delete", new RemovePreferenceMethod(getContext(), "delete"));
        handlers.put("deleteAll", new ClearPreferenceMethod(getContext(), "deleteAll"));
        handlers.put("update", new AddPreferenceMethod(getContext(), "update"));
        handlers.put("query", new QueryValueHandler(getContext(), "query"));
        handlers.put("queryAll", new QueryAllHandler(getContext(), "queryAll"));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
