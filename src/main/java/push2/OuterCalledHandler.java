/*
 * Turns an Intent that opened the app from outside into an OuterCalledBean naming the Intent to
 * start, and reports open events for such beans. handleOuterIntent checks, in order, for a push
 * payload, a share SDK action, a data Uri and finally a plain share; it only answers whether the
 * Intent can be handled. The parse methods build the beans: pushes through PushModel and an
 * OnJumpListener, links through DeepLinkRouter, and shares as publish-page Intents. Reporting
 * tells pushes and share SDK beans apart by subtype, and links by a non-null scheme Uri.
 */
package push2;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.App;
import com.netease.community.biz.push.newpush.bean.BeanPush;
import com.netease.community.biz.push.newpush.bean.BeanPushGalaxy;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.community.modules.publishnew.bean.GoPublishNewBean;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.base.log.NTTagCategory;

import analytics.GalaxyReporter;
import app.activity.ActivityInfoController;
import app.context.OpenInfo;
import app.scheme.DeepLinkRouter;
import app.scheme.SchemeRouter;
import app.scheme.UriUtils;
import bee.share.BeeShareRspUtils;
import album.loader.BaseCursorConverter;
import album.loader.LivePhotoConverter;
import log.LogTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 外部打开分析模型
 */
public class OuterCalledHandler {
    private static final LogTag logTag = LogTag.create(NTTagCategory.PUSH, "OuterCalledModel");

    static LogTag getLogTag() {
        return logTag;
    }

    /**
     * Status 1 and 2 pass through unchanged; every other value, including the default 0, maps to
     * 0.
     */
    private static int toOpenType(int status) {
        int open = 0;
        switch (status) {
            case 1:
                open = 1;
                break;
            case 2:
                open = 2;
                break;
        }

        return open;
    }

    /**
     * Because && binds tighter than ||, the last clause reads (not cold start and upOpenPath is
     * not "1"). A warm start with upOpenPath=1 therefore still stores the path, while a warm start
     * without it returns early.
     */
    public static void dispatchOpenPath(Uri schemeUri, String openPath, boolean coldStart) {
        NTLog.i(logTag, "handleOpenEventPath:" + schemeUri + ";openEventPath:" + openPath + ";isColdStart:" + coldStart);
        // schemeUri与openPath均不为空，且冷启动或uri中带upOpenPath=1时，进行openPath透传
        if (schemeUri == null || TextUtils.isEmpty(openPath) || !coldStart && !"1".equals(UriUtils.getQueryParam(schemeUri, "upOpenPath"))) {
            return;
        }
        // The open path is recorded under the key that SchemeRouter derives from this Uri.
        String key = SchemeRouter.schemeKeyOf(schemeUri);
        OpenInfo.setOpenInfo(key, openPath);
    }

    /**
     * Answers whether an Intent can be handled. The push and plain-share paths build a bean but
     * use it only for the null check. An Intent carrying a push payload is treated as a push even
     * if it also has a data Uri.
     */
    public static boolean handleOuterIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        OuterCalledBean pushMsg;

        BeanPush pushBean = PushManager2.getInstance().getBeanPushFromIntent(intent);
        if (pushBean != null) {
            pushMsg = parsePushBean(pushBean);
        } else if (BeeShareRspUtils.INSTANCE.isShareAction(intent)) {
            return BeeShareRspUtils.INSTANCE.canHandleShare(intent);
        } else if (intent.getData() != null) { // 被scheme打开
            // 附加对发布跳转拦截处理
            if ("publish".equals(UriUtils.getPathSegment(intent.getData(), 0))) {
                return !PublishHelper.hasPublishingActivity(); // 有已发布页面，则不重复打开
            }
            // A link always parses to a bean; it is routed once, where it is opened, since routing
            // runs the route's own work (a startup link submits its invite code).
            return true;
        } else {
            // 如果已有发布页面，则不解析外部分享
            if (PublishHelper.hasPublishingActivity()) {
                return false;
            }
            // 外部应用分享进来
            pushMsg = parseShareIntent(intent);
        }

        // Only the plain-share path can return null here. The push parser always returns a bean
        // for non-null input.
        return (pushMsg != null);
    }

    /**
     * instanceof is false for null, so a null bean is never a push.
     */
    public static boolean isPushBean(OuterCalledBean pushMsg) {
        return pushMsg instanceof OuterCalledPushBean;
    }

    /**
     * Any bean with a Uri counts, including a push bean whose listener set one; reportOpenEvent
     * tests for a push before this.
     */
    public static boolean isSchemeBean(OuterCalledBean pushMsg) {
        return pushMsg != null && pushMsg.getSchemeUri() != null;
    }

    public static boolean isShareBean(OuterCalledBean pushMsg) {
        return pushMsg instanceof PushExtras;
    }

    /**
     * Returns null for a null Intent, for a stream share with no Uri, or for one whose Uris yield
     * no usable media. A text/plain ACTION_SEND always returns a bean, even when the text is empty
     * or holds no link.
     */
    public static OuterCalledBean parseShareIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        String type = intent.getType();
        String action = intent.getAction();

        // TYPE_TEXT_PLAIN 跳转至发布
        if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
            OuterCalledBean outerCalledBean = new OuterCalledBean();
            String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);
            GoPublishNewBean bean = new GoPublishNewBean();

            if (!TextUtils.isEmpty(shareText)) {
                // Only the first web URL match in the shared text is taken.
                Matcher matcher = Patterns.WEB_URL.matcher(shareText);
                if (matcher.find()) {
                    String linkUrl = matcher.group();
                    bean.setLinkUrl(linkUrl);
                    PublishFlowManager.getInstance().createPublishData().setLinkUrl(linkUrl);
                }
            }
            // The publish Intent comes from app.publish.helper.PublishHelper, a different class
            // from the imported PublishHelper. The Uri is null, so isSchemeBean is false for this
            // bean.
            outerCalledBean.setJumpData(null, app.publish.helper.PublishHelper.createPublishIntent(Core.context()));
            return outerCalledBean;
        }

        NTLog.d(logTag, "handleShareFromOtherApp action=" + action + ";type=" + type
                + ";data=" + intent.getData() + ";extras=" + intent.getExtras() + ";clipData=" + intent.getClipData());

        List<Uri> shareUris = new ArrayList<>();

        // ACTION_SEND reads one stream extra and ACTION_SEND_MULTIPLE reads a list. Entries that
        // are not Uris are skipped, and any other action leaves the list empty.
        if (Intent.ACTION_SEND.equals(action)) {
            Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (parcelable instanceof Uri) {
                shareUris.add((Uri) parcelable);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Parcelable> parcelables = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (parcelables != null) {
                for (Parcelable parcelable : parcelables) {
                    if (parcelable instanceof Uri) {
                        shareUris.add((Uri) parcelable);
                    }
                }
            }
        }
        if (shareUris.isEmpty()) {
            return null;
        }

        NTLog.i(logTag, "handleShareFromOtherApp: shareUris=" + Arrays.toString(shareUris.toArray()));

        // 只支持图片视频
        BaseCursorConverter<Uri> converter = new LivePhotoConverter(Core.context(), null, null, null);
        converter.setExtraEnabled(true);

        List<AlbumFile> result = new ArrayList<>();
        AlbumFile first = null;
        // The first Uri that converts fixes the media type, and later files of the other type are
        // skipped. Example: converted types 1, 2, 1 keep the two type-1 files, while types 2, 2
        // keep only the first. If the first file is neither type 1 nor type 2, nothing is added
        // and null is returned.
        for (int i = 0; i < shareUris.size(); i++) {
            Uri uri = shareUris.get(i);
            AlbumFile albumFile = converter.convert(uri);
            if (albumFile == null) {
                continue;
            }

            if (first == null) {
                first = albumFile;
            }

            if (first.getMediaType() == 2 && albumFile.getMediaType() == 2) {
                result.add(albumFile);

                // The size is at least 1 right after the add, so a type-2 share always stops with
                // exactly one file, while type 1 stops at 18.
                if (result.size() >= 1) {
                    break;
                }
            } else if (first.getMediaType() == 1 && albumFile.getMediaType() == 1) {
                result.add(albumFile);

                if (result.size() >= 18) {
                    break;
                }
            }
        }

        if (result.isEmpty()) {
            NTLog.i(logTag, "handleShareFromOtherApp: no valid media found in shareUris");
            return null;
        }

        // If this returns null, the bean below still holds a null Intent and is returned non-null,
        // so handleOuterIntent reports the share as handled.
        Intent albumIntent = PublishFlowManager.getInstance().createPublishIntent(Core.context(), result);
        if (albumIntent != null) {
            // Copies the incoming share's extras onto the publish Intent.
            albumIntent.putExtras(intent);
        }

        OuterCalledBean outerCalledBean = new OuterCalledBean();
        outerCalledBean.setJumpData(null, albumIntent);

        return outerCalledBean;
    }

    /**
     * Routes the Uri string to a target Intent, tags that Intent with the current activity id, and
     * stores both; setJumpData derives the open path.
     */
    public static OuterCalledBean parseSchemeUri(Uri schemeUri) {
        if (schemeUri == null) {
            return null;
        }

        Intent targetIntent = DeepLinkRouter.route(App.getInstance(), schemeUri.toString());
        ActivityInfoController.putCurrentActivityId(targetIntent);

        OuterCalledBean outerCalledBean = new OuterCalledBean();
        outerCalledBean.setJumpData(schemeUri, targetIntent);

        return outerCalledBean;
    }

    /**
     * The listener fills in the jump data when PushModel calls it. If that happens after this
     * method returns, the bean's Uri and Intent stay null until then. A bean is returned for any
     * non-null payload.
     */
    public static OuterCalledBean parsePushBean(BeanPush pInfo) {
        if (pInfo == null) {
            return null;
        }

        OuterCalledPushBean outerCalledBean = new OuterCalledPushBean(pInfo);
        NTLog.i(logTag, "parseOuterCalledBean;plat:" + pInfo.getPlatform() + ";msgId:" + pInfo.getMsgId());
        PushModel.createPushIntent(pInfo, new OnJumpListener() {
            @Override
            public void onJump(Uri path, Intent targetIntent) {
                NTLog.i(getLogTag(), "targetIntent : " + (targetIntent == null ? "intent is null!" : targetIntent.toString()));
                ActivityInfoController.putCurrentActivityId(targetIntent);
                outerCalledBean.setJumpData(path, targetIntent);
            }
        });
        return outerCalledBean;
    }

    /**
     * Reports a page start only for push beans whose payload converts; other beans do nothing.
     */
    public static void reportPushPageStart(OuterCalledBean outerCalledBean) {
        if (OuterCalledHandler.isPushBean(outerCalledBean)) { // push
            BeanPushGalaxy pushGalaxy = PushGalaxyConverter.convertToGalaxy(((OuterCalledPushBean) outerCalledBean).getPushBean());
            if (pushGalaxy != null) {
                NTLog.i(logTag, "send push page start " + pushGalaxy);
                GalaxyReporter.reportPushStart(pushGalaxy.getPushId(), pushGalaxy.getPushType());
            }
        }
    }

    /**
     * 上报消息打开事件
     */
    public static void reportOpenEvent(OuterCalledBean outerCalledBean) {
        // Push is tested before scheme, so a push bean that also carries a Uri is reported only as
        // a push.
        if (OuterCalledHandler.isPushBean(outerCalledBean)) { // push
            BeanPushGalaxy pushGalaxy = PushGalaxyConverter.convertToGalaxy(((OuterCalledPushBean) outerCalledBean).getPushBean());
            if (pushGalaxy != null) {
                NTLog.i(logTag, "send push open " + pushGalaxy);
                // The open type comes from the bean's status through toOpenType; for example,
                // status 2 reports 2 and status 3 reports 0.
                GalaxyReporter.reportPushOpen(
                        pushGalaxy.getMsgId(),
                        pushGalaxy.getPushId(),
                        pushGalaxy.getPushType(),
                        toOpenType(outerCalledBean.getStatus()),
                        pushGalaxy.getPushShowType(),
                        pushGalaxy.getPushPlatform()
                );
            }
        } else if (OuterCalledHandler.isSchemeBean(outerCalledBean)) { // scheme
            NTLog.i(logTag, "send scheme open " + outerCalledBean);
            SchemeRouter.dispatchSchemeUri(outerCalledBean.getSchemeUri());
        } else if (OuterCalledHandler.isShareBean(outerCalledBean)) { //  分享SDK
            NTLog.i(logTag, "send share open " + outerCalledBean);
            GalaxyReporter.reportSchemeOpenWithParams(
                    "分享SDK",
                    ((PushExtras) outerCalledBean).getExtras()
            );
        }
    }

}
