/*
 * Pages through the tabs of one topic. The bean's tab list sets the page count and titles, and
 * each page is a child container fragment that receives the topic id, the tab element, its index
 * and its name as arguments. A listener is told the position each time the primary item is set.
 */
package app.topic.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.topic.bean.TopicDetailInfoBean;
import com.netease.community.biz.topic.child.TopicDetailChildContainerFragment;

import pager.SliderPagerAdapter;

import java.io.Serializable;

public class TopicDetailPagerAdapter extends SliderPagerAdapter {

    private TopicDetailInfoBean topicInfo;

    private Context context;

    private PrimaryItemListener primaryListener;

    public TopicDetailPagerAdapter(FragmentManager fm, TopicDetailInfoBean topicInfo, Context context, PrimaryItemListener primaryListener) {
        super(fm);
        this.topicInfo = topicInfo;
        this.context = context;
        this.primaryListener = primaryListener;
    }

    @Override
    public int getCount() {
        // A null bean or a tab list that DataUtils rejects gives zero pages.
        if (topicInfo != null && DataUtils.valid(topicInfo.getTabList())) {
            return topicInfo.getTabList().size();
        }
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no null check here. This relies on getCount returning 0 when the bean or list
        // is absent.
        return topicInfo.getTabList().get(position).getTabName();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Repeats getCount's check; when it fails, null is returned instead of a fragment.
        if (topicInfo != null && DataUtils.valid(topicInfo.getTabList())) {
            args.putString("topic_id_key", topicInfo.getTopicId());
            // The tab element itself is handed to the child. CommonTabBean is Serializable
            // through IListBean, so this cast always succeeds.
            args.putSerializable("parent_key", (Serializable) topicInfo.getTabList().get(position));
            args.putInt("parent_index_key", position);
            // Same tab name that getPageTitle returns for this position.
            args.putString("child_parent_tag_name_key", topicInfo.getTabList().get(position).getTabName());
            return Fragment.instantiate(context, TopicDetailChildContainerFragment.class.getName(), args);
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A null listener is skipped, and the listener runs before the superclass call.
        if (primaryListener != null) {
            primaryListener.onPrimaryItemSelected(position);
        }
        super.setPrimaryItem(container, position, object);
    }

    public interface PrimaryItemListener {
        void onPrimaryItemSelected(int position);
    }
}
