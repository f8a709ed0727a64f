/*
 * Shares content through the Android system share sheet. buildMessage turns a ShareBean on the
 * "more" platform into an ACTION_SEND intent. That intent carries an image as a FileProvider
 * content Uri when it can, and otherwise plain text. launchShareSdk then wraps the intent in a
 * chooser and starts it from the current activity. createChooserIntent is a static helper that
 * makes a chooser with the apps that handle mailto links listed first.
 */
package share7;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.netease.cm.core.Core;
import com.netease.newsreader.share.support.data.ShareBean;

import java.io.File;
import java.util.List;
import java.util.Stack;

import resources.ResourceIds;
import share6.ShareHandler;

public class SystemShareHandler extends ShareHandler<Intent> {

    /**
     * A null file returns null, and that makes buildShareIntent fall back to text.
     */
    private Uri getFileUri(File f) {
        if (f == null) {
            return null;
        }
        Uri uri = null;
        try {
            // The authority must match the app's declared FileProvider. Any failure yields a null
            // Uri, and the caller then shares text instead.
            uri = FileProvider.getUriForFile(Core.context(), "com.netease.community.provider", f);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return uri;
    }

    /**
     * MATCH_DEFAULT_ONLY limits results to activities that accept implicit intents with the
     * default category, which is what a chooser can launch.
     */
    private static List<ResolveInfo> queryActivities(Intent intent) {
        if (intent == null) {
            return null;
        }
        PackageManager pm = Core.context().getPackageManager();
        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * Each mailto handler gets a copy of sharedIntent pinned to its package. The first copy
     * becomes the chooser's main target and the rest become initial intents. For example, three
     * mail apps give a chooser for the first one, with two entries in EXTRA_INITIAL_INTENTS. With
     * none, it is a plain chooser for sharedIntent.
     */
    public static Intent createChooserIntent(Intent sharedIntent, CharSequence chooserText) {
        Stack<Intent> intents = new Stack<>();

        // Targets the apps that handle mailto links first
        List<ResolveInfo> emailActivities = queryActivities(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null)));

        for (ResolveInfo emailActivity : emailActivities) {
            Intent copy = new Intent(sharedIntent);
            copy.setPackage(emailActivity.activityInfo.packageName);
            intents.add(copy);
        }

        if (!intents.isEmpty()) {
            // Stack extends Vector, so remove(0) takes the bottom element, which is the first one
            // added, not the top.
            Intent chooser = Intent.createChooser(intents.remove(0), chooserText);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));

            return chooser;
        } else {
            return Intent.createChooser(sharedIntent, chooserText);
        }
    }

    private Intent buildShareIntent(String description, String shareType, String image) {
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Image sharing needs the image type and a path that resolves to a content Uri; otherwise
        // text is used. With no description either, the intent has no type and no extras.
        Uri uri = null;
        if ("image".equals(shareType) && !TextUtils.isEmpty(image)) {
            File file = new File(image);
            uri = getFileUri(file);
        }
        if (uri != null) {
            // setFlags replaces any earlier flags. The read grant lets the chosen app open the
            // content Uri without its own access to the file.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
        } else if (!TextUtils.isEmpty(description)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, description);
            shareIntent.setType("text/plain");
        }
        return shareIntent;
    }

    /**
     * Only the "more" platform gets an intent. For any other platform it returns null, and
     * launchShareSdk then does nothing.
     */
    @Override
    protected Intent buildMessage(ShareBean shareBean) {
        getTitle();
        String content = getDescription();
        getShareUrl();
        String image = getImage();

        String platformType = shareBean.getPlatform();
        String shareType = shareBean.getShareType();
        if ("more".equals(platformType)) {
            return buildShareIntent(content, shareType, image);
        }
        return null;
    }

    @Override
    public void launchShareSdk(Intent sharedIntent) {
        if (sharedIntent == null) {
            return;
        }
        // The platform is checked again on the bean copy, so a chooser starts only for "more" and
        // only when there is a live activity. This uses a plain chooser with the share-to title,
        // not createChooserIntent.
        ShareBean shareBean = getShareBeanCopy();
        Activity activity = getActivity();
        if (activity != null && shareBean != null && "more".equals(shareBean.getPlatform())) {
            Intent chooserIntent = Intent.createChooser(sharedIntent, activity.getResources().getText(ResourceIds.support_sns_share_to_text));
            activity.startActivity(chooserIntent);
        }
    }

}
