/*
 * Maps a ReaderDetailBean onto the values ReaderDataAdapterBase asks for. The doc id and
 * interaction type come from the skip id and skip type, the text from the title, and topics, links
 * and video info are read straight from the bean. Topic and link lists come back null for a null
 * bean.
 */
package reader.detail;

import android.text.TextUtils;

import highlight.ReaderDataAdapterBase;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.newsreader.common.bean.ugc.UrlInfoBean;

import java.util.List;

public class ReaderDetailDataAdapter extends ReaderDataAdapterBase<ReaderDetailBean> {
    public String getRecommendId(ReaderDetailBean bean) {
        // When DataUtils.valid rejects the bean, the result is an empty string.
        return DataUtils.valid(bean) ? bean.getRecommendID() : "";
    }

    public String getRefreshId(ReaderDetailBean bean) {
        // A null bean or an empty refresh id falls back to the current time in milliseconds as a
        // string, so repeated calls in that case can return different ids.
        return bean != null ? (TextUtils.isEmpty(bean.getRefreshId()) ? String.valueOf(System.currentTimeMillis()) : bean.getRefreshId()) : String.valueOf(System.currentTimeMillis());
    }

    /**
     * Callers must pass a non-null bean here and in getInteractionType, getText and getVideoInfo.
     */
    @Override
    public String getDocId(ReaderDetailBean bean) {
        return bean.getSkipID();
    }

    @Override
    public String getInteractionType(ReaderDetailBean bean) {
        return bean.getSkipType();
    }

    @Override
    public String getText(ReaderDetailBean bean) {
        return bean.getTitle();
    }

    @Override
    public List<TopicBean> getTopicList(ReaderDetailBean bean) {
        if (bean != null) {
            return bean.getTopicInfoList();
        } else {
            return null;
        }
    }

    @Override
    public List<UrlInfoBean> getUrlInfos(ReaderDetailBean bean) {
        if (bean != null) {
            return bean.getUrlInfoList();
        } else {
            return null;
        }
    }

    @Override
    public Object getVideoInfo(ReaderDetailBean bean) {
        return bean.getVideoInfo();
    }
}
