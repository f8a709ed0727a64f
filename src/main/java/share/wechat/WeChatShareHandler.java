/*
 * Turns a ShareBean into a request for the messaging SDK and sends it. buildMessage truncates the
 * title and description, then picks a builder by share type. Each builder fills SDK objects
 * obtained through IWeChatApi and finishes in buildRequest, which stamps a transaction ID and the
 * scene from getScene. Subclasses choose the scene. Any builder returns null when an SDK object is
 * invalid, and launchShareSdk sends only a valid request.
 */
package share.wechat;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.share.support.data.ShareBean;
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

import java.io.File;

import app.file.FileTypeUtils;

import share6.ShareHandler;
import shareconfig.ShareConfig;

import sdk.toggle.ModuleLoader;

public class WeChatShareHandler extends ShareHandler<SendMessageToWX.Req> {

    /**
     * 文件分享
     *
     * @param dataSource 路径或其他
     * @return 请求
     */
    private SendMessageToWX.Req buildFileRequest(String dataSource) {
        // Returns null when the SDK cannot supply a file object or a message, so nothing is sent.
        WXFileObject object = ModuleLoader.getInstance(IWeChatApi.class).getFileObject();
        if (!DataUtils.valid(object)) {
            return null;
        }
        // When SdkVersion.isR() is true the path is converted with getFileUriString; otherwise the
        // raw path is passed.
        object.filePath = SdkVersion.isR() ? getFileUriString(new File(dataSource)) : dataSource;
        WXMediaMessage message = ModuleLoader.getInstance(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(message)) {
            return null;
        }
        message.mediaObject = object;
        return buildRequest(message, "file");
    }

    /**
     * 图片分享, 支持emoji表情
     *
     * @param imgSource 原生路径
     * @return 请求
     */
    private SendMessageToWX.Req buildImageRequest(String imgSource) {
        WXMediaMessage message = ModuleLoader.getInstance(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(message)) {
            return null;
        }
        // GIFs are sent as emoji objects and all other images as plain image objects. Both
        // take their thumbnail from the same source.
        if (FileTypeUtils.isGif(imgSource)) {
            WXEmojiObject emojiObject = ModuleLoader.getInstance(IWeChatApi.class).getEmojiObject();
            if (!DataUtils.valid(emojiObject)) {
                return null;
            }
            emojiObject.emojiPath = SdkVersion.isR() ? getFileUriString(new File(imgSource)) : imgSource;
            message.mediaObject = emojiObject;
        } else {
            WXImageObject imgObject = ModuleLoader.getInstance(IWeChatApi.class).getImageObject();
            if (!DataUtils.valid(imgObject)) {
                return null;
            }
            imgObject.imagePath = SdkVersion.isR() ? getFileUriString(new File(imgSource)) : imgSource;
            message.mediaObject = imgObject;
        }
        // The thumbnail is read from the original imgSource path, not from the converted URI
        // string.
        message.thumbData = getThumbnail(imgSource);
        return buildRequest(message, "image");
    }

    /**
     * 分享小程序
     *
     * @param path 路径
     * @return 请求
     */
    private SendMessageToWX.Req buildMiniProgramRequest(String path, String sourceUrl,String imgUrl, String title, String desc) {
        WXMiniProgramObject mMiniProgramObj = ModuleLoader.getInstance(IWeChatApi.class).getMiniProgramObject();
        if (!DataUtils.valid(mMiniProgramObj)) {
            return null;
        }
        mMiniProgramObj.webpageUrl = sourceUrl;
        mMiniProgramObj.path = path;//小程序路径
        mMiniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";//小程序原始id
        mMiniProgramObj.miniprogramType =  0;//分享的小程序版本（0-正式版，1-测试版，2-体验版）
        WXMediaMessage message = ModuleLoader.getInstance(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(message)) {
            return null;
        }
        // Null or empty title and description become empty strings here, while the other builders
        // pass them through unchanged.
        message.title = TextUtils.isEmpty(title) ? "" : title;
        message.description = TextUtils.isEmpty(desc) ? "" : desc;
        message.thumbData = loadThumbnail(imgUrl, 32768, 131072);  //自定义封面图片
        message.mediaObject = mMiniProgramObj;
        // The method string miniProgress also prefixes this request's transaction ID.
        return buildRequest(message, "miniProgress");
    }

    /**
     * 文字分享
     *
     * @param content 文本
     * @return 请求
     */
    private SendMessageToWX.Req buildTextRequest(String content, String title) {
        WXTextObject textObject = ModuleLoader.getInstance(IWeChatApi.class).getTextObject();
        if (!DataUtils.valid(textObject)) {
            return null;
        }
        // From buildMessage, content is the truncated title and the title argument is the
        // description, so the text body carries the title.
        textObject.text = content;
        WXMediaMessage message = ModuleLoader.getInstance(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(message)) {
            return null;
        }
        message.mediaObject = textObject;
        message.description = title;
        return buildRequest(message, "text");
    }

    /**
     * 视频分享
     *
     * @param title      标题
     * @param desc       描述
     * @param video      视频源
     * @param thumbPath 封面
     * @return 请求
     */
    private SendMessageToWX.Req buildVideoRequest(String title, String desc,
                                                  String video, String thumbPath) {
        WXVideoObject videoObject = ModuleLoader.getInstance(IWeChatApi.class).getVideoObject();
        if (!DataUtils.valid(videoObject)) {
            return null;
        }
        // buildMessage passes the share URL here as the video URL and the image source as the
        // thumbnail path.
        videoObject.videoUrl = video;
        WXMediaMessage message = ModuleLoader.getInstance(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(message)) {
            return null;
        }
        message.title = title;
        message.mediaObject = videoObject;
        message.description = desc;
        // 生成缩略图
        message.thumbData = getThumbnail(thumbPath);
        return buildRequest(message, "video");
    }

    /**
     * 网页分享
     *
     * @param title       标题
     * @param desc        描述
     * @param webpageUrl  网页路径
     * @param thumbPath 封面
     * @return 请求
     */
    private SendMessageToWX.Req buildWebpageRequest(String title, String desc,
                                                    String webpageUrl, String thumbPath) {
        WXWebpageObject mediaObject = ModuleLoader.getInstance(IWeChatApi.class).getWebpageObject();
        if (!DataUtils.valid(mediaObject)) {
            return null;
        }
        mediaObject.webpageUrl = webpageUrl;
        WXMediaMessage message = ModuleLoader.getInstance(IWeChatApi.class).getMediaMessage();
        if (!DataUtils.valid(message)) {
            return null;
        }
        message.mediaObject = mediaObject;
        message.title = title;
        message.description = desc;
        // 生成缩略图
        message.thumbData = getThumbnail(thumbPath);
        return buildRequest(message, "webPage");
    }
    private String getWeChatAppId() {
        return ShareConfig.getAppId("weixin");
    }
    /**
     * Appends the current time in milliseconds to the type, so "image" and 1234 give "image1234";
     * a null type gives only the digits.
     */
    private String makeTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected SendMessageToWX.Req buildMessage(ShareBean info) {
        // 标题截取至512字符, 描述截取至1024字符
        String title = getTitle();
        // A 600-character title keeps its first 512; one of exactly 512 is cut to 512 and so is
        // unchanged. The description is handled the same way at 1024.
        if (!TextUtils.isEmpty(title) && title.length() >= 512) {
            title = title.substring(0, 512);
        }
        String desc = getDescription();
        if (!TextUtils.isEmpty(desc) && desc.length() >= 1024) {
            desc = desc.substring(0, 1024);
        }
        String sourceUrl = getShareUrl();
        // dataSource serves as thumbnail, image or mini-program cover, depending on the share
        // type.
        String dataSource = getImageSource(true);
        String filePath = info.getFilePath();
        String miniProgressPath = info.getMiniProgressPath();
        String method = info.getShareType();
        // Types are matched exactly; an unknown or null type returns null.
        if ("text".equals(method)) {
            return buildTextRequest(title, desc);
        }
        if ("webPage".equals(method)) {
            return buildWebpageRequest(title, desc, sourceUrl, dataSource);
        }
        if ("video".equals(method)) {
            return buildVideoRequest(title, desc, sourceUrl, dataSource);
        }
        if ("image".equals(method)) {
            // An image share needs an existing local file; otherwise no request is built.
            if (!TextUtils.isEmpty(dataSource) && new File(dataSource).exists()) {
                return buildImageRequest(dataSource);
            }
            return null;
        }
        // A mini-program type without a path falls past the file check and ends as null.
        if("miniProgress".equals(method) && !TextUtils.isEmpty(miniProgressPath)) {
            return buildMiniProgramRequest(miniProgressPath, sourceUrl, dataSource, title, desc);
        }
        if ("file".equals(method)) {
            return buildFileRequest(filePath);
        }
        return null;
    }

    @Override
    protected void launchShareSdk(SendMessageToWX.Req req) {
        // A null or invalid request from buildMessage is dropped without sending.
        if (DataUtils.valid(req)) {
            ModuleLoader.getInstance(IWeChatApi.class).sendReq(req);
        }
    }

    protected SendMessageToWX.Req buildRequest(WXMediaMessage message, String method) {
        if (!DataUtils.valid(message)) {
            return null;
        }
        SendMessageToWX.Req req = ModuleLoader.getInstance(IWeChatApi.class).getMessageReq();
        if (!DataUtils.valid(req)) {
            return null;
        }
        req.transaction = makeTransaction(method);
        req.message = message;
        // The scene comes from the subclass, which decides where the message is shared.
        req.scene = getScene();
        return req;
    }

    /**
     * Subclasses override this to pick the chat or the timeline scene.
     */
    protected int getScene() {
        throw null;
    }

    @Override
    protected String getGrantPackage() {
        return "com.tencent.mm";
    }

    @Override
    protected void onInit() {
        // The SDK is initialised and then registered with the same app ID, read from the share
        // config under weixin.
        ModuleLoader.getInstance(IWeChatApi.class).init(Core.context(), getWeChatAppId(), true).registerApp(getWeChatAppId());
    }
}
