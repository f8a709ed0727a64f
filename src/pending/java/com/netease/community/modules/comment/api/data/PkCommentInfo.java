/*
 * Holds a PK comment's data: each red and blue side's prefix, content and count, the join and
 * reply counts, the post id, source and content, a pkType code and the side the user supports.
 * pkType takes the int codes 1 to 4, and the supported side is the string "red", "blue" or empty;
 * the is… methods test these values with the null-safe TextUtils.equals. loadSupportFromMem
 * restores the side from PkSupportCache by postId, and getSupportType turns it into a camp code as
 * a string.
 */
package com.netease.community.modules.comment.api.data;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import pk.PkSupportCache;

public class PkCommentInfo implements IGsonBean, IPatchBean {

    /**
     * Codes for pkType: 1 a single PK comment, 2 red camp, 3 blue camp, 4 no camp; getSupportType
     * also reuses 2 and 3.
     */
    public static final int PK_COMMENT = 1;
    public static final int PK_COMMENT_RED_CAMP = 2;
    public static final int PK_COMMENT_BLUE_CAMP = 3;
    public static final int PK_COMMENT_NO_CAMP = 4;

    public static final String SUPPORT_RED = "red";
    public static final String SUPPORT_BLUE = "blue";
    /**
     * Empty string marks no side chosen; getSupportType returns it for any support other than red
     * or blue, including null.
     */
    public static final String SUPPORT_NO = "";

    private String bluePrefix;
    private String blueContent;
    private long blueCount;
    private String redPrefix;
    private String redContent;
    private long redCount;
    private long joinCount;

    /**
     * 发起的文章ID
     */
    private String postId;

    private String from;
    private String content;
    private long replyCount;
    /**
     * 取值见 PK_COMMENT、PK_COMMENT_RED_CAMP、PK_COMMENT_BLUE_CAMP、PK_COMMENT_NO_CAMP
     */
    private int pkType;
    /**
     * Holds SUPPORT_RED, SUPPORT_BLUE, or any other value including null, which every check below
     * treats as no side chosen.
     */
    private String support;

    private boolean isReader = false;

    public String getBlueContent() {
        return blueContent;
    }

    public long getBlueCount() {
        return blueCount;
    }

    public String getBluePrefix() {
        return bluePrefix;
    }

    public String getContent() {
        return content;
    }


    public String getFrom() {
        return from;
    }

    public long getJoinCount() {
        return joinCount;
    }

    public int getPkType() {
        return pkType;
    }


    public String getPostId() {
        return postId;
    }

    public String getRedContent() {
        return redContent;
    }

    public long getRedCount() {
        return redCount;
    }

    public String getRedPrefix() {
        return redPrefix;
    }

    public long getReplyCount() {
        return replyCount;
    }

    public String getSupport() {
        return support;
    }

    public String getSupportType(){
        // Example: support "red" gives "2", "blue" gives "3", and null or any other value gives
        // "".
        return TextUtils.equals(support,SUPPORT_RED) ? String.valueOf(PK_COMMENT_RED_CAMP): TextUtils.equals(support,SUPPORT_BLUE) ? String.valueOf(PK_COMMENT_BLUE_CAMP):SUPPORT_NO;
    }

    public boolean isBluePKType() {
        return pkType == PK_COMMENT_BLUE_CAMP;
    }

    public boolean isNoPKType() {
        return pkType == PK_COMMENT_NO_CAMP;
    }

    public boolean isReader() {
        return isReader;
    }

    public boolean isRedPKType() {
        return pkType == PK_COMMENT_RED_CAMP;
    }

    public boolean isSinglePkType() {
        return pkType == PK_COMMENT;
    }

    public boolean isSupport() {
        // True only for red or blue; null, "" or any other text gives false.
        return TextUtils.equals(support,SUPPORT_RED)  || TextUtils.equals(support,SUPPORT_BLUE);
    }

    public boolean isSupportBlue() {
        return TextUtils.equals(support,SUPPORT_BLUE) ;
    }


    public boolean isSupportRed() {
        return TextUtils.equals(support,SUPPORT_RED);
    }


    /**
     * 从支持列表内存里面回显是否点击过选项操作
     */
    public void loadSupportFromMem() {
        String name = PkSupportCache.getInstance().getSupport(postId);
        // Only a cached red or blue overwrites support; any other cached value, null included,
        // leaves the current support untouched rather than clearing it.
        if (TextUtils.equals(name,SUPPORT_RED) || TextUtils.equals(name,SUPPORT_BLUE)){
            this.support = name;
        }
    }

    public void setBlueContent(String blueContent) {
        this.blueContent = blueContent;
    }

    public void setBlueCount(long blueCount) {
        this.blueCount = blueCount;
    }

    public void setBluePrefix(String bluePrefix) {
        this.bluePrefix = bluePrefix;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setJoinCount(long joinCount) {
        this.joinCount = joinCount;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }


    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReader(boolean reader) {
        isReader = reader;
    }

    public void setRedContent(String redContent) {
        this.redContent = redContent;
    }

    public void setRedCount(long redCount) {
        this.redCount = redCount;
    }

    public void setRedPrefix(String redPrefix) {
        this.redPrefix = redPrefix;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public void setSupport(String support) {
        this.support = support;
    }
}
