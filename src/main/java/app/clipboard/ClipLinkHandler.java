/*
 * Reads a marked link out of the system clipboard via ClipboardHelper and decides whether to open
 * it, clear it, or clear it because an incoming URI already points at it. The clipboard is the
 * only shared state, and each path re-reads it; an expire time of 0 counts as no expiry. Any
 * Throwable is caught and printed, so callers never see a failure.
 */
package app.clipboard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.scheme.SchemeRouter;
import app.scheme.UriUtils;

import com.netease.community.App;
import com.netease.community.biz.AppRouter;

/**
 * 剪切板链接处理类。
 */
public class ClipLinkHandler {

    public static void handleUri(Uri pendingUri) {
        if (pendingUri == null) {
            return;
        }

        // Without a host the route cannot be compared, so the clip is left alone.
        if (pendingUri.getHost() == null) {
            return;
        }

        try {
            ClipboardHelper clipboard = ClipboardHelper.getInstance();

            if (clipboard.isCampaignClip()) {
                final String link = clipboard.getEmbeddedText();
                if (!TextUtils.isEmpty(link)) {
                    final long expiredTime = clipboard.getExpireTime();
                    // The clip is expired once the current time reaches the embedded time: with an
                    // expire time of 5000, a time of 5000 clears the clip, while 4999 goes on to
                    // the route comparison.
                    if (expiredTime != 0 && System.currentTimeMillis() >= expiredTime) {
                        clipboard.clear();
                    } else {
                        Uri linkUri = Uri.parse(link);
                        String pendingUriHost = UriUtils.getRouteHost(pendingUri);
                        String linkUriHost = UriUtils.getRouteHost(linkUri);
                        // The clip is cleared only if both URIs give the same non-empty route host
                        // and the same non-empty first query value.
                        if (!TextUtils.isEmpty(pendingUriHost) && !TextUtils.isEmpty(linkUriHost) && pendingUriHost.equals(linkUriHost)) {
                            String rid = UriUtils.getFirstQueryValue(pendingUri);
                            String targetId = UriUtils.getFirstQueryValue(linkUri);
                            if (!TextUtils.isEmpty(rid) && !TextUtils.isEmpty(targetId) && rid.equals(targetId)) {
                                clipboard.clear();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void openPendingLink(Context context) {
        if (!App.getInstance().getEnabled()) {
            return;
        }

        try {
            ClipboardHelper clipboard = ClipboardHelper.getInstance();

            if (clipboard.isCampaignClip()) {
                final String link = clipboard.getEmbeddedText();
                if (!TextUtils.isEmpty(link)) {
                    final long expiredTime = clipboard.getExpireTime();
                    if (expiredTime == 0 || System.currentTimeMillis() < expiredTime) {
                        AppRouter.openUrl(context, link);
                        SchemeRouter.dispatchSchemeUri(Uri.parse(link));
                    }
                }
                // This runs for any campaign clip, so the clip is consumed here whether it was
                // opened, empty or expired.
                clipboard.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void clearPending() {
        try {
            ClipboardHelper clipboard = ClipboardHelper.getInstance();
            if (clipboard.isCampaignClip()) {
                clipboard.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
