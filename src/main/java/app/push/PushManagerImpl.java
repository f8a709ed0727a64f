/*
 * Runs push channels chosen at start-up. The first init call fixes the callback, indexes init args
 * by category and creates one channel instance per requested category by reflection; each is sent
 * onResume and kept in a list. startPush, resumePush and stopPush then send onCreate, onStart and
 * onStop to the kept channels in list order. Until init has run, getCallback executes the fallback
 * runnable on each call. Support checks and push-id lookups fetch module APIs from ModuleLoader
 * and turn any exception into false or an empty id.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.MainThread;

import com.google.auto.service.AutoService;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.api.push.gt.IPushGTApi;
import com.netease.newsreader.support.api.push.oppo.IPushOppoApi;
import com.netease.newsreader.support.api.push.skynet.IPushSkyNetApi;
import com.netease.newsreader.support.api.push.vivo.IPushVivoApi;
import com.netease.newsreader.support.api.push.xm.IPushXMApi;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;
import com.netease.newsreader.support.utils.sys.RomUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.push.huawei.HuaweiPushProvider;
import app.push2.GtPushChannel;
import app.push4.SkyNetPushReceiver;
import push.vivo.VivoPushChannel;
import push.xiaomi.XiaomiPushChannel;
import push.OppoPushProvider;
import push.honor.HonorPushService;
import sdk.toggle.ModuleLoader;

/**
 * Found by ServiceLoader as the PushManager2 implementation: META-INF/services/app.push.PushManager2
 * names it, as AutoService's processor would write (the build runs no such processor).
 */
@AutoService(PushManager2.class)
public class PushManagerImpl implements PushManager2 {
    /**
     * Filled only by init, in the order the categories were given; that order is the order of
     * every later lifecycle call.
     */
    private List<PushLifecycle> pushChannels = new ArrayList<>();
    /**
     * One entry per category; when two args share a category, the later one in the list wins.
     */
    private Map<NRPushCategory, NRPushInitArgs> initArgsByCategory = new HashMap<>();

    /**
     * Set by the first init call and never reset, so any later init call is ignored in full,
     * callback included.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Runs on every getCallback call until initialized is true; if it calls init, later
     * getCallback calls skip it.
     */
    private Runnable fallbackInit;
    /**
     * Set by the first init or at any time by setCallback, so setCallback can replace the callback
     * init stored.
     */
    private PushSender callback;


    /**
     * Categories without a mapping, null included, return null, and init skips them without error.
     */
    private Class<? extends PushLifecycle> getChannelClass(NRPushCategory nrPushCategory) {
        if (NRPushCategory.PUSH_GT == nrPushCategory) {
            return GtPushChannel.class;
        } else if (NRPushCategory.PUSH_SKYNET == nrPushCategory) {
            return SkyNetPushReceiver.class;
        } else if (NRPushCategory.PUSH_HONOR == nrPushCategory) {
            return HonorPushService.class;
        } else if (NRPushCategory.PUSH_HW == nrPushCategory) {
            return HuaweiPushProvider.class;
        } else if (NRPushCategory.PUSH_OPPOP == nrPushCategory) {
            return OppoPushProvider.class;
        } else if (NRPushCategory.PUSH_XM == nrPushCategory) {
            return XiaomiPushChannel.class;
        } else if (NRPushCategory.PUSH_VIVO == nrPushCategory) {
            return VivoPushChannel.class;
        }
        return null;
    }


    /**
     * Sends onCreate to each channel; before init the list is empty, so this does nothing.
     * onResume is sent once, at creation inside init, not here.
     */
    @Override
    public void startPush(Context context) {
        int size = pushChannels.size();
        for (int i = 0; i < size; i++) {
            PushLifecycle pushChannel = pushChannels.get(i);
            if (null != pushChannel) {
                pushChannel.onCreate(context);
            }
        }
    }

    @Override
    public void resumePush(Context context) {
        int size = pushChannels.size();
        for (int i = 0; i < size; i++) {
            PushLifecycle pushChannel = pushChannels.get(i);
            if (null != pushChannel) {
                pushChannel.onStart(context);
            }
        }
    }

    @Override
    public void stopPush(Context context) {
        int size = pushChannels.size();
        for (int i = 0; i < size; i++) {
            PushLifecycle pushChannel = pushChannels.get(i);
            if (null != pushChannel) {
                pushChannel.onStop(context);
            }
        }
    }

    /**
     * Returns null for any category that had no args in the list given to the first init call.
     */
    @Override
    public NRPushInitArgs getInitArgs(NRPushCategory category) {
        return initArgsByCategory.get(category);
    }

    @Override
    public void setCallback(PushSender callback) {
        this.callback = callback;
    }

    /**
     * 获取透传内容
     */
    @Override
    public String getMessageContent(Intent intent) {
        if (intent == null) {
            return "";
        }
        try {
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (message == null) {
                return "";
            }
            return message.getContent();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The fallback runs on the caller's thread before the field is read, so a callback it passes
     * to init is the one returned.
     */
    @Override
    public PushSender getCallback() {
        if (!initialized.get() && null != fallbackInit) {
            fallbackInit.run();
        }
        return callback;
    }

    /**
     * 对指定类型推送进行初始化
     */
    @Override
    public void init(Context context,
                     List<NRPushInitArgs> initArgsList,
                     PushSender callback,
                     NRPushCategory... types) {
        // compareAndSet lets one caller through even under concurrent calls; every other caller
        // returns at once without touching any state.
        if (initialized.compareAndSet(false, true)) {
            this.callback = callback;
            int size;
            // A null or empty list leaves the map as it was, which is empty on this first and only
            // pass.
            if (null != initArgsList && !initArgsList.isEmpty()) {
                initArgsByCategory.clear();
                size = initArgsList.size();
                for (int i = 0; i < size; i++) {
                    NRPushInitArgs initArgs = initArgsList.get(i);
                    if (null != initArgs) {
                        NRPushCategory nrPushCategory = initArgs.getCategory();
                        initArgsByCategory.put(nrPushCategory, initArgs);
                    }
                }
            }
            // Null types leave no channels, so the lifecycle calls do nothing. A category given
            // twice, e.g. PUSH_GT and PUSH_GT, creates two channel instances, and both receive
            // every lifecycle call.
            if (types != null) {
                pushChannels.clear();
                for (NRPushCategory nrPushCategory : types) {
                    Class<? extends PushLifecycle> loadClass = getChannelClass(nrPushCategory);
                    if (null != loadClass) {
                        try {
                            // The class needs a public no-argument constructor. If creation or
                            // onResume throws, that channel is left out of the list and the loop
                            // goes on with the next category.
                            PushLifecycle channel = loadClass.newInstance();
                            if (null != channel) {
                                channel.onResume(context);
                                pushChannels.add(channel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @MainThread
    @Override
    public void setFallbackInit(Runnable fallbackInit) {
        this.fallbackInit = fallbackInit;
    }

    @Override
    public boolean isVivoSupported(Context context) {
        // The module API is queried only when RomUtils.isVivo() is true; otherwise, or on any
        // exception, the result is false.
        try {
            if (RomUtils.isVivo()) {
                IPushVivoApi vivoApi = ModuleLoader.getInstance(IPushVivoApi.class);
                if (vivoApi.isSupport(context)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isOppoSupported(Context context) {
        // No ROM check comes first here; the module API alone decides, and any exception gives
        // false.
        try {
            IPushOppoApi oppoApi = ModuleLoader.getInstance(IPushOppoApi.class);
            return oppoApi.isSupportPush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取SDK中的推送ID
     */
    @Override
    public String getPushId(Context context, NRPushCategory category) {
        // Stays empty for any category other than the four handled below, and when the lookup
        // throws.
        String id = "";
        try {
            if (NRPushCategory.PUSH_SKYNET == category) {
                IPushSkyNetApi skyNetApi = ModuleLoader.getInstance(IPushSkyNetApi.class);
                id = skyNetApi.getSkyNetID();
            } else if (NRPushCategory.PUSH_XM == category) {
                IPushXMApi xiaomiApi = ModuleLoader.getInstance(IPushXMApi.class);
                id = xiaomiApi.getRegId(context);
            } else if (NRPushCategory.PUSH_GT == category) {
                IPushGTApi getuiApi = ModuleLoader.getInstance(IPushGTApi.class);
                id = getuiApi.getClientid(context);
            } else if (NRPushCategory.PUSH_VIVO == category) {
                IPushVivoApi vivoApi = ModuleLoader.getInstance(IPushVivoApi.class);
                id = vivoApi.getRegId(context);
            }
        } catch (Throwable e) {
            NTLog.e("INRPushManagerImpl", "getPushIDFromSDK error");
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public boolean shouldUseMIUIPush(Context context) {
        try {
            IPushXMApi xiaomiApi = ModuleLoader.getInstance(IPushXMApi.class);
            // The context parameter is not passed on; Core.context() is used instead.
            return xiaomiApi.shouldUseMIUIPush(Core.context());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
