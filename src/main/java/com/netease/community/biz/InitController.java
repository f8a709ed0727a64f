package com.netease.community.biz;

import android.app.Activity;
import android.app.Application;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.CoreConfig;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.feedback.FeedBackReceiver;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.biz.socket.NTESocketSkyNet;
import com.netease.community.biz.task.TaskService;
import com.netease.community.modules.bzplayer.PlayerManager;
import com.netease.community.multiplatform.rn.RNHostManager;
import com.netease.community.utils.net.NetStatusReceiver;
import com.netease.newsreader.chat.nim.NimController;
import com.netease.newsreader.chat.session.personal.chat.PrivateChatRepository;
import com.netease.newsreader.common.net.dualnetwork.DualNetworkSelector;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.Support;

import app.activity.ActivityInfoController;
import app.stats.GalaxyManager;
import app.badge.BadgeManager;
import app.bridge3.CommentBridge;
import app.bridge3.SimpleCallback;
import app.bridge3.VideoPlayerConfig;
import app.factory.ComponentFactory2;
import app.res2.EditorManager;
import app.reader3.ReaderCallbackHolder;
import app.serverconfig.ConfigBootstrap;
import app.serverconfig.ServerConfigManager2;
import app.sysinfo.SystemUtils2;
import app.web.WebLauncher;
import debug.DebugConfig;
import follow2.FollowManager;
import im.account.AccountImManager;
import push2.PushManager2;
import sns.SnsConfig;

/**
 * Start-up setup of the app's modules. App calls onCreateAllProcess in every process and then
 * onCreateMainProcess in the main one; ActivityInfoController calls the activity hooks.
 */
public class InitController {

    public static final InitController instance = new InitController();

    private static final String TAG = "InitController";

    private InitController() {
    }

    /**
     * Core's http, image and task modules, the network stack and the IM SDK, which every process
     * uses.
     */
    public void onCreateAllProcess(boolean mainProcess) {
        NTLog.i(TAG, "onCreateAllProcess, mainProcess: " + mainProcess);
        CoreConfig.initModules();
        CoreConfig.initDownloadConfig(DebugConfig.debugEnabled);
        // The share, sign-in and pay platforms' keys (ShareManager, WXEntryActivity, Pay read them).
        Support.getInstance().setConfig(new NRSupportConfig.Builder(Core.context())
                .snsConfig(new SnsConfig("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", "YOUR_WEIXIN_APP_ID",
                        "YOUR_WEIXIN_APP_SECRET", "YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                        "YOUR_WEIBO_REDIRECT_URL", "YOUR_WEIXIN_MINI_PROGRAM_ID", SystemUtils2.getChannelId()))
                .build());
        NimController.INSTANCE.init();
    }

    /**
     * Activity tracking first, then the saved account and profile (restored on the main thread, as
     * their first use must be, before the modules' background requests read them), then the saved server config,
     * which the network selector reads, then the modules that the screens use.
     */
    public void onCreateMainProcess(Application app) {
        NTLog.i(TAG, "onCreateMainProcess");
        ActivityInfoController.registerLifecycle(app);
        // The stats SDK starts with the first activity (GalaxyManager follows activity starts);
        // the device id that requests carry comes from it.
        GalaxyManager.getInstance();
        AccountManager.INSTANCE.getData();
        ProfileManager.INSTANCE.getData();
        ServerConfigManager2.getInstance().loadConfigFromCache();
        DualNetworkSelector.INSTANCE.initialize(app);
        NetStatusReceiver.INSTANCE.register();
        WebLauncher.initWebConfig();
        RNHostManager.INSTANCE.init(app);
        EditorManager.getInstance().install(app);
        FollowManager.init(new SimpleCallback());
        PlayerManager.setCallback(new VideoPlayerConfig());
        ReaderCallbackHolder.setCallback(new CommentBridge());
        TaskService.Companion.getService().init(app);
        PermissionConfigManager.INSTANCE.init();
        BadgeManager.getInstance().registerResumeListener();
        FeedBackReceiver.registerReceiver2();
        PrivateChatRepository.INSTANCE.register();
        PushManager2.getInstance().registerCallback();
        PushManager2.getInstance().startPushWhenReady();
    }

    /**
     * The first activity of a launch loads the server config, for a logged-in user, and the emoji
     * packages that the reply box offers.
     */
    public void onFirstActivity(Activity activity) {
        NTLog.i(TAG, "onFirstActivity: " + activity);
        ConfigBootstrap.register();
        ComponentFactory2.releaseAll();
    }

    /**
     * Runs as each app activity is created. Both managers set themselves up once and ignore later
     * calls; the socket keeps the newest activity as the host of its dialog.
     */
    public void onActivityPause(Activity activity) {
        AccountImManager.getInstance().init(activity);
        NTESocketSkyNet.getInstance().init(activity);
    }

    /**
     * IM and the socket are torn down only when no activity remains; the next activity sets them
     * up again.
     */
    public void onExit(Activity activity, boolean isAppExit) {
        NTLog.i(TAG, "onExit: " + activity + ", isAppExit: " + isAppExit);
        if (!isAppExit) {
            return;
        }
        NTESocketSkyNet.getInstance().destroy();
        AccountImManager.getInstance().destroy();
    }
}
