/*
 * Reads the recommend id from a video item whose holder data is a reader detail.
 */
package reader;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;

import app.video.model.VideoItem;
import ui.holder.ListItemHolder;

public class RecommendIdHelper {

    public static String getRecommendId(VideoItem videoItem) {
        // Returns the empty string unless the item is a ListItemHolder of type 11 with valid data;
        // otherwise it returns the detail's own recommend id.
        if (videoItem instanceof ListItemHolder && videoItem.getType() == 11) {
            ReaderDetailBean readerDetailBean = (ReaderDetailBean) ((ListItemHolder) videoItem).getData2();
            if (!DataUtils.valid(readerDetailBean)) {
                return "";
            }
            return ((ReaderDetailBean) ((ListItemHolder) videoItem).getData2()).getRecommendID();
        }
        return "";
    }
}
