/*
 * Turns a ShareBean into a WeChat SendMessageToWX.Req and hands it to the WeChat API.
 * createShareMessage reads the title, description, URL and image path from the base handler, trims
 * the text, and picks a build*Req method by the bean's share-type string. Each builder takes fresh
 * SDK objects from IWeChatApi through ServiceLocator and returns null as soon as any of them is
 * invalid. Each builder then ends in buildMessageReq, which adds a transaction id and the scene
 * from getScene; subclasses override getScene to pick the destination. sendRequest forwards only
 * valid requests, so a null from any builder drops the share.
 */
package com.netease.newsreader.share.support.platform.weixin;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.share.support.data.ShareBean;
import com.netease.newsreader.share.support.platform.base.BaseShareHandler;
import com.netease.newsreader.support.api.wechatpay.IWeChatApi;
import com.netease.newsreader.support.utils.sys.SdkVersion;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import emoji.EmojiUtils;
import service.ServiceLocator;

import java.io.File;

public class WXShareHandler extends BaseShareHandler<SendMessageToWX.Req> {
    /**
     * When SdkVersion.isR() is true, the raw path is replaced by the string from getFileUri.
     * Returns null if either the file object or the message is unavailable.
     */
    private SendMessageToWX.Req buildFileReq(final String path) {
        WXFileObject fileObject = ServiceLocator.get(IWeChatApi.class).getFileObject();
        if (!DataUtils.valid(fileObject)) {
            return null;
        }
        fileObject.filePath = SdkVersion.isR() ? getFileUri(new File(path)) : path;

        WXMediaMessage msg = ServiceLocator.get(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(msg)) {
            return null;
        }
        msg.mediaObject = fileObject;
        return buildMessageReq(msg, "file");
    }

    /**
     * Paths that EmojiUtils.isEmoji accepts become a WXEmojiObject, and all others become a
     * WXImageObject. Both use the same isR path rule and are tagged "image" in the transaction.
     */
    private SendMessageToWX.Req buildImageReq(final String path) {
        WXMediaMessage msg = ServiceLocator.get(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(msg)) {
            return null;
        }
        if (EmojiUtils.isEmoji(path)) {
            WXEmojiObject object = ServiceLocator.get(IWeChatApi.class).getEmojiObject();
            if (!DataUtils.valid(object)) {
                return null;
            }
            object.emojiPath = SdkVersion.isR() ? getFileUri(new File(path)) : path;
            msg.mediaObject = object;
        } else {
            WXImageObject imageObject = ServiceLocator.get(IWeChatApi.class).getImageObject();
            if (!DataUtils.valid(imageObject)) {
                return null;
            }
            imageObject.imagePath = SdkVersion.isR() ? getFileUri(new File(path)) : path;
            msg.mediaObject = imageObject;
        }
        msg.thumbData = getThumbnail(path);
        return buildMessageReq(msg, "image");
    }

    /**
     * Null title or description become empty strings. createThumbnail receives 32 * 1024 = 32768
     * and 128 * 1024 = 131072. The transaction tag "miniProgress" matches the share-type string
     * that selects this builder.
     */
    private SendMessageToWX.Req buildMiniProgramReq(final String miniPath, final String shareUrl, final String imagePath, final String title, final String description) {
        WXMiniProgramObject object = ServiceLocator.get(IWeChatApi.class).getMiniProgramObject();
        if (!DataUtils.valid(object)) {
            return null;
        }
        object.webpageUrl = shareUrl;// 兼容低版本的网页链接
        object.path = miniPath;//小程序页面路径
        object.userName = "gh_MINI_PROGRAM_ID";//小程序"gh_"开头的原始id
        object.miniprogramType = 0; // 正式版:0，测试版:1，体验版:2
        WXMediaMessage msg = ServiceLocator.get(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(msg)) {
            return null;
        }
        msg.title = title == null ? "" : title;//小程序消息title
        msg.description = description == null ? "" : description;//小程序消息desc

        msg.thumbData = createThumbnail(imagePath, 32 * 1024, 128 * 1024);
        msg.mediaObject = object;
        return buildMessageReq(msg, "miniProgress");
    }

    /**
     * The share title becomes the message text, and the description is set alongside it. No
     * thumbnail is attached.
     */
    private SendMessageToWX.Req buildTextReq(final String text, final String description) {
        WXTextObject textObj = ServiceLocator.get(IWeChatApi.class).getTextObject();
        if (!DataUtils.valid(textObj)) {
            return null;
        }
        textObj.text = text;

        WXMediaMessage msg = ServiceLocator.get(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(msg)) {
            return null;
        }
        msg.mediaObject = textObj;
        msg.description = description;
        return buildMessageReq(msg, "text");
    }

    /**
     * The video object points at the share URL, not a local file. The thumbnail comes from the
     * image path.
     */
    private SendMessageToWX.Req buildVideoReq(final String title, final String description, final String shareUrl, final String imagePath) {
        WXVideoObject videoObject = ServiceLocator.get(IWeChatApi.class).getVideoObject();
        if (!DataUtils.valid(videoObject)) {
            return null;
        }
        videoObject.videoUrl = shareUrl;

        WXMediaMessage msg = ServiceLocator.get(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(msg)) {
            return null;
        }
        msg.title = title;
        msg.mediaObject = videoObject;
        msg.description = description;
        msg.thumbData = getThumbnail(imagePath);
        return buildMessageReq(msg, "video");
    }

    /**
     * Same shape as the video builder, but wraps the share URL in a WXWebpageObject.
     */
    private SendMessageToWX.Req buildWebpageReq(final String title, final String description, final String shareUrl, final String imagePath) {
        WXWebpageObject webpage = ServiceLocator.get(IWeChatApi.class).getWebpageObject();
        if (!DataUtils.valid(webpage)) {
            return null;
        }
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = ServiceLocator.get(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(msg)) {
            return null;
        }
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = description;
        msg.thumbData = getThumbnail(imagePath);
        return buildMessageReq(msg, "webPage");
    }


    /**
     * Read from AppConfig under the key "weixin". onInit calls this twice, once for init and once
     * for registerApp.
     */
    private String getAppId() {
        return AppConfig.get("weixin");
    }

    /**
     * Prefixes the current millisecond time with the type, so "text" at time 1234 gives
     * "text1234"; a null type gives just "1234". Two requests of the same type built in the same
     * millisecond get equal ids.
     */
    private String createTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * This is WeChat's Android package name, returned for the base handler's use.
     */
    @Override
    protected String getAuthority() {
        return "com.tencent.mm";
    }

    // 根据不同的分享类型，创建对应的 ShareMessage/{@Link SendMessageToWX.Req} 对象，进行分享过程
    @Override
    protected SendMessageToWX.Req createShareMessage(ShareBean bean) {
        // Titles of 512 characters or more are cut to their first 512, so a 600-character title
        // keeps 512 and a 512-character one is unchanged. Descriptions follow the same rule at
        // 1024.
        String title = getTitle();
        if (!TextUtils.isEmpty(title) && title.length() >= 512) {
            title = title.substring(0, 512);
        }
        String desc = getDescription();
        if (!TextUtils.isEmpty(desc) && desc.length() >= 1024) {
            desc = desc.substring(0, 1024);
        }

        String shareUrl = getShareUrl();
        String imagePath = getImagePath(true);

        String path = bean.getFilePath();
        String miniPath = bean.getMiniProgressPath();

        // Any share type not matched below, including null, ends in the final return null.
        String shareType = bean.getShareType();
        if ("text".equals(shareType)) {
            return buildTextReq(title, desc);
        } else if ("webPage".equals(shareType)) {
            return buildWebpageReq(title, desc, shareUrl, imagePath);
        } else if ("video".equals(shareType)) {
            return buildVideoReq(title, desc, shareUrl, imagePath);
        } else if ("image".equals(shareType)) {
            // An image share needs a non-empty path to a file that exists on disk; otherwise no
            // request is built.
            if (!TextUtils.isEmpty(imagePath)) {
                if (!new File(imagePath).exists()) return null;
            } else {
                return null;
            }
            return buildImageReq(imagePath);
        } else if ("miniProgress".equals(shareType)) {
            // Without a mini-program path this branch builds nothing and falls through to null; it
            // does not fall back to a webpage share.
            if (!TextUtils.isEmpty(miniPath)) {
                return buildMiniProgramReq(miniPath, shareUrl, imagePath, title, desc);
            }
        } else if ("file".equals(shareType)) {
            // File shares take the bean's file path, not the image path used by the other types.
            return buildFileReq(path);
        }
        return null;
    }

    // 发送分享信息
    @Override
    protected void sendRequest(SendMessageToWX.Req msg) {
        // A null request from createShareMessage is skipped here without any callback.
        if (DataUtils.valid(msg)) {
            ServiceLocator.get(IWeChatApi.class).sendReq(msg);
        }
    }

    /**
     * The scene is read from getScene each time a request is built, so WXChatShare and
     * WXMomentShare send the same message to different destinations. Returns null if the message
     * or the SDK request object is invalid.
     */
    protected SendMessageToWX.Req buildMessageReq(WXMediaMessage msg, final String type) {
        if (!DataUtils.valid(msg)) {
            return null;
        }
        SendMessageToWX.Req req = ServiceLocator.get(IWeChatApi.class).getMessageReq();
        if (!DataUtils.valid(req)) {
            return null;
        }
        req.transaction = createTransaction(type);
        req.message = msg;
        req.scene = getScene();
        return req;
    }

    @Override
    protected void onInit() {
        // Initializes the API with the application context, the app id and true, then calls
        // registerApp on the object that init returns, using the same app id.
        ServiceLocator.get(IWeChatApi.class).init(Core.context(), getAppId(), true).registerApp(getAppId());
    }

    /**
     * This is the default timeline scene. WXChatShare overrides it with the session scene, and
     * WXMomentShare returns the same value.
     */
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

}
