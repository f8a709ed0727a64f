/*
 * Turns push payload JSON into BeanPush objects and acts on them. Log-pull pushes trigger network
 * diagnostics or a feedback-log upload. Every other push is checked against the local push table,
 * shown through PushStyleController when the table accepts it, and reported as arrived to the
 * Galaxy statistics service. dealPushMsg wraps this work in a statistics session that startGalaxy
 * opens only when none is active and endGalaxy closes only if it was opened here. createPushIntent
 * builds a push's target intent by routing its url through DeepLinkRouter, stores the push, and
 * tags intents aimed at this app with a timestamp category.
 */
package push2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.App;
import com.netease.community.biz.feedback.FeedbackHelper;
import com.netease.community.biz.push.newpush.PushGuardService;
import com.netease.community.biz.push.newpush.bean.BeanFeedBack;
import com.netease.community.biz.push.newpush.bean.BeanPush;
import com.netease.community.biz.push.newpush.bean.BeanPushGalaxy;
import com.netease.community.biz.push.newpush.bean.PushExtraBean;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.diagnostic.NetworkDiagnosticHelper;

import app.badge.BadgeManager;
import app.db.PushTableManager;
import app.push5.PushStyleController;
import app.res.ResourceIds;
import app.scheme.DeepLinkRouter;
import app.stats.GalaxyManager;
import app.sysinfo.SystemUtils;
import app.sysinfo.SystemUtils2;
import theme.ThemeManager;
import app.util3.JsonUtils;
import analytics.GalaxyReporter;
import analytics.GalaxyTracker;
import log.LogTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class PushModel {
    public static final LogTag TAG = LogTag.create(NTTagCategory.PUSH, "PushModel");

    /**
     * Stores the push in the local push table at the time its intent is created.
     */
    private static void recordPush(Intent intent, BeanPush pe) {
        PushTableManager.receivePush(pe);
    }

     /**
      * Reads each known key only if present, falling back to an empty string or 0. type falls back
      * to "-1", platform to the caller's source, and time to the current epoch milliseconds as a
      * string. Example: {"msgId":"m1"} with source "getui" gives msgId "m1", type "-1" and
      * platform "getui". Any exception is logged and yields null.
      */
     public static BeanPush parsePush(JSONObject json, String source) {
         if (json == null) {
             return null;
         }
         try {
             BeanPush bean = new BeanPush();
             bean.setId(json.has("id") ? json.optString("id") : "");
             bean.setTitle(json.has("title") ? json.optString("title") : "");
             bean.setContent(json.has("content") ? json.optString("content") : "");
             bean.setInterest(json.has("interest") ? json.optString("interest") : "");
             bean.setPushtype(json.has("pushType") ? json.optString("pushType") : "");
             bean.setSkip(json.has("skip") ? json.optString("skip") : "");
             bean.setMsgId(json.has("msgId") ? json.optString("msgId") : "");
             bean.setType(json.has("type") ? json.optString("type") :
                     String.valueOf(-1));
             bean.setSkipType(json.has("skipType") ? json.optString("skipType") : "");
             bean.setSkipId(json.has("skipId") ? json.optString("skipId") : "");
             bean.setImageUrl(json.has("imgUrl") ? json.optString("imgUrl") : "");
             bean.setPackageName(json.has("packageName") ? json.optString("packageName") : "");
             bean.setSchemeUrl(json.has("schemeUrl") ? json.optString("schemeUrl") : "");
             bean.setWebUrl(json.has("webUrl") ? json.optString("webUrl") : "");
             bean.setBigImageUrl(json.has("bigImageUrl") ? json.optString("bigImageUrl") : "");
             bean.setStyle(json.has("style") ? json.optInt("style") : 0);
             bean.setShowType(json.has("showType") ? json.optInt("showType") : 0);
             bean.setTypeName(json.has("typeName") ? json.optString("typeName") : "");
             // The group id is read from the thread-id key.
             bean.setGroupId(json.has("thread-id") ?
                     json.optString("thread-id") : "");
             bean.setStickyTimes(json.has("stickyTimes") ? json.optInt("stickyTimes") : 0);
             bean.setPlatform(json.has("plat") ? json.optString("plat") : source);
             bean.setTime(json.has("pushTime") ? json.optString("pushTime") :
                     String.valueOf(System.currentTimeMillis()));
             bean.setBackToColumn(json.has("backToColumn") ? json.optString("backToColumn") : "");
             bean.setBadgeNum(json.has("badgeNum") ? json.optInt("badgeNum") : 0);
             bean.setAvatar(json.has("avatar") ? json.optString("avatar") : "");
             // url is what getPushUri later parses for routing; a missing url becomes an empty
             // string.
             bean.setUrl(json.optString("url", ""));
             bean.setReplaceId(json.optString("replaceId", ""));

             // 解析 extra 字段中的复杂对象
             String extraJson = json.optString("extra");
             // The extra value is read as a string and parsed into PushExtraBean. It is used only
             // to fill a missing avatar from extra.privateChat.avatar, so a non-empty top-level
             // avatar always takes precedence.
             if (!TextUtils.isEmpty(extraJson)) {
                 PushExtraBean extraBean = JsonUtils.fromJsonClass(extraJson, PushExtraBean.class);

                 // 当 avatar 为空时，从 extra.privateChat.avatar 获取
                 if (TextUtils.isEmpty(bean.getAvatar()) && extraBean != null && extraBean.getPrivateChat() != null) {
                     bean.setAvatar(extraBean.getPrivateChat().getAvatar());
                 }
             }

             return bean;
         }catch (Exception e){
             NTLog.e(TAG, e.toString());
         }
        return null;
    }

    /**
     * Always returns a list, holding one bean when the string parses as a JSON object and none
     * otherwise. A null or malformed string is logged and gives an empty list, which callers treat
     * as bad data.
     */
    public static List<BeanPush> parsePushList(String jsonString, String origin) {
        List<BeanPush> list = new ArrayList<>();
        BeanPush pe = null;
        try {
            pe = parsePush(new JSONObject(jsonString),origin);
            NTLog.d(TAG, "changeJson2BeanList：" + pe);
        } catch (Exception e) {
            NTLog.e(TAG, e);

        }
        if (pe != null) {
            list.add(pe);
        }
        return list;
    }

    public static void clearPushes() {
        PushTableManager.clearPushes();
    }

    public static Uri getPushUri(BeanPush pe) {
        // Returns null only for a null bean; otherwise the stored url is parsed as it stands.
        if (pe == null) {
            return null;
        }
        return Uri.parse(pe.getUrl());
    }

    //处理重要的push
    private static void dealImportantPush(BeanPush push) {
        NTLog.i(TAG, "dealPushImportantMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId());

        // 过滤是否展示过
        boolean isFiltered = PushTableManager.receivePush(push);
        NTLog.i(TAG, "dealPushImportantMsg;plat:" + push.getPlatform() + ";msgId:" + push.getMsgId() + ";show:" + isFiltered);

        if (isFiltered) {
            PushStyleController.showPushMessage(push);
        } else {
            NTLog.i(TAG, "重要PUSH 已经展示过");
        }

        // 添加推送信息到统计服务
        reportGalaxyArrive(push);
    }

    public static void dealLogPush(BeanPush push) {
        if (push == null) {
            return;
        }
        NTLog.i(TAG, "dealPushLogMsg: msgId " + push.getMsgId());

        // 网诊诊断触发
        if (TextUtils.equals(push.getSkipType(), "1")) {
            NetworkDiagnosticHelper.INSTANCE.reportPendingDiagnostic();
        } else {
            // 日志拉取,提交设备信息
            List<BeanFeedBack> params = buildFeedbackInfo();
            FeedbackHelper.sendFeedbackLogs(params);
        }
    }

    /**
     * 处理push
     *
     * @param jsonString 消息体
     * @param channel    渠道
     */
    public static void dealPushMsg(String jsonString, String channel) {
        // The channel becomes the platform of any bean that has no plat field.
        List<BeanPush> nl = parsePushList(jsonString, channel);
        if (nl == null || nl.isEmpty()) {
            NTLog.e(TAG, "Push数据解析有误");
            return;
        }
        // One statistics session covers every bean in the list, and it is closed at the end only
        // if this call opened it.
        boolean isStart = startGalaxy(false);

        int size = nl.size();
        NTLog.i(TAG, "dealPushMsg size=" + size);
        for (int i = 0; i < size; i++) {
            BeanPush newsRE = nl.get(i);
            if (newsRE != null) {
                // A positive badgeNum updates the launcher badge before the push is dispatched. 0,
                // the parse default, leaves the badge unchanged.
                if (newsRE.getBadgeNum() > 0) {
                    BadgeManager.getInstance().setBadgeNumber(newsRE.getBadgeNum());
                }
                // pushType "logPull" marks a diagnostic push that is never shown; every other push
                // goes through display and arrival reporting.
                if ("logPull".equals(newsRE.getPushtype())) {
                    dealLogPush(newsRE);
                }else {
                    dealImportantPush(newsRE);
                }
            }
        }
        endGalaxy(isStart);
    }

    /**
     * 添加推送信息到统计服务（出现）
     *
     * @param push 消息
     */
    public static void reportGalaxyArrive(BeanPush push) {
        if (push == null) {
            return;
        }
        BeanPushGalaxy beanPushGalaxy = null;
        String msgId = push.getMsgId();

        beanPushGalaxy = PushGalaxyConverter.convertToGalaxy(push);

        // The converter may return null, in which case pushId and pushType are reported as empty
        // strings.
        String pushId = beanPushGalaxy != null ? beanPushGalaxy.getPushId() : "";
        String pushType = beanPushGalaxy != null ? beanPushGalaxy.getPushType() : "";
        String plat = push.getPlatform();
        int state = push.getState();
        // showType 1 is reported as the "floating" style; any other value sends an empty style.
        String pushStyle = (push.getShowType() == 1) ? "floating" : "";

        GalaxyReporter.reportPushArrive(msgId, pushId, pushType, plat, state, pushStyle);
        NTLog.i(TAG, "galaxyArrive;id:" + pushId + ";type:" + pushType + ";plat:" + plat + ";state:" + state + ";msgId:" + push.getMsgId());
    }

    /**
     * 统计结束
     */
    public static void endGalaxy(boolean isStart) {
        // Only the caller that opened the session closes it, so a session started elsewhere is
        // left running.
        if (isStart) {
            GalaxyTracker.finishGalaxy();
            NTLog.i(TAG, "galaxyEnd");
        }
    }

    /**
     * 启动统计.
     *
     * @return 是否启动成功
     */
    public static boolean startGalaxy(boolean needDelay) {
        // A non-empty session means one is already running, so none is started and false tells the
        // caller not to end it.
        if (!GalaxyTracker.isSessionEmpty2()) {
            return false;
        }
        // Initialises the statistics manager with the push app key from resources before the
        // session starts.
        GalaxyManager.getInstance().initGalaxy(Core.context().getString(ResourceIds.push_appkey));
        int delay = 0;
        if (needDelay) {
            // nextInt(30) gives 0 to 29, so the delay ranges from 1000 to 30000 ms; for example,
            // nextInt returning 4 gives 5000 ms. dealPushMsg and dealXiaomiPushMsg pass false,
            // which gives no delay.
            delay = (1 + new Random().nextInt(30)) * 1000;
            NTLog.i(TAG, "galaxyStart with delay time: " + delay + "ms");
        }
        GalaxyTracker.startGalaxyWithDelay(delay);
        return true;
    }

    /**
     * 构建设备与用户信息
     *
     * @return feedback info list
     */
    private static List<BeanFeedBack> buildFeedbackInfo() {
        // Produces two entries: userInfo with the current account's main account, token and
        // initId, and deviceInfo with the device id. FeedbackHelper sends both with the logs.
        List<BeanFeedBack> infoList = new ArrayList<>();
        // 用户信息
        BeanFeedBack userFeedBack = new BeanFeedBack();
        userFeedBack.setType("userInfo");
        Map<String, Object> userInfo = new HashMap<>(8);
        userInfo.put("account", ThemeManager.getInstance().getAccount().getAccountData().getMainAccount());
        userInfo.put("token", ThemeManager.getInstance().getAccount().getAccountData().getToken());
        userInfo.put("initId", ThemeManager.getInstance().getAccount().getAccountData().getInitId());
        userFeedBack.setContent(userInfo);
        infoList.add(userFeedBack);

        // 设备信息
        BeanFeedBack deviceFeedBack = new BeanFeedBack();
        deviceFeedBack.setType("deviceInfo");
        Map<String, Object> deviceInfo = new HashMap<>(2);
        deviceInfo.put("deviceId", SystemUtils2.getDeviceId());
        deviceFeedBack.setContent(deviceInfo);
        infoList.add(deviceFeedBack);

        return infoList;
    }

    @Nullable
    public static Intent createPushIntent(BeanPush beanPush, OnJumpListener onJumpListener) {
        // Returns null for a null bean or when routing yields no intent. Only a non-null intent
        // causes the push to be stored and timestamped.
        if (beanPush == null) {
            return null;
        }
        Intent intent = createIntentFor(App.getInstance(), beanPush, onJumpListener);
        if (intent != null) {
            recordPush(intent, beanPush);
            addTimestampCategory(intent);
        }
        return intent;
    }

    private static Intent createIntentFor(Context context, BeanPush beanPush, OnJumpListener onJumpListener) {
        Uri uri = getPushUri(beanPush);
        // Assumes a non-null bean, which createPushIntent checks. The listener receives the uri
        // and the routed intent, which may be null, before the intent is returned.
        Intent intent = DeepLinkRouter.route(context, uri.toString());
        if (onJumpListener != null) {
            onJumpListener.onJump(uri, intent);
        }
        return intent;
    }

    public static boolean isPushServiceRunning() {
        return isServiceRunning(PushGuardService.class.getName());
    }

    private static boolean isServiceRunning(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service the system reports, and entries
            // without a component are skipped.
            List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
            if (infos != null && !infos.isEmpty()) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : infos) {
                    String name = null;
                    if (runningServiceInfo != null && runningServiceInfo.service != null) {
                        name = runningServiceInfo.service.getClassName();
                    }

                    if (!TextUtils.isEmpty(name) && serviceName.equals(name)) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Throwable t) {
            NTLog.e(TAG, t.getMessage());
            t.printStackTrace();
            return false;
        }
    }


    private static void addTimestampCategory(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        // Only intents whose explicit component belongs to this app's package get the category.
        // Using the current millisecond timestamp as a category makes each such intent differ
        // under Intent.filterEquals, which compares categories, so otherwise identical intents are
        // not treated as the same one.
        if (componentName != null && !TextUtils.isEmpty(componentName.getPackageName())) {
            if (componentName.getPackageName().equals(SystemUtils.getPackageName3())) {
                try {
                    long timestamp = System.currentTimeMillis();
                    intent.addCategory(String.valueOf(timestamp));
                } catch (Exception e) {
                    NTLog.e(TAG, e);
                }

            }
        }
    }
}
