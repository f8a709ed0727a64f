/*
 * Owns the single analytics tracker instance and initialises the analytics SDK. On creation the
 * instance registers itself for activity and privacy-mode changes. Every activity start calls
 * initGalaxy with the default key, which returns early once the SDK already holds that key, and
 * each privacy-mode change is forwarded to the SDK.
 */
package app.stats;

import android.app.Activity;
import android.text.TextUtils;

import theme.ThemeManager;

import analytics.GalaxyReporter;
import analytics.GalaxyTracker;

import app.lifecycle5.ActivityTracker;
import app.privacy.PrivacyManager;
import app.res.ResourceIds;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.biz.privacy.RuntimeMode;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;

import debug.DebugConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import oaid.OaidManager;

import sdk.toggle.ModuleLoader;

public class GalaxyManager extends GalaxyTracker
        implements ActivityTracker.ActivityListener, Function1<RuntimeMode, Unit> {

    /**
     * Double-checked locking on the volatile field; both listeners are registered only once,
     * inside the lock, when the instance is first created.
     */
    public static GalaxyManager getInstance() {
        if (instance == null) {
            synchronized (GalaxyManager.class) {
                if (instance == null) {
                    instance = new GalaxyManager();
                    ActivityTracker.getInstance().addListener(instance);
                    PrivacyManager.INSTANCE.addListener(instance);
                }
            }
        }
        return instance;
    }

    private volatile static GalaxyManager instance;

    public static void initPrivacyModules() {
        GalaxyReporter.reportAppPause();
        GalaxyTracker.endDefaultDuration();
    }

    public static void resetPrivacyModules() {
        GalaxyReporter.reportAppResume();
        GalaxyReporter.reportUserIdLog();
    }


    public String getAppId2() {
        return ModuleLoader.getInstance(IGalaxyApi.class).getAppId();
    }

    public void initDefault() {
        initGalaxy(null);
    }

    public void initGalaxy(String appKey) {
        if (Core.context() == null) {
            return;
        }
        // An empty or null key falls back to the app key resource, which is how initDefault picks
        // its key.
        if (TextUtils.isEmpty(appKey)) {
            appKey = Core.context().getString(ResourceIds.ns_appkey);
        }

        // Skips re-initialisation when the SDK already uses this key, which keeps the call on
        // every activity start cheap.
        if (TextUtils.equals(appKey, getAppId2())) {
            return;
        }
        NTLog.i("NRGalaxy", "Galaxy init with appid " + appKey);

        // Old SDK state is cleared before init. Encryption, the device-header callback and the
        // passport are then set on the newly initialised SDK.
        ModuleLoader.getInstance(IGalaxyApi.class).clear();
        ModuleLoader.getInstance(IGalaxyApi.class).init(Core.context(),
                PrivacyManager.INSTANCE.isRejected(),
                new GalaxyConfigProvider(appKey));

        // Debug builds follow the debug setting; other builds always encrypt request bodies.
        if (DebugConfig.debugEnabled) {
            ModuleLoader.getInstance(IGalaxyApi.class).enableRequestBodyEncrypt(DebugConfig.isGalaxyReqBodyEncrypt());
        } else {
            ModuleLoader.getInstance(IGalaxyApi.class).enableRequestBodyEncrypt(true);
        }

        ModuleLoader.getInstance(IGalaxyApi.class).setGalaxyEventInfoCallback(new DeviceInfoCollector());

        ModuleLoader.getInstance(IGalaxyApi.class).setPassport(ThemeManager.getInstance().getAccount().getAccountData().getMainAccount());

        OaidManager.getInstance().requestOaidFromApi(Core.context(), null);
    }

    @Override
    public Unit invoke(RuntimeMode runtimeMode) {
        // Only the reject mode passes true; any other mode passes false.
        boolean rejectPrivacy = runtimeMode == RuntimeMode.RUNTIME_MODE_REJECT;
        ModuleLoader.getInstance(IGalaxyApi.class).updateRejectPrivacy(rejectPrivacy);
        return null;
    }

    @Override
    public void onActivityStart(Activity activity) {
        initDefault();
    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }
}
