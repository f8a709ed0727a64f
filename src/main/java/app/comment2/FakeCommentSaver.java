package app.comment2;

import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.newsreader.support.Support;

import app.comment3.CommentUpdateCallback;
import comment.helper.CommentListHelper;

public class FakeCommentSaver implements CommentUpdateCallback {
    protected String newsId;
    protected String source;
    private int type;

    private CommentItemBean comment;

    @Override
    public void onCommentUpdated(CommentItemBean bean) {
        // The listener key is built from newsId, so setNewsId must run before the first update; with
        // a null id the bean is still sent, under a key ending in "null".
        bean = CommentListHelper.applyRecommendId(bean, newsId);
        // type is sent along with the bean and is 0 unless setType was called.
        Support.getInstance().getCacheProvider().notifyChangeDetailed("key_reader_comment_fake_" + newsId, type, 0, bean);
    }

    public void setComment(CommentItemBean comment) {
        this.comment = comment;
    }

    public FakeCommentSaver setSource(String source) {
        this.source = source;
        return this;
    }

    public FakeCommentSaver setNewsId(String newsId) {
        this.newsId = newsId;
        return this;
    }

    public FakeCommentSaver setType(int type) {
        this.type = type;
        return this;
    }
}
