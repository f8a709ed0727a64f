package feedback;

import android.view.View;

import com.netease.community.biz.dalvetix.DalvetixDataItemBean;

import app.dalvetix.DalvetixItemListener;

/**
 * Clicks in the dalvetix ("not interested") popup: an option row (onItemClick) or one of the
 * second-level options shown under an expanded row (onSubItemClick).
 */
public interface OnDalvetixItemClickListener extends DalvetixItemListener {

    void onSubItemClick(View itemView, DalvetixDataItemBean item);
}
