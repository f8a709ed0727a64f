/*
 * Supplies the analytics SDK with its settings and per-request data. It holds the app key given at
 * construction, attaches a network event listener to the HTTP client, and fills each request map
 * with account, display, font, permission, location and widget fields. GalaxyManager creates one
 * on each initialisation and passes it to the SDK.
 */
package app.stats;

import android.content.Context;
import android.text.TextUtils;

import com.netease.community.App;
import com.netease.community.base.net.apm.MamAgentWrapper;
import com.netease.community.biz.font.FontManager;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.modules.widget.WidgetAddHelper;
import com.netease.newsreader.common.location.NtesLocationBean;

import theme.ThemeManager;

import analytics.GalaxyTracker;

import app.json.JsonUtils;
import app.util3.HttpUtils;
import app.util3.SystemUtils;

import crypto.sdk.SdkBridge;

import debug.DebugConfig;

import location.NtesLocationManager;

import net.renvotor.NetEventDispatcher;

import okhttp3.OkHttpClient;

import push2.PushPermissions;

import java.util.Map;

public class GalaxyConfigProvider implements SdkBridge {

    private String appKey;

    public GalaxyConfigProvider(String key) {
        appKey = key;
    }


    @Override
    public String getName() {
        return "https://collector.example/collector/c";
    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public void configureClient(OkHttpClient.Builder builder) {
        builder.eventListener(MamAgentWrapper.getInstance().getMamMuliEventListener(new NetEventDispatcher()));
    }

    @Override
    public String getVersion() {
        return HttpUtils.getUserAgent();
    }

    @Override
    public void start(Context context, Map<String, Object> request) {
        // The main account is passed through GalaxyTracker.encrypt2 before it is stored under i.
        JsonUtils.putIfNotEmpty(request, "i", GalaxyTracker.encrypt2(ThemeManager.getInstance().getAccount().getAccountData().getMainAccount()));

        if (DebugConfig.debugEnabled) {
            JsonUtils.putIfNotEmpty(request, "mode", 3);
        }
        JsonUtils.putIfNotEmpty(request, "display_scale", FontManager.getInstance().getDensity());
        // Inverted flag: "0" when the font follows the system setting, "1" otherwise.
        JsonUtils.putIfNotEmpty(request, "font_sys", FontManager.getInstance().isFollowingSystem() ? "0" : "1");
        JsonUtils.putIfNotEmpty(request, "font_scale", FontManager.getInstance().getCurrentScale());
        boolean pushOpened = PushPermissions.isSystemPushEnabled();
        boolean locationOpened = PermissionConfig.LOCATION.getEnable();
        // Builds a |-separated list: push only gives "push", location only gives "location", both
        // give "push|location", and neither leaves it empty.
        String permissionUsed = "";
        if (pushOpened) {
            permissionUsed = "push";
        }
        if (locationOpened) {
            if (!TextUtils.isEmpty(permissionUsed)) {
                permissionUsed += "|location";
            } else {
                permissionUsed = "location";
            }
        }
        JsonUtils.putIfNotEmpty(request, "permission", permissionUsed);
        NtesLocationBean location = NtesLocationManager.Companion.getCachedLocation();
        if (location != null) {
            // Longitude comes first, then latitude; nothing is added when no location is cached.
            JsonUtils.putIfNotEmpty(request, "location", location.getLongitude() + "," + location.getLatitude());
        }
        // Only a fixed marker is sent, not the widget tags themselves.
        if (!TextUtils.isEmpty(WidgetAddHelper.INSTANCE.getAddedWidgetTags(App.getInstance()))) {
            JsonUtils.putIfNotEmpty(request, "widgets", "beeclaw");
        }


    }

    @Override
    public void release(Context context) {

    }

    @Override
    public String resolveUrl(Context context, String tag) {
        // Only two tags resolve: APPKEY returns the key from the constructor and Channel returns
        // the device identifier; any other tag gives null.
        if ("APPKEY".equals(tag)) {
            return appKey;
        }
        if ("Channel".equals(tag)) {
            return SystemUtils.getDeviceIdentifier();
        }
        return null;
    }

    @Override
    public long getLastUpdateTime() {
        return 500;
    }
}
