/*
 * Turns a ShareParam into a ShareBean for a target platform by resolving its link, cover image,
 * text and share type. create runs a fixed sequence: copy the basic fields, resolve the URL
 * (possibly through a server lookup that fills shareInfo), resolve the image from that same
 * lookup, then add platform-specific content and type. Subclasses supply the mini-program path and
 * may override the fallback URL, the default share type, the content format and the image choice.
 */
package share.flow;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.share.common.data.ShareInfoBean;
import com.netease.newsreader.share.support.data.ShareBean;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import request2.BaseRequestBuilder;
import request2.Request2;
import request2.RequestBuilder2;

import app.serverconfig.ServerConfigManager2;

import app.util3.JsonUtils;

import app.config2.ApiPaths;

import log.LogTag;

import parser.Parser2;

import request.ConfiguredRequest;

import request.helpers.ResponseCodeChecker;

import volley.VolleyManager;

public abstract class ShareHandler implements ShareCreator<ShareBean> {
    private static final LogTag LOG = LogTag.create(NTTagCategory.SHARE, "FLOW");

    /**
     * Cleared at the start of each resolveUrl call, so resolveUrl and resolveImageUrl read only
     * the result fetched for the current share, or null when no fetch ran.
     */
    private ShareInfoBean shareInfo;

    /**
     * A type given in the param is kept, except on two platforms: "sina" is always forced to image
     * and "qzone" to webPage. An empty type first falls back to defaultShareType.
     */
    private void fillShareType(ShareBean bean) {
        if (bean == null) {
            return;
        }
        String p = bean.getPlatform();
        if (TextUtils.isEmpty(bean.getShareType())) {
            bean.setShareType(defaultShareType(p));
        }
        if ("sina".equals(p)) {
            bean.setShareType("image");
        }
        if ("qzone".equals(p)) {
            bean.setShareType("webPage");
        }
    }

    /**
     * Only "sina" and "copy_url" get text. For example, copy_url with title T and URL U gives "T
     * U", while other platforms get an empty string.
     */
    private String buildContent(ShareBean bean) {
        String p = bean.getPlatform();
        if ("sina".equals(p)) {
            return composeContent(bean.getDescription(), bean.getTitle(), bean.getShareUrl());
        } else if ("copy_url".equals(p)) {
            return joinTitleUrl(bean.getTitle(), bean.getShareUrl());
        } else {
            return "";
        }
    }

    private String joinTitleUrl(String title, String shareUrl) {
        // With no URL, no text is produced even when a title exists.
        if (TextUtils.isEmpty(shareUrl)) {
            return "";
        }
        return title + " " + shareUrl;
    }

    /**
     * The share URL and content are not copied here; create fills them in after resolving them.
     */
    private ShareBean toShareBean(ShareParam param) {
        ShareBean b = new ShareBean();
        b.setTitle(param.getTitle());
        b.setDescription(param.getDescription());
        b.setPlatform(param.getPlatform());
        b.setImagePath(param.getImagePath());
        b.setImageUrl(param.getImageUrl());
        b.setShareType(param.getShareType());
        return b;
    }

    /**
     * Maps the numeric business share type to the server's skipType parameter. The four types
     * mapped to an empty string make fetchShareInfo return without sending a request, and unknown
     * types send "default".
     */
    private String skipTypeOf(int t) {
        String result;
        switch (t) {
            case 3:
                result = "recImg";
                break;
            case 4:
                result = "elreVan";
                break;
            case 8:
                result = "recVideo";
                break;
            case 9:
                result = "recMusicPhotos";
                break;
            case 32:
                result = "topic";
                break;
            case 33:
                result = "user";
                break;
            case 34:
                result = "group";
                break;
            case 30:
                result = "groupMsg";
                break;
            case 38:
                result = "scoreObj";
                break;
            case 39:
                result = "hive";
                break;
            case 40:
                result = "collection";
                break;
            case 41:
                result = "ency";
                break;
            case 42:
                result = "evaluateLib";
                break;
            case 36:
                result = "scoreObjRank";
                break;
            case 18:
            case 22:
            case 26:
            case 28:
                result = "";
                break;
            default:
                result = "default";
                break;
        }
        return result;
    }

    /**
     * URLs are tried in this order: the param's own URL, the short URL from the lookup, the
     * param's spare URL, then fallbackUrl. Type 29 never triggers a lookup.
     */
    private String resolveUrl(ShareParam param) {
        shareInfo = null;
        if (param == null) {
            return "";
        }
        String url = param.getShareUrl();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String p = param.getPlatform();
        int type = param.getBizShareType();
        String skipId = param.getSkipId();
        if (type != 29) {
            fetchShareInfo(platformCode(p), skipTypeOf(type), skipId);
        }
        // Reads the field right after fetchShareInfo, so the lookup must store its result before
        // it returns.
        if (shareInfo != null) {
            url = shareInfo.getShortUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = param.getSpareUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = fallbackUrl(skipId);
        }
        return url;
    }

    /**
     * p must be non-null, because a switch on a null String throws NullPointerException; unknown
     * platforms map to "default".
     */
    private String platformCode(String p) {
        String result;
        switch (p) {
            case "more":
                result = "more";
                break;
            case "weixin":
                result = "wx";
                break;
            case "weixin_timeline":
                result = "wxm";
                break;
            case "qq":
                result = "qq";
                break;
            case "qzone":
                result = "qz";
                break;
            case "sina":
                result = "wb";
                break;
            default:
                result = "default";
                break;
        }
        return result;
    }

    protected String composeContent(String description, String title, String url) {
        // An empty description falls back to the title. For example, description D with URL U
        // gives "D U", and with no URL just "D".
        String c = TextUtils.isEmpty(description) ? title : description;
        if (!TextUtils.isEmpty(url)) {
            c = c + " " + url;
        }
        return c;
    }

    protected String fallbackUrl(String skipId) {
        return "";
    }

    protected String defaultShareType(String p) {
        return "webPage";
    }

    /**
     * An explicit image URL wins; otherwise the cover from the lookup in resolveUrl is used, so
     * this must run after resolveUrl within the same create.
     */
    protected String resolveImageUrl(ShareParam param) {
        String image = param.getImageUrl();
        if (TextUtils.isEmpty(image) && shareInfo != null) {
            image = shareInfo.getCover();
        }
        return image;
    }

    @Override
    public final ShareBean create(ShareParam param) {
        ShareBean b = toShareBean(param);
        String url = resolveUrl(param);
        // A fixed download link is the last resort, so the bean never gets an empty share URL.
        if (TextUtils.isEmpty(url)) {
            url = "https://m.shareapp.example/download";
        }
        b.setShareUrl(url);
        // Writing the URL back to param lets later steps that take param, such as
        // getMiniProgramPath, see the resolved link.
        param.setShareUrl(url);
        b.setImageUrl(resolveImageUrl(param));
        // Content is built from the bean after its URL is set, so text that includes a link uses
        // the resolved one.
        b.setContent(buildContent(b));
        fillShareType(b);
        // Mini-program sharing applies only to the "weixin" platform, only when the server flag
        // reports off, and only with a non-empty path. It runs last, so it overrides the type set
        // by fillShareType.
        if("weixin".equals(b.getPlatform()) && ServerConfigManager2.getInstance().isReservedFlagOff()) {
            String miniProgressPath = getMiniProgramPath(param);
            if(!TextUtils.isEmpty(miniProgressPath)) {
                b.setShareType("miniProgress");
                b.setMiniProgressPath(miniProgressPath);
            }
        }
        return b;
    }

    public void fetchShareInfo(String from, String skipType, String skipId) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(skipId) || TextUtils.isEmpty(skipType)) {
            return;
        }
        if (!TextUtils.isEmpty(skipId)) {
            try {
                // skipId is encrypted, then URL-encoded; UTF-8 is always supported, so the catch
                // does not run in practice.
                skipId = URLEncoder.encode(Encrypt.getEncryptedParams(skipId), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String u = ApiPaths.ApiUrls.SHARE_INFO;
        BaseRequestBuilder<RequestBuilder2> builder = new RequestBuilder2(MethodType.GET);
        builder.addFormParam("skipType", skipType);
        builder.addFormParam("from", from);
        builder.addFormParam("skipId", skipId);
        builder.setUrl(u);
        Request2 request2 = builder.build();
        // The parsed data replaces shareInfo; a response without a success code parses to null.
        shareInfo = VolleyManager.requestSyncOrNull(new ConfiguredRequest<ShareInfoBean>(request2, new Parser2<ShareInfoBean>() {
            @Override
            public ShareInfoBean parse(String s) {
                NGBaseDataBean<ShareInfoBean> bean = JsonUtils.fromJsonToken(s, new TypeToken<NGBaseDataBean<ShareInfoBean>>() {
                });
                if (ResponseCodeChecker.isSuccessNgCode(bean)) {
                    return bean.getData();
                }
                return null;
            }
        }));
    }

    /**
     * 获取分享到小程序的path
     */
    protected abstract String getMiniProgramPath(ShareParam param);
}
