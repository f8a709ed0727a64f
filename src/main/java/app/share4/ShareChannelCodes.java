/*
 * Converts between share channel names and numeric share codes, using one table of eight name–code
 * pairs that is written out twice, once for each direction. parseChannelCode goes through
 * channelToCode, and any name without a code becomes 0.
 */
package app.share4;

import android.text.TextUtils;

/**
 * 400复制链接 500制作卡片
 * 201 微博 204 qq空间 207 qq好友 208 微信好友 209 微信朋友圈 300更多
 */
public class ShareChannelCodes {

    /**
     * Unknown names come back from channelToCode as "", which is replaced by "0" so the parse
     * gives 0 instead of failing; for example "qzone" gives "204", which gives 204. shareChannel
     * must not be null, because channelToCode switches on it.
     */
    public static int parseChannelCode(String shareChannel) {
        String channelCode = channelToCode(shareChannel);
        if(TextUtils.isEmpty(channelCode)) {
            channelCode = "0";
        }
        try {
            return Integer.parseInt(channelCode);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The empty check returns "" early, and it also keeps a null code out of the switch, since
     * switching on a null String throws NullPointerException. Codes with no case also give "".
     */
    public static String codeToChannel(String shareChannelCode) {
        if(TextUtils.isEmpty(shareChannelCode)) {
            return "";
        }

        String shareChannel = "";
        switch (shareChannelCode) {
            case "201":
                shareChannel = "sina";
                break;
            case "204":
                shareChannel = "qzone";
                break;
            case "207":
                shareChannel = "qq";
                break;
            case "208":
                shareChannel = "weixin";
                break;
            case "209":
                shareChannel = "weixin_timeline";
                break;
            case "300":
                shareChannel = "more";
                break;
            case "400":
                shareChannel = "copy_url";
                break;
            case "500":
                shareChannel = "make_card";
                break;
            default:
                break;
        }
        return shareChannel;
    }

    /**
     * No null guard here: a null name throws NullPointerException at the switch. Names that match
     * no case return "". When adding a channel, add the same pair to codeToChannel.
     */
    public static String channelToCode(String shareChannel) {
        String channelCode = "";
        switch (shareChannel) {
            case "qq":
                channelCode = "207";
                break;
            case "weixin":
                channelCode = "208";
                break;
            case "weixin_timeline":
                channelCode = "209";
                break;
            case "more":
                channelCode = "300";
                break;
            case "qzone":
                channelCode = "204";
                break;
            case "sina":
                channelCode = "201";
                break;
            case "copy_url":
                channelCode = "400";
                break;
            case "make_card":
                channelCode = "500";
                break;
            default:
                break;
        }
        return channelCode;
    }

}
