/*
 * Answers every TextFieldSource method with a fixed default: null for texts, ids, lists and video
 * info, empty strings for the highlight tags, 0 for the colour, and no action on holder events.
 */
package highlight;

import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.newsreader.common.bean.ugc.UrlInfoBean;

import java.util.List;

import app.card.holder.BaseViewHolder;
import datasource.TextFieldSource;

/**
 * TextFieldSource with empty answers, so an adapter overrides only the fields its item has
 * (highlight tags and colour for search rows, text, urls and video for reader details).
 */
public abstract class ReaderDataAdapterBase<T> implements TextFieldSource<T> {

    @Override
    public String getText(T item) {
        // Callers get null here, not an empty string, when no text is provided.
        return null;
    }

    @Override
    public String getHighlightStartTag(T item) {
        // Empty rather than null, unlike the other text defaults, so the tags can be joined or
        // compared without a null check.
        return "";
    }

    @Override
    public String getHighlightEndTag(T item) {
        return "";
    }

    @Override
    public int getHighlightColor(T item) {
        return 0;
    }

    @Override
    public String getDocId(T item) {
        return null;
    }

    @Override
    public String getCommentType(T item) {
        return null;
    }

    @Override
    public String getInteractionType(T item) {
        return null;
    }

    @Override
    public String getTrackTag(T item) {
        return null;
    }

    @Override
    public String getContent(T item) {
        return null;
    }

    @Override
    public List<UrlInfoBean> getUrlInfos(T item) {
        return null;
    }

    @Override
    public List<TopicBean> getTopicList(T item) {
        return null;
    }

    @Override
    public Object getVideoInfo(T item) {
        return null;
    }

    /**
     * Ignores every event unless overridden.
     */
    @Override
    public void onHolderEvent(BaseViewHolder<T> holder, int event) {
    }
}
