/*
 * Judges a topic bean usable: null fails, a non-empty title passes, and otherwise it passes only
 * if its tab list is valid.
 */
package app.topic.detail;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.topic.bean.TopicDetailInfoBean;

public class TopicDetailUtils {
    public static boolean isValidTopic(TopicDetailInfoBean topicDetailInfoBean){
        if(topicDetailInfoBean == null)
            return false;
        if(!TextUtils.isEmpty(topicDetailInfoBean.getTitle())){
            return true;
        }

        return DataUtils.valid(topicDetailInfoBean.getTabList());
    }
}
