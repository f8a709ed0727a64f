package app.push7;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.feedback.CreateNewFeedBack;

import java.net.URLDecoder;

import analytics.GalaxyReporter;
import app.utils.ContextStringMatcher;
import app.utils.StringPrefixUtil;

public class PushRouter implements ContextStringMatcher {

    /**
     * Instances come only from create, typed as the matcher interface.
     */
    private PushRouter() {
    }

    public static ContextStringMatcher create() {
        return new PushRouter();
    }

    private void openFeedback(Context context, String path) {
        // Both stay empty unless the path supplies them, and empty values are left out of the
        // intent.
        String faq = "";
        String fbContent = "";
        if (!TextUtils.isEmpty(path)) {
            String[] segments = path.split("/");
            if (segments != null) {
                if (segments.length > 0) {
                    fbContent = segments[0];
                }
                if (segments.length > 1) {
                    faq = segments[1];
                }
            }
            try {
                // A decode failure is logged and keeps the raw segment.
                fbContent = URLDecoder.decode(fbContent, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(fbContent)) {
            // Example: "help%20me" decodes to "help me" and becomes "#help me#".
            fbContent = "#" + fbContent + "#";
        }
        Intent intent = new Intent(context, CreateNewFeedBack.class);
        if (!TextUtils.isEmpty(fbContent)) {
            intent.putExtra("fb_content", fbContent);
        }
        if (!TextUtils.isEmpty(faq)) {
            intent.putExtra("tagCode", faq);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean matches(Context context, String uri) {
        if (StringPrefixUtil.startsWithPrefix(uri, "pushview://feedback")) {
            openFeedback(context, uri.length() > 20 ? uri.substring(20) : "");
            return true;
        } else if (StringPrefixUtil.startsWithPrefix(uri, "pushview://personalcenter")) {
            AppRouter.openProfile(context, ProfileManager.INSTANCE.getProfile().getUserId());
            return true;
        } else if (StringPrefixUtil.startsWithPrefix(uri, "pushview://settings")) {
            AppRouter.openSettings(context);
            return true;
        } else if (StringPrefixUtil.startsWithPrefix(uri, "pushview://qrcode")) {
            AppRouter.openQRCode(context);
            GalaxyReporter.reportEntrance("\u626b\u4e00\u626b");
            return true;
        } else if (StringPrefixUtil.startsWithPrefix(uri, "pushview://applicationsettings")) {
            AppRouter.openAppSettings(context);
            return true;
        }
        return false;
    }
}
