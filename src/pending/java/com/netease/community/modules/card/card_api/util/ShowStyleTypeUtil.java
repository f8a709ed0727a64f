/*
 * Turns a showStyle string into four independent enum readings, one per segment: header, content,
 * function and extra. Each getter validates and splits the string on its own, with no cache or
 * shared parse state, so the getters can be called in any order and any subset. isValidStyle and
 * isHiddenExtra build on the same split rule, while hasBit2Set and isOverThreshold are standalone
 * numeric checks. The only static state is the log tag and the corner radius read when the class
 * loads.
 */
package com.netease.community.modules.card.card_api.util;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import app.R;

/**
 * Parses a showStyle of exactly four "_"-separated segments: header_content_function_extra. For
 * example "user_doc1_func_hide" gives USER, DOC_1, FUNC_1 and HIDE. Any other segment count makes
 * every getter return DEFAULT.
 */
public class ShowStyleTypeUtil {

    /**
     * Used as the log tag for the debug line in getContentType; no other method here logs.
     */
    public static String TAG = "ShowStyleTypeUtil";

    /**
     * Read once when the class loads, so Core.context() must already be set. The cast truncates
     * any fractional pixel value.
     */
    public static int imgCornerRadius = (int) Core.context().getResources().getDimension(R.dimen.base_news_list_img_corner_radius);

    /**
     * Maps only segment 1 through an ordered chain of whole-token comparisons, and the first match
     * wins. For example, "user_video2_func_more" splits into four parts, strings[1] is "video2",
     * and the result is VIDEO_2.
     */
    public static ContentType getContentType(String showStyle) {
        // Runs before validation, so null, empty and malformed styles are logged too.
        NTLog.d(TAG, "getContentStyle():" + showStyle);
        // Input that DataUtils.valid rejects returns DEFAULT here, so split is never reached for
        // it.
        if (!DataUtils.valid(showStyle)) {
            return ContentType.DEFAULT;
        }

        // String.split drops trailing empty segments, so "a_doc1__" yields two parts and falls
        // back to DEFAULT. A leading empty segment is kept and simply matches nothing.
        String[] strings = showStyle.split("_");
        if (strings.length != 4) {
            return ContentType.DEFAULT;
        }

        // Segment 0 is never consulted, so "user_doc0_func_hide" and "motif_doc0_func_hide" both
        // give DOC_0.
        if (DataUtils.isEqual(strings[1], "doc0")) {
            return ContentType.DOC_0;
        } else if (DataUtils.isEqual(strings[1], "doc1")) {
            return ContentType.DOC_1;
        } else if (DataUtils.isEqual(strings[1], "doc2")) {
            return ContentType.DOC_2;
        } else if (DataUtils.isEqual(strings[1], "doc3")) {
            return ContentType.DOC_3;
        } else if (DataUtils.isEqual(strings[1], "doc4")) {
            return ContentType.DOC_4;
        } else if (DataUtils.isEqual(strings[1], "doc0motif")) {
            return ContentType.DOC0_MOTIF;
        } else if (DataUtils.isEqual(strings[1], "doc1motif")) {
            return ContentType.DOC1_MOTIF;
        } else if (DataUtils.isEqual(strings[1], "photoset1")) {
            return ContentType.PHOTO_SET_1;
        } else if (DataUtils.isEqual(strings[1], "photoset2")) {
            return ContentType.PHOTO_SET_2;
        } else if (DataUtils.isEqual(strings[1], "video1")) {
            return ContentType.VIDEO_1;
        } else if (DataUtils.isEqual(strings[1], "video2")) {
            return ContentType.VIDEO_2;
        } else if (DataUtils.isEqual(strings[1], "recnoimg") || DataUtils.isEqual(strings[1], "recdoc0")) {
            return ContentType.REC_NO_IMG;
        } else if (DataUtils.isEqual(strings[1], "recimg0")) {
            return ContentType.REC_IMG_0;
        } else if (DataUtils.isEqual(strings[1], "recimg1")) {
            return ContentType.REC_IMG_1;
        } else if (DataUtils.isEqual(strings[1], "reclink1")) {
            return ContentType.REC_LINK_1;
        } else if (DataUtils.isEqual(strings[1], "recvideo0")) {
            return ContentType.REC_VIDEO_0;
        } else if (DataUtils.isEqual(strings[1], "recvideo1")) {
            return ContentType.REC_VIDEO_1;
        } else if (DataUtils.isEqual(strings[1], "recdoc4")) {
            return ContentType.REC_DOC_IMG_TEXT;
        } else if (DataUtils.isEqual(strings[1], "recdoc3")) {
            return ContentType.REC_DOC_THREE_IMG;
        } else if (DataUtils.isEqual(strings[1], "recshortvideo0")) {
            return ContentType.REC_DOC_VERTICAL_VIDEO;
        }  else if (DataUtils.isEqual(strings[1], "horizontallarge")) {
            return ContentType.HORIZONTAL_LARGE;
        } else if (DataUtils.isEqual(strings[1], "horizontalsmall")) {
            return ContentType.HORIZONTAL_SMALL;
        } else if (DataUtils.isEqual(strings[1], "epidemic")) {
            return ContentType.EPIDEMIC;
        } else if(DataUtils.isEqual(strings[1], "notice")){
            return ContentType.REC_NOTICE;
        } else if(DataUtils.isEqual(strings[1], "importantNewsRor")){
            return ContentType.VER_CYCLE_TEXT;
        } else if (DataUtils.isEqual(strings[1], "publish0")) {
            return ContentType.PUBLISH0;
        } else if(DataUtils.isEqual(strings[1], "comment")){
            return ContentType.COMMENT;
        } else if (DataUtils.isEqual(strings[1], "favsupportcomment")) {
            return ContentType.CONTENT_TYPE_FAV_SUPPORT_COMMENT;
        } else if(DataUtils.isEqual(strings[1], "forum")){
            return ContentType.CONTENT_TYPE_READER_COMMENT_STYLE_CONTENT;
        } else if(DataUtils.isEqual(strings[1], "topicdoc4")){
            return ContentType.CONTENT_TYPE_TOPIC_DOC;
        } else {
            return ContentType.DEFAULT;
        }
    }
    /**
     * Reads only segment 2 and repeats the same validation and split, so calling all four getters
     * on one style splits it four times.
     */
    public static FunctionType getFunctionType(String showStyle){
        if (!DataUtils.valid(showStyle)) {
            return FunctionType.DEFAULT;
        }

        String[] strings = showStyle.split("_");
        if (strings.length != 4) {
            return FunctionType.DEFAULT;
        }

        // Both "func" and "funcbroadcast" map to FUNC_1.
        if(DataUtils.isEqual(strings[2], "func") || DataUtils.isEqual(strings[2], "funcbroadcast")){
            return FunctionType.FUNC_1;
        } else if(DataUtils.isEqual(strings[2], "funcfav")){
            return FunctionType.FUNC_2;
        }

        return FunctionType.DEFAULT;
    }

    /**
     * Reads only segment 3, e.g. "motif_doc1_funcfav_hide2" gives HIDE_2.
     */
    public static ExtraType getExtraType(String showStyle){
        if (!DataUtils.valid(showStyle)) {
            return ExtraType.DEFAULT;
        }

        String[] strings = showStyle.split("_");
        if (strings.length != 4) {
            return ExtraType.DEFAULT;
        }

        // Only exact tokens match, so a value such as "hide3" falls through to DEFAULT and not to
        // a HIDE variant.
        if(DataUtils.isEqual(strings[3], "hide")){
            return ExtraType.HIDE;
        } else if(DataUtils.isEqual(strings[3], "hide1")){
            return ExtraType.HIDE_1;
        } else if(DataUtils.isEqual(strings[3], "hide2")){
            return ExtraType.HIDE_2;
        } else if(DataUtils.isEqual(strings[3], "profile1")){
            return ExtraType.PROFILE_1;
        } else if(DataUtils.isEqual(strings[3], "profile2")){
            return ExtraType.PROFILE_2;
        } else if(DataUtils.isEqual(strings[3], "more")){
            return ExtraType.MORE;
        } else if(DataUtils.isEqual(strings[3], "skip")){
            return ExtraType.SKIP;
        } else if (DataUtils.isEqual(strings[3], "nearbyFeedHub")){
            return ExtraType.NEARBY_FEED_HUB;
        }

        return ExtraType.DEFAULT;
    }

    /**
     * Reads only segment 0, e.g. "normal_doc2_func_more" gives NORMAL.
     */
    public static HeaderType getHeaderType(String showStyle){
        if (!DataUtils.valid(showStyle)) {
            return HeaderType.DEFAULT;
        }

        String[] strings = showStyle.split("_");
        if (strings.length != 4) {
            return HeaderType.DEFAULT;
        }

        // Tokens are compared whole, so "motif", "motifs" and "motifu" stay distinct header types.
        if(DataUtils.isEqual(strings[0], "motif")){
            return HeaderType.MOTIF;
        } else if(DataUtils.isEqual(strings[0], "user")){
            return HeaderType.USER;
        }else if(DataUtils.isEqual(strings[0], "simpleUser")){
            return HeaderType.SIMPLE_USER;
        }else if(DataUtils.isEqual(strings[0], "motifs")){
            return HeaderType.MOTIF_SOURCE;
        }else if (DataUtils.isEqual(strings[0], "motifu")){
            return HeaderType.MOTIF_USER;
        }else if (DataUtils.isEqual(strings[0], "normal")){
            return HeaderType.NORMAL;
        }

        return HeaderType.DEFAULT;
    }

    /**
     * Checks only the segment count, not whether any segment is a known token.
     */
    public static boolean isValidStyle(String showStyle) {
        // Uses the same split rule as the getters, so a true result means the getters reach their
        // token comparisons, though they can still return DEFAULT for unknown tokens.
        if (DataUtils.valid(showStyle) && showStyle.split("_").length == 4) {
            return true;
        }
        return false;
    }

    /**
     * The two PROFILE extras count as hidden along with the three HIDE variants. MORE, SKIP,
     * NEARBY_FEED_HUB and DEFAULT do not.
     */
    public static boolean isHiddenExtra(String showStyle) {
        // Goes through getExtraType, so a malformed style yields DEFAULT and therefore false.
        ExtraType type = getExtraType(showStyle);
        return type == ExtraType.HIDE || type == ExtraType.HIDE_1 || type == ExtraType.HIDE_2 ||
                type == ExtraType.PROFILE_1 || type == ExtraType.PROFILE_2;
    }

    /**
     * True when the bit worth 2 is set: 6 returns true, 5 returns false. Other bits are ignored.
     */
    public static boolean hasBit2Set(int value){
        // OR-ing in 2 leaves value unchanged only when that bit is already set. This holds for
        // negatives too: -1 returns true, while -3, whose bit worth 2 is clear, returns false.
        return value == (value | 2);
    }

    /**
     * 数值是否大于一亿
     */
    public static boolean isOverThreshold(int value) {
        // The comparison is strict, so exactly 100000000 returns false.
        return (value > 100000000);
    }

    /**
     * DEFAULT is what getContentType returns for unknown or malformed styles, so keep it when
     * adding values.
     */
    public enum ContentType {
        DOC_0, DOC_1,DOC_2, DOC_3, DOC_4,
        DOC0_MOTIF, DOC1_MOTIF,
        PHOTO_SET_1, PHOTO_SET_2,
        VIDEO_1, VIDEO_2,
        REC_NO_IMG, REC_IMG_0, REC_IMG_1, REC_VIDEO_0, REC_VIDEO_1,
        REC_LINK_1, REC_DOC_IMG_TEXT, REC_DOC_THREE_IMG, REC_DOC_VERTICAL_VIDEO,
        HORIZONTAL_LARGE, HORIZONTAL_SMALL,
        EPIDEMIC,
        REC_NOTICE,
        VER_CYCLE_TEXT,
        COMMENT,
        PUBLISH0,
        CONTENT_TYPE_FAV_SUPPORT_COMMENT,
        CONTENT_TYPE_READER_COMMENT_STYLE_CONTENT,
        CONTENT_TYPE_TOPIC_DOC,
        DEFAULT
    }

    /**
     * DEFAULT covers unknown function tokens and malformed styles.
     */
    public enum FunctionType {
        /**
         * FUNC_1 comes from "func" or "funcbroadcast" and FUNC_2 from "funcfav".
         */
        FUNC_1, FUNC_2, DEFAULT
    }

    /**
     * Every constant except DEFAULT comes from exactly one segment-3 token in getExtraType, and
     * isHiddenExtra treats five of them as hidden.
     */
    public enum ExtraType{
        HIDE, HIDE_1, HIDE_2,
        PROFILE_1, PROFILE_2,
        MORE, SKIP,
        NEARBY_FEED_HUB,
        DEFAULT
    }

    /**
     * Every constant except DEFAULT comes from one segment-0 token, e.g. "motifs" gives
     * MOTIF_SOURCE and "motifu" gives MOTIF_USER.
     */
    public enum HeaderType {
        MOTIF, USER, SIMPLE_USER, NORMAL, MOTIF_USER, MOTIF_SOURCE, DEFAULT
    }
}
