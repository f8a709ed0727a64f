/*
 * Sets up Sentry crash and performance reporting. init first fills the static tags map with
 * device, channel, build, device-info and account details. It then initializes the SDK with
 * options that merge those tags into each event, drop DEBUG-level events, attach a log zip through
 * LogAttachmentProcessor and sample only selected performance transactions. Tags are read again
 * for every event sent, so entries put into the map after init also reach later events.
 */
package app.crashlog;

import android.app.Application;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;

import io.sentry.Hint;
import io.sentry.ITransaction;
import io.sentry.SamplingContext;
import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import app.device.DeviceInfo;
import app.sysinfo.SystemUtils2;

import theme.ThemeManager;

public class SentryConfigurer {
    private static Map<String,String> tags = new ConcurrentHashMap<>();

    static Map getTags(){
        return tags;
    }

    public static void init(Application application) {
        NTLog.i("SentryWrapper", "init sentry crash");
        // These tags are filled before SentryAndroid.init, so they are present for the first
        // event.
        tags.put("DeviceId", SystemUtils2.getDeviceId());
        tags.put("VirtualId", SystemUtils2.getFallbackDeviceId());
        tags.put("Channel", SystemUtils2.getChannelId());
        tags.put("Branch", "product/bee_a85629e__2026/11/10 18:51:11");
        tags.put("deviceInfo", DeviceInfo.getDeviceInfo());
        String mainAccount = ThemeManager.getInstance().getAccount().getAccountData().getMainAccount();
        // An empty main account adds no MainAccount tag.
        if (!TextUtils.isEmpty(mainAccount)) {
            tags.put("MainAccount", mainAccount);
        }
        if (SystemUtils2.isHuawei()) {
            // This tag is set only on Huawei devices and stores "true" or "false" as a string.
            boolean notAgree = SystemUtils2.isHarmonyOs();
            tags.put("isHarmonyOs", "" + notAgree);
        }

        SentryAndroid.init(application, new Sentry.OptionsConfiguration<SentryAndroidOptions>() {
            private static SentryEvent filterBeforeSend(SentryEvent aEvent, Hint aHint) {
                if (aEvent == null) {
                    return null;
                }

                // 合并最新的tags到每个日志中，事件中已经存在的字段保留
                synchronized (SentryConfigurer.class) {
                    // Global tags are copied first and the event's own tags are put over them, so
                    // on a shared key the event wins: global Channel "a" and event Channel "b" end
                    // as "b".
                    Map mergedTags = new HashMap(getTags());
                    if(aEvent.getTags() != null){
                        mergedTags.putAll(aEvent.getTags());
                    }
                    aEvent.setTags(mergedTags);
                }

                //过滤所有的 DEBUG 等级日志
                if (SentryLevel.DEBUG.equals(aEvent.getLevel())) {
                    // Returning null from beforeSend makes Sentry discard the event.
                    return null;
                }
                return aEvent;
            }

            private static Double sampleTraces(SamplingContext context) {
                String name = context.getTransactionContext().getName();
                // Transactions named with the "app.perf." prefix or exactly "MainActivity" are
                // kept at a 0.2 rate, about one in five; all others get 0.0 and are not traced.
                if (name != null && (name.startsWith("app.perf.") || "MainActivity".equals(name))) {
                    // 确保为 app.perf. 类的 性能模块 启用性能追踪 & MainActivity 的性能追踪
                    return 0.2;
                }
                return 0.0;

            }

            @Override
            public void configure(@NotNull SentryAndroidOptions options) {
                options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/9");
                // A rate of 1.0 sends every error event that passes beforeSend.
                options.setSampleRate(1.0);
                options.setEnableSystemEventBreadcrumbs(false);
                options.setEnableUserInteractionTracing(false);
                options.setAttachScreenshot(true);
                options.setBeforeSend((aEvent, aHint) -> {
                    return filterBeforeSend(aEvent, aHint);
                });
                options.addEventProcessor(new LogAttachmentProcessor());
                //完全自定义采样逻辑，设置性能类埋点统计的采样比
                options.setTracesSampler(aContext -> {
                    return sampleTraces(aContext);
                });
            }
        });
    }

    public static ITransaction startPerfTransaction(String aName) {
        // The "app.perf" operation does not affect sampling; aName itself must start with
        // "app.perf." or be "MainActivity" for the transaction to be traced.
        return Sentry.startTransaction(aName, "app.perf");
    }
}
