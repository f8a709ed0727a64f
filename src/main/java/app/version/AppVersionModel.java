/*
 * Version bookkeeping helpers backed by persisted config values. They compare dotted version
 * strings, merge the current version into an arrow-separated update history, and record the
 * first-start channel, time and version once each. The new-user flag is read from storage and
 * cleared there when the class first loads, so for the rest of the process the in-memory copy is
 * the only record until clearNewUserFirstStart resets it. saveVersionUpdateHistory combines the
 * installed version name with the stored history through mergeUpdateHistory.
 */
package app.version;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.config.ConfigVersion;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import java.util.Arrays;
import java.util.List;

import app.sysinfo.SystemUtils2;

public class AppVersionModel {

    private static final String TAG = "AppVersionModel";

    private static boolean newUserFirstStart;

    static {
        // Reading the flag and then writing false means only the first process that loads this
        // class after the flag was set sees true.
        newUserFirstStart = ConfigVersion.getNewUserFirstStart();
        ConfigVersion.setNewUserFirstStart(false);
    }

    public static int compareVersions(String version1, String version2) {
        // Integer.MAX_VALUE is never reached as an index, so every segment is compared.
        return compareVersionUpTo(version1, version2, Integer.MAX_VALUE);
    }

    /**
     * @param version1
     * @param version2
     * @param upTo     比较的目标个数。如 1.2.33  1.2.32 ，如果upTo是2，就只会比较1.2
     * @return version1>version2则为-1,version1==version2则为0，version<version2则为1,比较中遇到异常返回-2
     */
    public static int compareVersionUpTo(String version1, String version2, int upTo) {

        // An empty input or an upTo below 1 counts as an error (-2), not as equality.
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2) || upTo < 1) {
            return -2;
        }

        // Identical strings return 0 before any parsing, so even equal non-numeric strings compare
        // as equal.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] arr1 = version1.split("\\.");
        String[] arr2 = version2.split("\\.");
        try {
            // The shorter version is padded with zero segments so the lengths match: 1.2 vs 1.2.1
            // becomes 1.2.0 vs 1.2.1, and the third segment decides, where 0 < 1 gives 1.
            if (arr1.length > arr2.length) {
                arr2 = padVersionParts(arr2, arr1.length - arr2.length);
            } else if (arr1.length < arr2.length) {
                arr1 = padVersionParts(arr1, arr2.length - arr1.length);
            }
            for (int i = 0; i < arr1.length; i++) {
                // Stops after upTo segments: with 1.2.33 vs 1.2.32 and upTo 2, it returns 0 at
                // index 2 before the differing segment is read.
                if (upTo == i) {
                    return 0;
                }
                int v1 = Integer.parseInt(arr1[i]);
                int v2 = Integer.parseInt(arr2[i]);
                if (v1 > v2)
                    return -1;
                if (v1 < v2)
                    return 1;
            }
            return 0;
        } catch (NumberFormatException e) {
            return -2;
        }
    }

    // 历史版本合并
    // 如: 1.0.0->1.0.1->1.0.2->1.0.3
    public static String mergeUpdateHistory(String version, String history) {
        if (TextUtils.isEmpty(history)) {
            return version;
        }
        if (TextUtils.isEmpty(version)) {
            return history;
        } else {
            // 检测重复
            List<String> strings = Arrays.asList(history.split("->"));
            // Matches whole segments exactly: with history 1.0.0->1.0.1, version 1.0.1 leaves the
            // history unchanged, while 1.0.2 is appended.
            if (DataUtils.contains(strings, version)) {
                return history;
            }
            return history + "->" + version;
        }
    }

    public static boolean isVersionFirstStart() {
        // Defaults to true when nothing has been stored.
        return ConfigVersion.getVersionFirstStart(true);
    }

    public static boolean isNewUserFirstStart() {
        return newUserFirstStart;
    }

    // 是否是数字型版本号，如：6.0.1
    public static boolean isNumericVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] arr1 = version.split("\\.");
        if (arr1 == null) {
            return false;
        }
        // Every dot-separated part must parse as an int: 6.0.1 passes, while 6.0.beta and 6..1
        // fail on the non-numeric or empty part.
        for (String val : arr1) {
            try {
                Integer.parseInt(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    public static void saveAppFirstStartChannel() {
        // Write-once: an already valid stored value is kept, so only a call that finds it missing
        // records the channel.
        if (DataUtils.valid(ConfigVersion.getAppFirstStartChannel())) {
            return;
        }
        ConfigVersion.setAppFirstStartChannel(ConfigCtrl.getChannelId(Core.context()));
    }

    public static void saveAppFirstStartTime() {
        if (DataUtils.valid(ConfigVersion.getAppFirstStartTime())) {
            return;
        }
        // Stored as a millisecond timestamp in string form, and only if no time is stored yet.
        ConfigVersion.setAppFirstStartTime(String.valueOf(System.currentTimeMillis()));
    }

    public static void saveAppFirstStartVersion() {
        if (DataUtils.valid(ConfigVersion.getAppFirstStartVersion())) {
            return;
        }
        ConfigVersion.setAppFirstStartVersion();
    }

    public static void clearNewUserFirstStart() {
        AppVersionModel.newUserFirstStart = false;
    }

    public static void clearVersionFirstStart() {
        ConfigVersion.setVersionFirstStart(false);
    }

    public static void saveVersionFirstStartTime() {
        // Unlike the app first-start values, this overwrites the stored time on every call.
        ConfigVersion.setVersionFirstStartTime(System.currentTimeMillis());
    }

    public static void saveVersionUpdateHistory() {
        String versionName = SystemUtils2.getAppVersionName();
        // The empty default lets mergeUpdateHistory start a fresh history that holds only the
        // current version.
        String updateHistory = ConfigVersion.getVersionUpdateHistory("");
        ConfigVersion.setVersionUpdateHistory(mergeUpdateHistory(versionName, updateHistory));
    }

    /**
     * Returns a new array with add extra entries set to "0"; the input array is left unchanged.
     */
    private static String[] padVersionParts(String[] arr, int add) {
        int oldLength = arr.length;
        String[] resArr = Arrays.copyOf(arr, oldLength + add);
        for (int i = oldLength; i < resArr.length; i++) {
            resArr[i] = "0";
        }
        return resArr;
    }

    public static float getVersionFloat(String version) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }

        float versionF = 0f;
        String[] versionS = version.split("\\.");
        try {
            // Only the first two segments are used, so 6.12.3 becomes 6.12, while a single segment
            // such as 6 parses directly to 6.0. A parse failure prints the stack trace and leaves
            // 0.
            if (versionS.length >= 2) {
                String versionUse = versionS[0] + "." + versionS[1];
                versionF = Float.parseFloat(versionUse);
            } else {
                versionF = Float.parseFloat(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NTLog.i(TAG, "versionF=" + versionF);
        return versionF;
    }

}
