package app.dalvetix;

import android.view.View;

import com.netease.community.biz.dalvetix.DalvetixDataItemBean;

/**
 * Callback for a tap on one dalvetix reason, given with its data item.
 */
public interface DalvetixItemListener {
    /**
     * 将不感兴趣原因的 item view 传递
     */
    void onItemClick(View view, DalvetixDataItemBean item);
}
