/*
 * Turns share content into a Weibo SDK multi-message and launches the SDK's entry activity with
 * it. buildMessage first requires the Weibo client to be installed, then builds either an
 * image-plus-text message or a text-only one. For images on Android Q and later, the file is
 * copied into app storage and exposed through a content URI; the copy's path is kept in
 * sharedImagePath and handed to the entry activity at launch. launchShareSdk defers the launch
 * until the SDK reports it is initialized, and onInit installs the SDK with auth info taken from
 * ShareConfig.
 */
package share.weibo;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.share.support.data.ShareBean;
import com.netease.newsreader.share.support.platform.sina.SinaEntryActivity;
import com.netease.newsreader.support.api.weibo.IWeiboApi;
import com.netease.newsreader.support.utils.sys.SdkVersion;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.content.FileProvider;
import com.sina.weibo.sdk.openapi.IWBAPI;

import java.io.File;
import java.util.ArrayList;

import app.io.FileUtil;
import app.res.ResourceIds;
import app.sysinfo.SystemUtils2;
import sdk.toggle.ModuleLoader;
import share6.ShareHandler;
import shareconfig.ShareConfig;

public class WeiboShareHandler extends ShareHandler<WeiboMultiMessage> {

    /**
     * Holds the path of the copied image from the multi-image branch. It is only ever assigned
     * here, never cleared, and is passed along at launch.
     */
    private String sharedImagePath = null;

    private WeiboMultiMessage buildImageTextMessage(String imagePath, String content) {
        WeiboMultiMessage weiboMessage = ModuleLoader.getInstance(IWeiboApi.class).getWeiboMultiMessage();
        // Without a message object the share yields null, and launchShareSdk then does nothing.
        if (weiboMessage == null) {
            return null;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            // The API handle is created only when an activity is attached; without one, the
            // multi-image branch cannot be taken.
            IWBAPI wbAPI = null;
            if (getActivity() != null) {
                wbAPI = ModuleLoader.getInstance(IWeiboApi.class).createWbApi(getActivity());
            }
            String fixFilePath = Core.context().getExternalFilesDir(null) + "/sina_fix_img_" + System.currentTimeMillis() + ".jpg" ;

            // Short-circuit order matters: the file copy is attempted only after the version and
            // client checks pass. A failed copy falls back to the single-image path.
            if (SdkVersion.isQ() && wbAPI != null && wbAPI.isWBAppSupportMultipleImage() && FileUtil.copyFile(imagePath, fixFilePath)) {
                sharedImagePath = fixFilePath;

                ArrayList<Uri> imageUris = new ArrayList<Uri>(1);
                // The content URI's authority is the app package name plus ".fileprovider",
                // wrapping the copied file, not the original.
                String AUTHORITY = Core.context().getPackageName() + ".fileprovider";
                Uri imageUri1 = FileProvider.getUriForFile(Core.context(), AUTHORITY, new File(fixFilePath));
                imageUris.add(imageUri1);

                MultiImageObject mMultiImageObject = ModuleLoader.getInstance(IWeiboApi.class).getMultiImageObject();
                if (mMultiImageObject != null) {
                    mMultiImageObject.imageList = imageUris;
                }
                // This assignment happens even when the SDK returned no multi-image object; the
                // null check below then falls back to a single image.
                weiboMessage.multiImageObject = mMultiImageObject;
            }

            // The single-image fallback points at the original image path, not at a copy.
            if (weiboMessage.multiImageObject == null) {
                ImageObject imageObject = ModuleLoader.getInstance(IWeiboApi.class).getImageObject();
                if (imageObject != null) {
                    imageObject.imagePath = imagePath;
                    weiboMessage.imageObject = imageObject;
                }
            }

        }
        // Text is attached independently of the image branch, so an empty content string gives a
        // message with an image only.
        if (!TextUtils.isEmpty(content)) {
            TextObject textObject = ModuleLoader.getInstance(IWeiboApi.class).getTextObject();
            if (textObject != null) {

                textObject.text = content;
                weiboMessage.textObject = textObject;
            }
        }
        return weiboMessage;
    }

    private WeiboMultiMessage buildTextMessage(String content) {
        WeiboMultiMessage weiboMessage = ModuleLoader.getInstance(IWeiboApi.class).getWeiboMultiMessage();
        if (weiboMessage == null) {
            return null;
        }
        if (!TextUtils.isEmpty(content)) {
            TextObject textObject = ModuleLoader.getInstance(IWeiboApi.class).getTextObject();
            if (textObject != null) {
                textObject.text = content;
                weiboMessage.textObject = textObject;
            }
        }
        return weiboMessage;
    }

    private void launchSinaEntry(WeiboMultiMessage weiboMessage) {
        SinaEntryActivity.launch(getActivity(), weiboMessage, sharedImagePath);
    }

    private String getAppKey() {
        return ShareConfig.getAppId("sina");
    }

    private String getRedirectUrl() {
        return ShareConfig.getWeiboRedirectUrl();
    }

    private String getPlatformKey() {
        return ShareConfig.getWeiboScope();
    }


    @Override
    protected WeiboMultiMessage buildMessage(ShareBean shareBean) {
        // With no Weibo client installed, a toast is shown and null is returned, so nothing gets
        // launched.
        if (!SystemUtils2.isPackageInstalled("com.sina.weibo")) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.share_wb_no_client);
            return null;
        }

        String content = getContent();
        String imagePath = getImage();

        // 分享带图
        if ("image".equals(shareBean.getShareType()) && !TextUtils.isEmpty(imagePath)) {
            return buildImageTextMessage(imagePath, content);
        }

        // 默认只分享文字
        return buildTextMessage(content);
    }

    @Override
    protected void launchShareSdk(WeiboMultiMessage weiboMessage) {
        if (getActivity() != null && weiboMessage != null) {
            // The launch runs inside the initialization callback, so it happens only once the SDK
            // is ready.
            ModuleLoader.getInstance(IWeiboApi.class).ensureInitialization(() -> launchSinaEntry(weiboMessage));
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Auth info is built from the configured app key, redirect URL and scope, and then
        // installed with the application context.
        ModuleLoader.getInstance(IWeiboApi.class).install(Core.context(), ModuleLoader.getInstance(IWeiboApi.class).getAuthInfo(Core.context(), getAppKey(), getRedirectUrl(), getPlatformKey()));

    }
}
