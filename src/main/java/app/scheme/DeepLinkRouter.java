/*
 * Turns a link string into an Intent by trying a fixed chain of recognisers, each returning null
 * when the link is not its form, and open can then start that intent. Custom-scheme links go to
 * SchemeRouter. Web links on the two allowed host forms are matched by full-string regexes, and
 * the first capture group usually becomes the content id passed to a fragment or AppRouter
 * factory. A web link can also wrap a custom-scheme link in its scheme query parameter, and that
 * wrapped link is tried second. getPageType classifies the same link forms into page-type strings
 * without building intents.
 */
package app.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.collection.detail.CollectionDetailFragment;
import com.netease.community.biz.hive.HiveDetailFragment;
import com.netease.community.biz.pc.ProfileFragment;
import com.netease.community.biz.square.evalib.EvaLibDetailFragment;
import com.netease.community.biz.square.rankdetail.RankDetailFragment;
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.utils.EmptyIntentHolder;
import com.netease.newsreader.chat.session.group.info.GroupChatInfoFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkRouter {

    // Tries each known link form in turn; the first matching one builds the intent
    public static Intent route(Context context, String url) {
        // Direct custom-scheme links are tried first. For any other link, the scheme parameter
        // pulled out by extractScheme goes back through the same builder, so a wrapped custom link
        // wins over the web path patterns.
        Intent intent = ntesCommunityIntent(context, url);
        if (intent == null) {
            // extractScheme returns null when the link is not a wrapped web link, and
            // ntesCommunityIntent then returns null too, so the chain carries on.
            String scheme = extractScheme(context, url);
            intent = ntesCommunityIntent(context, scheme);
        }
        if (intent == null) {
            intent = readerIntent(context, url);
        }
        if (intent == null) {
            intent = videoIntent(context, url);
        }
        if (intent == null) {
            intent = musicPhotosIntent(context, url);
        }
        if (intent == null) {
            intent = miniGameIntent(context, url);
        }
        if (intent == null) {
            intent = topicIntent(context, url);
        }
        if (intent == null) {
            intent = profileIntent(context, url);
        }
        if (intent == null) {
            intent = groupChatWithPassportIntent(context, url);
        }
        if (intent == null) {
            intent = groupChatIntent(context, url);
        }
        if (intent == null) {
            intent = scoreRankIntent(context, url);
        }
        if (intent == null) {
            intent = scoreIntent(context, url);
        }
        if (intent == null) {
            intent = hiveIntent(context, url);
        }
        if (intent == null) {
            intent = collectionIntent(context, url);
        }
        if (intent == null) {
            intent = evaLibIntent(context, url);
        }
        if (intent == null) {
            intent = feedbackIntent(context, url);
        }
        if (intent == null) {
            intent = topicRankIntent(context, url);
        }
        // Null means no recogniser accepted the link, and open treats that as unhandled.
        return intent;
    }


    // Returns the embedded "scheme" query parameter of a web link, if it carries one
    private static String extractScheme(Context context, String url) {
        String scheme = null;
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // The parameter value is returned only if the raw link is an http or https URL on one
            // of the two host forms and its scheme parameter starts with the custom-scheme name;
            // otherwise the result is null. The value itself is read through Uri, which decodes
            // it, while the regex checks the undecoded text.
            String regex = "^https?\\:\\/\\/(?:[^\\/?#]*\\.portal\\.example|[^\\/?#]*\\.community\\.example)\\/.*[?|&]scheme=(ntescommunity[^&|#|\\n]*)";
            Pattern pattern = Pattern.compile(regex);
            Uri uri = Uri.parse(url);
            // Parsing happens before the host check, so an exception from either step is logged
            // and null is returned.
            scheme = UriUtils.getQueryParam(uri, "scheme");

            // find is used, so the pattern is anchored at the start by ^ but may end anywhere
            // after the scheme value.
            if (pattern.matcher(url).find()) {
                return scheme;
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    /**
     * Whole-string match, unlike the find used in extractScheme; the pattern is compiled again on
     * every call.
     */
    private static boolean matches2(String regex, String url) {
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(url).matches();
    }

    /**
     * Returns a page-type string for a link, or an empty string for empty or unrecognised links.
     * Custom-scheme links are classified by their route name, and web links by the path word
     * before the id; for example, a /video/abc.html path gives recVideo and a /miniGame/abc.html
     * path gives elreVan.
     */
    public static String getPageType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Custom-scheme links are checked by prefix before any regex, so they never reach the web
        // patterns.
        if (url.startsWith("ntescommunity://")) {
            return getGalaxyPageType(Uri.parse(url));
        } else if (matches2("https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/reader\\/([^\\.\\/]+)\\.html.*", url)) {
            return "recImg";
        } else if (matches2("https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/video\\/([^\\.\\/]+)\\.html.*", url)) {
            return "recVideo";
        } else if (matches2("https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/musicPhotos\\/([^\\.\\/]+)\\.html.*", url)) {
            return "recMusicPhotos";
        } else if (matches2("https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/miniGame\\/([^\\.\\/]+)\\.html.*", url)) {
            return "elreVan";
        }
        return "";
    }


    private static String getGalaxyPageType(Uri uri) {
        // Example: a custom-scheme URI with host nc and first path segment recImg gives recImg,
        // and so does one whose host is recImg itself.
        String host = UriUtils.getRouteHost(uri);
        // Only the four known route names pass through; any other route, including an empty one,
        // maps to an empty string.
        switch (host) {
            case "recImg":
                return "recImg";
            case "recVideo":
                return "recVideo";
            case "elreVan":
                return "elreVan";
            case "recMusicPhotos":
                return "recMusicPhotos";
            default:
                return "";
        }
    }


    /**
     * Most recognisers below share this shape: they return null for a null context or empty link,
     * require a full-string regex match, take capture group 1 as the id, and return null when
     * nothing matches or a step throws, since the exception is logged and swallowed.
     */
    private static Intent collectionIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // The part before the path must end in .portal.example/app or .community.example. The
            // id group stops at the first dot or slash, so /collection/abc.html captures abc while
            // /collection/a/b.html does not match, and the trailing .* lets a query string follow.
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/collection\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String collectionId = matcher.group(1);
                if (!TextUtils.isEmpty(collectionId)) {
                    return CollectionDetailFragment.Companion.createIntent(context, collectionId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent topicRankIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/topicRank\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                // Every matching topicRank link, whatever its id, opens the same fixed web page
                // through AppRouter.
                return AppRouter.createUrlIntent(context, "https://wp.community.example/html/community/app_downgrade/index.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent evaLibIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/evaluateLib\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String id = matcher.group(1);
                if (!TextUtils.isEmpty(id)) {
                    return EvaLibDetailFragment.Companion.createIntent(context, id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }


    private static Intent groupChatIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/groupChat\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String chatId = matcher.group(1);
                if (!TextUtils.isEmpty(chatId)) {
                    // Only the chat id is supplied here; the other four factory arguments are
                    // null.
                    return GroupChatInfoFragment.Companion.createIntent(context, chatId, null, null, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent groupChatWithPassportIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Matches chat links with two path segments before .html, such as
            // /groupChat/h1/u2.html. Single-segment links fail this pattern and are left to
            // groupChatIntent.
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/groupChat\\/([^\\.\\/]+)\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Uri uri = Uri.parse(url);
            // encPassport is read before matching and is null when the link has no such parameter;
            // it is passed to the factory unchanged.
            String encPassport = UriUtils.getQueryParam(uri, "encPassport");

            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String hiveId = matcher.group(1);
                String appUserId = "";
                String threadId = "";
                try {
                    appUserId = matcher.group(2);
                    threadId = matcher.group(3);
                } catch (Exception e) {
                }
                return GroupChatInfoFragment.Companion.createIntent(context, hiveId, encPassport, appUserId, threadId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }


    private static Intent hiveIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/hive\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String hiveId = matcher.group(1);
                if (!TextUtils.isEmpty(hiveId)) {
                    return HiveDetailFragment.Companion.createIntent(context, hiveId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent feedbackIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Unlike the other patterns this one has no trailing wildcard, so a feedback link
            // followed by a query string or fragment does not match.
            String regex = "https?:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/newFeedback\\.html";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                return AppRouter.createFeedBackIntent(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent profileIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/profile\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String postId = matcher.group(1);
                String postAppUserId = "";
                try {
                    postAppUserId = matcher.group(2);
                } catch (Exception e) {
                }
                boolean isFollow = !TextUtils.isEmpty(postId) && !TextUtils.equals("0", postId) && !TextUtils.isEmpty(postAppUserId);
                return ProfileFragment.Companion.createIntent(context, postId, postAppUserId, isFollow);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent miniGameIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/miniGame\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String id = matcher.group(1);
                if (!TextUtils.isEmpty(id)) {
                    return AppRouter.createReaderDetailIntent(context, id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent readerIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/reader\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String id = matcher.group(1);
                if (!TextUtils.isEmpty(id)) {
                    return AppRouter.createReaderDetailIntent(context, id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent musicPhotosIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/musicPhotos\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(url);
            if (m.matches()) {
                String id = m.group(1);
                if (!TextUtils.isEmpty(id)) {
                    // Music-photo links are built by the same VideoNavigator call as video links.
                    return VideoNavigator.buildIntentForId(context, id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent videoIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/video\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String id = matcher.group(1);
                if (!TextUtils.isEmpty(id)) {
                    return VideoNavigator.buildIntentForId(context, id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent scoreIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // The literal /score/ segment cannot match a /scoreRank/ path, so this recogniser and
            // scoreRankIntent never accept the same link.
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/score\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String objectId = matcher.group(1);
                if (!TextUtils.isEmpty(objectId)) {
                    return ScoreObjectDetailFragment.Companion.createIntent(context, objectId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent scoreRankIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/scoreRank\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String rankId = matcher.group(1);
                if (!TextUtils.isEmpty(rankId)) {
                    return RankDetailFragment.Companion.createIntent(context, rankId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }
        return null;
    }

    private static Intent topicIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String regex = "https?\\:\\/\\/(?:.*\\.portal\\.example\\/app|.*\\.community\\.example)\\/topic\\/([^\\.\\/]+)\\.html.*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String topicId = matcher.group(1);
                if (!TextUtils.isEmpty(topicId)) {
                    return AppRouter.createTopicDetailIntent(context, topicId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("UrlUtils", e.getMessage());
        }

        return null;
    }

    private static Intent ntesCommunityIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        // The prefix test is case-sensitive, so a link with an upper-case scheme falls through to
        // the web recognisers.
        if (url.startsWith("ntescommunity://")) {
            Uri uri = Uri.parse(url);
            // Whatever SchemeRouter builds is returned, possibly null, in which case route moves
            // on down its chain.
            return SchemeRouter.buildIntentWithCallback(context, uri);
        }
        return null;
    }

    /**
     * Routes the link and starts the resulting activity. It returns true when some recogniser
     * produced an intent and false for an empty or unrecognised link.
     */
    public static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = route(context, url);
        if (intent == null) {
            return false;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context. A null context never reaches this point, because every recogniser returns null
        // for it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The placeholder intent counts as handled but is not started
        if (intent != EmptyIntentHolder.EMPTY_INTENT) {
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * Case-insensitive scheme test. A Uri with no scheme gives null, which both equalsIgnoreCase
     * calls treat as no match.
     */
    public static boolean isHttpUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

}
