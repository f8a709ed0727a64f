/*
 * Contract for a page that refreshes, tracks user visibility, pause, resume and destroy, and hands
 * its list to a RecyclerConsumer. The nested types describe pages through PageDescriptor and its
 * pager, multi-page and single-page forms.
 */
package feed.callback;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.data.ListItemEventCell;

import java.util.List;

/**
 * 刷新页面协议
 */
public interface RefreshablePage {

    /**
     * 获取消费者
     */
    RecyclerConsumer getConsumer();

    /**
     * 刷新页面
     */
    void onRefresh();

    /**
     * 配置是否对用户可见
     */
    void setUserVisible(boolean visibleToUser);

    /**
     * 视窗可见
     */
    void onResume();

    void onPause();

    void onDestroy();

    /**
     * As an interface field this is implicitly public static final, shared by every implementer.
     */
    int defaultMode = ExposureTagKeys.defaultMode;

    interface ColumnProvider {

        String getColumn();

    }

    interface PagerPage extends PageDescriptor {

        ListItemEventCell getDataSource();

        ViewPager getViewPager();

    }

    interface MultiPageInfo extends PageDescriptor {

        List<PageDescriptor> getSubPages();

    }

    interface PageInfo extends PageDescriptor {

        Placeholder getPlaceholder();

    }

    /**
     * Declares no members.
     */
    interface Placeholder {

    }

    interface PageDescriptor {

        String getName();

        String getRefreshKey();

        RecyclerView getRecyclerView();

        String getRefreshId();

    }

}
