/*
 * Turns share parameters into instant-message content beans. create dispatches on the param's biz
 * share type. Three types are handled locally: a group invite, message JSON carried in the param,
 * or a bare image bean. Every other type gets share content fetched synchronously from the server
 * by skip type and id. Static helpers also build local media beans from a file path or parse them
 * from JSON.
 */
package share2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.nr.biz.pc.sync.Encrypt;

import app.config2.ApiPaths;
import app.io.FileUtil;
import app.util3.JsonUtils;
import chat.util.IMUtils;
import content.GroupInfoInviteKt;
import request.ConfiguredRequest;
import request.helpers.ResponseCodeChecker;
import request2.Request2;
import request2.RequestBuilder2;
import share.flow.ShareCreator;
import volley.VolleyManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareContentFactory implements ShareCreator<InstantMessageBean.IContentBean> {

    /**
     * Returns null for an empty path or when the file yields no Uri. If the image size cannot be
     * read, the bean keeps no width or height.
     */
    public static BaseChatMsgLocalMediaBean buildLocalMedia(String localMediaPath) {
        if (!TextUtils.isEmpty(localMediaPath)) {
            File file = new File(localMediaPath);
            Uri fileUri = FileUtil.toUri(file);
            if (fileUri != null) {
                BaseChatMsgLocalMediaBean localMediaBean = new BaseChatMsgLocalMediaBean();
                localMediaBean.setMediaUriOrPath(localMediaPath);
                Size size = AlbumMediaUtils.getImageSize(fileUri);
                if (size != null) {
                    localMediaBean.setMediaWidth(size.getWidth());
                    localMediaBean.setMediaHeight(size.getHeight());
                }
                return localMediaBean;
            }
        }
        return null;
    }

    public static InstantMessageBean.IContentBean buildGroupContent(GroupInfo groupInfo) {
        return GroupInfoInviteKt.toInvite(groupInfo);
    }

    public static InstantMessageBean.IContentBean parseContent(String content) {
        // Reads the whole message JSON but keeps only its content bean.
        InstantMessageBean messageBean = IMUtils.fromJson(content, InstantMessageBean.class);
        return messageBean.getContentBean();
    }

    public static BaseChatMsgLocalMediaBean parseLocalMedia(String localMediaContent) {
        return JsonUtils.fromJsonClass(localMediaContent, BaseChatMsgLocalMediaBean.class);
    }

    private InstantMessageContentBean.ShareContent parseShareContent(String data) {
        InstantMessageContentBean.ShareContent content = null;
        NGBaseDataBean<InstantMessageContentBean.ShareContent> baseBean = JsonUtils.fromJsonToken(data, new TypeToken<NGBaseDataBean<InstantMessageContentBean.ShareContent>>() {
        });
        // Only a success code yields data; any other response leaves the content null.
        if (ResponseCodeChecker.isSuccessNgCode(baseBean)) {
            content = baseBean.getData();
        }
        return content;
    }

    public InstantMessageBean.IContentBean buildSkipContent(String type, String data) {
        InstantMessageContentBean.ShareContent content = null;
        // A non-empty id is encrypted, then URL-encoded as UTF-8, while an empty id is sent as
        // given. If encoding throws, the id stays unencrypted.
        if (!TextUtils.isEmpty(data)) {
            try {
                data = URLEncoder.encode(Encrypt.getEncryptedParams(data), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String apiUrl = ApiPaths.ApiUrls.SKIP_SHARE_CONTENT_URL;
        Request2 request = new RequestBuilder2(MethodType.GET)
                .addFormParam("skipType", type)
                .addFormParam("skipId", data)
                .setUrl(apiUrl)
                .build();

        ConfiguredRequest<InstantMessageContentBean.ShareContent> call = new ConfiguredRequest<>(request, response -> parseShareContent(response));

        // Runs the request on the calling thread and returns the share content parsed from its
        // response.
        content = VolleyManager.requestSyncOrNull(call);
        return content;
    }

    @Override
    public InstantMessageBean.IContentBean create(ShareParam param) {
        // A null param gives null content instead of an error.
        if (param == null) {
            return null;
        }
        InstantMessageBean.IContentBean contentBean;
        // Types 34, 35 and 37 are handled locally; any other value, unknown ones included, goes to
        // the server lookup.
        switch (param.getBizShareType()) {
            case 34:
                contentBean = buildGroupContent(param.getGroupInfo());
                break;
            case 35:
                contentBean = parseContent(param.getContentData());
                break;
            case 37:
                // Returns an empty Image bean; nothing from the param fills it here.
                contentBean = new InstantMessageContentBean.Image();
                break;
            default:
                contentBean = buildSkipContent(param.getSkipType(), param.getSkipId());
                break;
        }
        return contentBean;
    }

}
