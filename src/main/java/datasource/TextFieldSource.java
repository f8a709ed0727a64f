package datasource;

import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.newsreader.common.bean.ugc.UrlInfoBean;

import java.util.List;

import app.card.holder.BaseViewHolder;

/**
 * Reads the text fields of an item for list holders and text decorators: highlight tags and
 * color, topics and their link fields, URL infos and video info. Holders also report their events through
 * it.
 */
public interface TextFieldSource<T> {

    String getText(T item);

    String getHighlightStartTag(T item);

    String getHighlightEndTag(T item);

    int getHighlightColor(T item);

    String getDocId(T item);

    String getCommentType(T item);

    String getInteractionType(T item);

    String getTrackTag(T item);

    String getContent(T item);

    List<UrlInfoBean> getUrlInfos(T item);

    List<TopicBean> getTopicList(T item);

    Object getVideoInfo(T item);

    void onHolderEvent(BaseViewHolder<T> holder, int event);
}
