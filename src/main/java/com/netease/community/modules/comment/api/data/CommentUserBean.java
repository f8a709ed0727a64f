/*
 * Describes the user who wrote a comment as a mutable bean filled by Gson and kept serializable
 * alongside the comment that holds it. Besides plain profile strings it carries a list of title
 * entries, each a small nested bean with its own text, image, id, name and link.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.List;

public class CommentUserBean implements IPatchBean, IGsonBean, Serializable {

    /**
     * Fixed version id for Java serialization; keep it when adding fields so saved users still
     * deserialize.
     */
    private static final long serialVersionUID = -6434325184905861187L;
    /**
     * Separate from userId; the two are stored and returned independently and nothing here keeps
     * them in step.
     */
    private String id;
    private String nickname;
    private String avatar;
    private String userId;
    private String location;
    private String vipInfo;//会员信息
    private String pendantUrl; //头像挂件地址
    private String authInfo; //认证信息
    /**
     * May be null when the data had no titles; the getter hands back this same list, not a copy,
     * so edits made by a caller change this bean.
     */
    private List<CommentUserTitleInfo> mCommentUserTitleInfo;


    public String getAuthInfo() {
        return authInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<CommentUserTitleInfo> getCommentUserTitleInfo() {
        return mCommentUserTitleInfo;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPendantUrl() {
        return pendantUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Stores the given list as is; passing null clears the titles.
     */
    public void setCommentUserTitleInfo(List<CommentUserTitleInfo> commentUserTitleInfo) {
        mCommentUserTitleInfo = commentUserTitleInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPendantUrl(String pendantUrl) {
        this.pendantUrl = pendantUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    /**
     * Must stay Serializable because the outer bean is serialized with its title list; a
     * non-serializable element would make writing the user throw.
     */
    public static class CommentUserTitleInfo implements Serializable {
        private static final long serialVersionUID = 5115736556457852943L;
        private String info;
        private String image;
        private String titleId;
        private String titleName;
        private String url;

        public String getImage() {
            return image;
        }

        public String getInfo() {
            return info;
        }

        public String getTitleId() {
            return titleId;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getUrl() {
            return url;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
