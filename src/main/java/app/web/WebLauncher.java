/*
 * Opens web pages in BaseWebFragmentH5 and configures the shared WebCore singleton. createIntent
 * and startWeb both go through buildIntent, which puts the URL, an optional title and any extra
 * bundle into the fragment arguments. initWebConfig stands apart and sets the engine, style
 * template, base URL and font path on WebCore.
 */
package app.web;

import ah.AlbumWidgetProvider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.callback2.FragmentIntentHelper;
import app.config2.UrlConstants;
import app.net.NetworkUtils;
import network2.WebConfigProvider;
import app.webcore.WebCore;

import com.netease.cm.core.Core;
import com.netease.community.modules.web.fragment.BaseWebFragmentH5;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import java.io.File;

public class WebLauncher {

    public static Intent createIntent(Context context, String url, String title) {
        return buildIntent(context, url, title, null);
    }

    public static Intent buildIntent(Context context, String url, String title, Bundle bundle) {
        // A null or empty url yields null, and startWeb then returns without launching anything.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bundle b = new Bundle();
        b.putString("param_url", url);
        if (!TextUtils.isEmpty(title)) {
            b.putString("param_title", title);
        }
        // The caller's bundle is copied last, so its param_url or param_title overrides the values
        // set above.
        if (bundle != null) {
            b.putAll(bundle);
        }
        return FragmentIntentHelper.createIntent(context, BaseWebFragmentH5.class.getName(), "BaseWebFragmentH5", b);
    }

    public static void initWebConfig() {
        WebCore.getInstance().init(Core.context(), ConfigCtrl.isAvatarBuild());
        WebCore.getInstance().setStyleTemplate(AlbumWidgetProvider.getStyleTemplate());
        WebCore.getInstance().setAppVersion(NetworkUtils.getProxyHost());
        WebCore.getInstance().setBaseUrl(UrlConstants.clanFtUrl);
        File fontDir = Core.context().getExternalFilesDir("ne_web");
        // getExternalFilesDir returns null when external storage is unavailable, and then no path
        // is set.
        if (fontDir != null) {
            WebCore.getInstance().setFontSize(fontDir.getPath() + File.separator);
        }
        WebCore.setEngine(new WebConfigProvider());
    }

    public static void startWeb(Context context, String url, String title, Bundle bundle) {
        Intent intent = buildIntent(context, url, title, bundle);
        if (intent == null) {
            return;
        }
        int flags = intent.getFlags();
        // The flag is added when absent so that the start also works from a context that is not an
        // Activity.
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
