/*
 * Turns an incoming push message into either an in-app notice layout or a system notification.
 * showPushMessage picks one path in a fixed order: an in-app notice when the push asks for one and
 * a non-push activity is visible, then a big-picture notification, then a notification with an 80
 * by 80 icon, then one with the sender avatar, and finally a plain notification without a bitmap.
 * The image paths download through the theme image loader on a background task or callback before
 * building the notification. Every notification path uses createPendingIntent, which opens
 * PushActivity carrying the push bean.
 */
package app.push5;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import app.scheme.SchemeRouter;
import app.sysinfo.SystemUtils;
import app.sysinfo.SystemUtils2;
import app.text2.TimeUtils;
import theme.ThemeManager;

import notification.PushNotifier;

import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.App;
import com.netease.community.biz.push.newpush.PushActivity;
import com.netease.community.biz.push.newpush.bean.BeanPush;
import com.netease.community.biz.push.notice.BaseNoticeLayout;
import com.netease.community.biz.push.notice.NewsPushNoticeLayout;
import com.netease.community.biz.push.notice.NoticeManager;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.support.Support;

import java.io.File;

import log.LogTag;

public class PushStyleController {
    public static final LogTag LOG = LogTag.create(NTTagCategory.PUSH, "PushStyleController");

    /**
     * These package-level wrappers expose the private intent and notification builders to code
     * elsewhere in this package, and showWithBitmap sends an empty tag.
     */
    static PendingIntent createContentIntent(final BeanPush push) {
        return createPendingIntent(push);
    }

    static void showWithBitmap(BeanPush push, Bitmap bitmap) {
        notifyWithBitmap(push, bitmap);
    }

    static void showWithBitmapAndTag(BeanPush push, Bitmap bitmap, String tag) {
        notifyWithBitmapAndTag(push, bitmap, tag);
    }

    private static void showBigImageStyle(final BeanPush push) {
        // The download below runs synchronously with execute, so it is wrapped in a task queued on
        // Core.task instead of running on the caller's thread.
        Core.task().call(new Runnable() {
                             @Override
                             public void run() {
                                 try {
                                     // Width is capped at the screen width and height is left
                                     // unbounded with Integer.MAX_VALUE, so the screen width is
                                     // the only size bound.
                                     File file = ThemeManager.getInstance().getImageLoader().loadUrl(ThemeManager.getInstance().getImageLoader().getDefaultSession(), push.getBigImageUrl()).loaderStrategy(LoaderStrategy.MEMORY_DISK_NET).priority(Priority.IMMEDIATE).size(SystemUtils2.getScreenWidth(), Integer.MAX_VALUE).download().execute();
                                     Bitmap bitmap = Support.getInstance().getPushManager().getImageHelper().decodeBitmap(file.getAbsolutePath(),
                                             SystemUtils2.getScreenWidth(), Integer.MAX_VALUE, Bitmap.Config.ARGB_8888);
                                     // A failed decode falls back to a merged notification without
                                     // an image. Style 1 gives a big-picture layout, and style 2
                                     // gives a big-image layout that also shows the current time
                                     // as HH:mm. isBigImageStyle has already limited style to
                                     // these two values.
                                     if (bitmap == null) {
                                         showWithBitmap(push, null);
                                     } else if (push.getStyle() == 1) {
                                         PushNotifier.showBigPictureNotification(createContentIntent(push), bitmap, push.getTitle(), push.getContent(), push.getGroupId());
                                     } else if (push.getStyle() == 2) {
                                         PushNotifier.showBigImageNotification(createContentIntent(push), bitmap, push.getTitle(), push.getContent(), TimeUtils.formatNow("HH:mm"), push.getGroupId());
                                     }
                                 } catch (Exception e) {
                                     NTLog.e(LOG, e.toString());
                                 }
                             }
                         }
        ).enqueue();
    }

    private static Bundle createExtras(BeanPush push) {
        Bundle extras = new Bundle();
        // The sticky count travels with the notification as an extra, in a bundle built fresh for
        // each notification.
        extras.putInt("extra_data_sticky_times", push.getStickyTimes());
        return extras;
    }

    private static PendingIntent createPendingIntent(BeanPush beanPush) {
        App app = App.getInstance();
        // The modulo keeps the value below Integer.MAX_VALUE, so the int cast stays non-negative.
        // A time-based request code also keeps the PendingIntents of different pushes apart, since
        // FLAG_UPDATE_CURRENT would otherwise replace the extras of an earlier notification that
        // used the same code.
        int requestCode = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        Intent template = new Intent(app, PushActivity.class);
        template.putExtra("template_msgid", beanPush.getMsgId());
        NTLog.i(LOG, "验证透传bean的msgid 1:" + template.getStringExtra("template_msgid"));
        Bundle bundle = new Bundle();
        // The whole bean is parcelled inside a nested bundle, alongside the message id as a
        // top-level extra.
        bundle.putParcelable("bundle_template_transmission_data", beanPush);
        template.putExtra("template_transmission_data", bundle);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions and stops
        // whoever fires the intent from changing its extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(app, requestCode, template, flags);

        return pendingIntent;
    }

    private static int getNotifyType(BeanPush beanPush) {
        // Every push gets notify type 2, and the bean argument is not read.
        return 2;
    }

    private static boolean isBigImageStyle(BeanPush push) {
        // Requires a big image URL and a style of 1 or 2, so any other style falls through to the
        // icon or avatar paths even when a big image URL is set.
        return push != null && !TextUtils.isEmpty(push.getBigImageUrl()) && (push.getStyle() == 1 || push.getStyle() == 2);
    }

    private static boolean hasImageUrl(BeanPush push) {
        return !TextUtils.isEmpty(push.getImageUrl());
    }

    private static boolean isNoticeShowType(BeanPush beanPush) {
        // Besides the push asking for showType 1, a non-push activity must be visible, or the push
        // becomes a system notification instead.
        return beanPush.getShowType() == 1 && SystemUtils.hasVisibleNonPushActivity();
    }

    private static void showWithAvatar(final BeanPush push, final String tag) {
        // The avatar is downloaded at full size, decoded with BitmapFactory and tagged with the
        // filtered chat URL. A failed download is only logged, so no notification appears for it.
        ThemeManager.getInstance().getImageLoader().loadUrl(ThemeManager.getInstance().getImageLoader().getDefaultSession(), push.getAvatar()).loaderStrategy(LoaderStrategy.MEMORY_DISK_NET).priority(Priority.IMMEDIATE).download().enqueue(new ICallback<File>() {
            @Override
            public void onSuccess(File result) {
                try {
                    Bitmap bm = BitmapFactory.decodeFile(result.getPath());
                    showWithBitmapAndTag(push, bm, tag);
                } catch (Exception e) {
                    NTLog.e(LOG, "showNotification avatar exception:" + e.toString());
                }

            }

            @Override
            public void onFailure(Failure f) {
                NTLog.e(LOG, "showNotification avatar exception:" + f.getMessage());
            }
        });
    }

    private static void showWithBigIcon(final BeanPush push) {

        // The icon is requested and decoded at 80 by 80. An empty local path still shows the
        // notification without a bitmap, but a failed download is only logged and shows nothing.
        ThemeManager.getInstance().getImageLoader().loadUrl(ThemeManager.getInstance().getImageLoader().getDefaultSession(), push.getImageUrl()).loaderStrategy(LoaderStrategy.MEMORY_DISK_NET).priority(Priority.IMMEDIATE).size(80, 80).download().enqueue(new ICallback<File>() {
            @Override
            public void onSuccess(File result) {
                try {
                    String localPath = result.getAbsolutePath();
                    Bitmap bitmap = null;
                    if (!TextUtils.isEmpty(localPath)) {
                        bitmap = Support.getInstance().getPushManager().getImageHelper().decodeBitmap(localPath, 80, 80, Bitmap.Config.ARGB_8888);
                    }
                    showWithBitmap(push, bitmap);
                } catch (Exception e) {
                    NTLog.e(LOG, "showNotification bigIcon exception:" + e.toString());
                }
            }

            @Override
            public void onFailure(Failure f) {
                NTLog.e(LOG, "showNotification bigIcon exception:" + f.getMessage());
            }
        });
    }

    private static void showNoticeLayout(final BeanPush beanPush) {
        if (beanPush == null) {
            NTLog.i(LOG, "showPushMsg beanPush == null");
            return;
        }
        Bundle params = new Bundle();
        params.putParcelable("bundle_template_transmission_data", beanPush);
        // The notice layout is created through the LayoutFactory with the bean in its bundle, and
        // showDelayed receives 5 as its delay argument.
        NoticeManager.getInstance().showDelayed(params, new NoticeManager.LayoutFactory() {
            @Override
            public BaseNoticeLayout createLayout(Context context, Bundle param) {
                return new NewsPushNoticeLayout(context, param);
            }
        }, 5);
    }

    private static void notifyWithBitmap(BeanPush beanPush, Bitmap bitmap) {
        // Both notify methods pass the same fields and differ only in the tag, which is empty here
        // and supplied by the caller in the tag variant. The push time string is converted with
        // DataUtils.getLong.
        PushNotifier.showMergedNotification(
                createPendingIntent(beanPush),
                bitmap,
                beanPush.getTitle(),
                beanPush.getContent(),
                getNotifyType(beanPush),
                beanPush.getGroupId(),
                DataUtils.getLong(beanPush.getTime()), createExtras(beanPush), "");

        NTLog.i(LOG, "platform=" + beanPush.getPlatform() + ",title=" + beanPush.getTitle() + ",showNotification");
    }

    private static void notifyWithBitmapAndTag(BeanPush beanPush, Bitmap bitmap, String tag) {
        PushNotifier.showMergedNotification(
                createPendingIntent(beanPush),
                bitmap,
                beanPush.getTitle(),
                beanPush.getContent(),
                getNotifyType(beanPush),
                beanPush.getGroupId(),
                DataUtils.getLong(beanPush.getTime()),
                createExtras(beanPush), tag);

        NTLog.i(LOG, "platform=" + beanPush.getPlatform() + ",title=" + beanPush.getTitle() + ",showNotification");
    }

    public static void showPushMessage(final BeanPush beanPush) {
        if (beanPush == null) {
            NTLog.i(LOG, "showPushMsg beanPush == null");
            return;
        }

        try {
            // The order of these checks sets precedence: a push with showType 1 and a visible
            // activity becomes an in-app notice even if it also has images.
            if (isNoticeShowType(beanPush)) {
                showNoticeLayout(beanPush);
            } else if (isBigImageStyle(beanPush)) {
                showBigImageStyle(beanPush);
            } else if (hasImageUrl(beanPush)) {
                showWithBigIcon(beanPush);
            } else if (!TextUtils.isEmpty(beanPush.getAvatar())) {
                // Avatar and plain pushes are tagged with the chat URL filtered by SchemeRouter,
                // while image pushes go through showWithBitmap with an empty tag.
                showWithAvatar(beanPush, SchemeRouter.filterChatUrl(beanPush.getUrl()));
            } else {
                notifyWithBitmapAndTag(beanPush, null, SchemeRouter.filterChatUrl(beanPush.getUrl()));
            }
        } catch (SecurityException e) {
            NTLog.e("SecurityException", "java.lang.SecurityException: Binder invocation to an incorrect interface");
        } catch (NoSuchMethodError e) {
            NTLog.e("NoSuchMethodError", "java.lang.NoSuchMethodError: Landroid/app/Notification$Builder;.access$300");
        }
    }
}
