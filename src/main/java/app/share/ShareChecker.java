/*
 * Checks whether a share request may go ahead and reports why not. checkShareParams runs its
 * checks in a fixed order and returns a Pair of a success flag and a message. On several failures
 * it also closes the share UI through finishShare. The module switches for the social platforms
 * are read through isPlatformAvailable.
 */
package app.share;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.api.tencent.ITencentApi;
import com.netease.newsreader.support.api.wechatpay.IWeChatApi;
import com.netease.newsreader.support.api.weibo.IWeiboApi;

import app.net.NetworkUtils;
import app.res.ResourceIds;
import app.share2.ShareFactory;
import sdk.toggle.ModuleLoader;

public class ShareChecker {

    /**
     * Returns the module loader's closed flag for the platform's API, and false for unknown ids.
     * Matching is case-sensitive. A null id would throw in the switch, so checkShareParams calls
     * this only after ruling out an empty platform.
     */
    public static boolean isPlatformAvailable(String platform) {
        switch (platform) {
            case "qq":
            case "qzone":
                return ModuleLoader.isClosed(ITencentApi.class);
            case "weixin":
            case "weixin_timeline":
                return ModuleLoader.isClosed(IWeChatApi.class);
            case "sina":
                return ModuleLoader.isClosed(IWeiboApi.class);
            default:
                return false;
        }
    }

    /**
     * Dismisses a dialog fragment, otherwise finishes the activity with the given result if requested.
     */
    public static void finishShare(Activity activity, Fragment fragment, int result, boolean b) {
        // A dialog fragment is always dismissed. Otherwise the activity is finished only when b is
        // true and the activity exists.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        } else if (b && activity != null) {
            activity.setResult(result);
            activity.finish();
        }
    }

    /**
     * Missing network, a non-FragmentActivity when one is required, and a closed SDK return false
     * but leave the UI open. The other failures also close it.
     */
    public static Pair checkShareParams(Activity activity, Fragment fragment, ShareParam shareParam, boolean needFragmentActivity, boolean b) {
        if (activity == null) {
            // The activity is null here, so only a dialog fragment can actually be dismissed.
            finishShare(activity, fragment, Activity.RESULT_CANCELED, b);
            return Pair.create(false, "activity is null!!!");
        }
        if (needFragmentActivity && !(activity instanceof FragmentActivity)) {
            return Pair.create(false, "activity is not a FragmentActivity!!!");
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastFromRes(activity, ResourceIds.net_err);
            return Pair.create(false, "no network!!!");
        }
        if (shareParam == null || TextUtils.isEmpty(shareParam.getPlatform())) {
            finishShare(activity, fragment, Activity.RESULT_CANCELED, b);
            return Pair.create(false, "shareParam is error!!!");
        }
        String platform = shareParam.getPlatform();
        if (!SharePlatforms.getInstance().isSupportedPlatform(platform)) {
            finishShare(activity, fragment, Activity.RESULT_CANCELED, b);
            return Pair.create(false, "platform not support!!!");
        }
        // Hidden platforms such as "copy_url" pass at once, skipping the platform's accepts check
        // and the module switch.
        if (SharePlatforms.getInstance().isHiddenPlatform(platform)) {
            return Pair.create(true, "not real share platform!!!");
        }
        if (!ShareFactory.getInstance().createPlatform(platform).accepts(activity)) {
            finishShare(activity, fragment, Activity.RESULT_CANCELED, b);
            return Pair.create(false, "platform check error!!!");
        }
        // A true result means the platform's module is closed, so sharing is blocked with a toast.
        if (ShareChecker.isPlatformAvailable(platform)) {
            ToastUtils.showToast(Core.context(), "该功能暂不可用");
            return Pair.create(false, "sdk not enable!!!");
        }
        return Pair.create(true, "it is ok to share!!!");
    }
}
