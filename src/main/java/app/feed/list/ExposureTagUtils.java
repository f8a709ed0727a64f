/*
 * Attaches ListItemEventCell tags to item views and reads them back from views, lists and pagers.
 * tagItem clears all mode tags on a holder's view, then stores an item-mode event built from its
 * NewsItemBean data. When the holder also implements ColumnInfo, tagItem adds a column-mode event
 * as well. The RecyclerView walks return the tag objects themselves, while findTaggedItems returns
 * copies made with copy(true). The walks return null for a null list or holder, and an empty list
 * when a list has nothing tagged.
 */
package app.feed.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import feed.callback.ExposureTagKeys;
import feed.callback.FeedPageCallback;
import feed.callback.RefreshablePage;

import app.card.holder.BaseViewHolder;
import app.data.ListItemEventCell;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ExposureTagUtils {

    public static <T extends IListBean> void tagItem(BaseViewHolder<T> holder, int containerType){
        // Holders without an item view, or whose data is not a NewsItemBean, are left untagged.
        if(holder == null || holder.getItemView() == null){
            return;
        }

        T data = holder.getData2();
        if(data == null || !(data instanceof NewsItemBean)){
            return;
        }

        NewsItemBean item = (NewsItemBean) data;

        // The skip id is used as the content id unless it is empty, in which case the docid is
        // used; an empty skip type becomes "".
        String contentId = !TextUtils.isEmpty(item.getSkipId()) ? item.getSkipId():item.getDocid();
        ListItemEventCell event = new ListItemEventCell(item.getRefreshId(),contentId,
        !TextUtils.isEmpty(item.getSkipType())?item.getSkipType():"",containerType,item.getGalaxyExtra());

        //清除可能存在的旧标识
        for(int i = 0; i< ExposureTagKeys.allModes.length; i++){
            holder.getItemView().setTag(ExposureTagKeys.allModes[i],null);
        }

        //标记条目事件数据
        holder.getItemView().setTag(ExposureTagKeys.itemMode,event);

        //为栏目类 holder 追加标识
        tagItemWithRefresh(holder, containerType, item.getRefreshId());
    }

    /**
     * 为实现栏目信息接口的 holder 追加栏目曝光标识
     */
    @SuppressWarnings("unchecked")
    private static void tagItemWithRefresh(BaseViewHolder holder, int containerType, String refreshId){
        if(holder == null || holder.getItemView() == null || holder.getData2() == null){
            return;
        }

        IListBean data = (IListBean) holder.getData2();
        if(!(data instanceof NewsItemBean)){
            return;
        }

        NewsItemBean bean = (NewsItemBean) data;

        if(holder instanceof FeedPageCallback.ColumnInfo){
            FeedPageCallback.ColumnInfo columnInfo = (FeedPageCallback.ColumnInfo) holder;

            String columnId = columnInfo.getColumnId();
            String columnName = columnInfo.getColumnName();

            // The column event carries the column id and name in the positions where the item
            // event has the content id and skip type.
            ListItemEventCell event = new ListItemEventCell(refreshId,columnId,columnName,containerType,bean.getGalaxyExtra());
            holder.getItemView().setTag(ExposureTagKeys.columnMode,event);
        }else{
            return;
        }
    }

    /**
     * 广度优先查找带有指定标识的视图
     */
    public static List<ListItemEventCell> findTaggedItems(View root,int type){
        if(root == null){
            return null;
        }
        List<ListItemEventCell> result = new ArrayList<>();
        // 判断根节点
        if(root.getTag(type) != null){
            ListItemEventCell event = getTaggedItemCopy(root,type);
            if(event != null){
                result.add(event);
            }
            return result;
        }
        // 判断子节点
        if(!(root instanceof ViewGroup)){
            return result;
        }
        ViewGroup containerView = (ViewGroup)root;
        LinkedList<ViewGroup> container = new LinkedList<>();
        container.add(containerView);

        while(!container.isEmpty()){
            ViewGroup group = container.removeFirst();
            for(int i=0;i<group.getChildCount();i++){
                // Tagged children are collected and, if they are groups, still searched. Example:
                // for a root with children A (tagged, containing tagged A1) and B, the result is
                // A, then A1.
                if(group.getChildAt(i).getTag(type) != null){
                    ListItemEventCell event = getTaggedItemCopy(group.getChildAt(i),type);
                    if(event!=null){
                        result.add(event);
                    }
                }
                if(group.getChildAt(i) instanceof ViewGroup){
                    container.addLast( (ViewGroup) group.getChildAt(i) );
                }
            }
        }
        return result;
    }

    /**
     * Same walk as the list branch of collectFromHolder, for any RecyclerView; it returns the live
     * tag objects, not copies.
     */
    public static List<ListItemEventCell> collectTagged(int type, RecyclerView rv){
        if(rv == null){
            return null;
        }
        List<ListItemEventCell> result = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View view = rv.getChildAt(i);
            if(view == null){
                continue;
            }
            // Only direct children are checked; tags deeper inside a child are not found.
            Object tag = view.getTag(type);
            if(tag instanceof ListItemEventCell){
                result.add((ListItemEventCell)tag);
            }
        }
        return result;
    }


    public static List<ListItemEventCell> collectFromHolder(int mode,RefreshablePage.PageDescriptor holder){
        // The inner RecyclerView is checked first, then the pager; other holders give null.
        if(holder != null && holder.getRecyclerView() != null){
            RecyclerView rv = holder.getRecyclerView();
            List<ListItemEventCell> result = new ArrayList<>();

            for(int i=0;i<rv.getChildCount();i++){
                View child = rv.getChildAt(i);
                if(child==null){
                    continue;
                }
                Object tag = child.getTag(mode);
                if(tag instanceof ListItemEventCell){
                    result.add((ListItemEventCell)tag);
                }
            }

            return result;
        }else if(holder instanceof RefreshablePage.PagerPage){
            RefreshablePage.PagerPage pagerPage = (RefreshablePage.PagerPage) holder;
            if(pagerPage.getViewPager()!=null){
                ViewPager pager = pagerPage.getViewPager();
                // The current page is found by a tag equal to its position; if no view has that
                // tag, the pager's data source event is returned as a one-element fixed-size list.
                View child = pager.findViewWithTag(pager.getCurrentItem());
                if(child != null){
                    return findTaggedItems(child,mode);
                }else{
                    ListItemEventCell item = pagerPage.getDataSource();
                    if(item!=null){
                        return Arrays.asList(item);
                    }
                }
                // Reached when neither a page view nor a data source event is available.
                return null;
            }
        }
        if(holder instanceof RefreshablePage.PageInfo){
            RefreshablePage.PageInfo pageInfo = (RefreshablePage.PageInfo) holder;
            pageInfo.getPlaceholder();
            return null;
        }

        return null;
    }

    /**
     * Returns the live tag object, so callers change the view's own event; gives null for a null
     * view or a tag of another type.
     */
    public static ListItemEventCell getTaggedItem(int type,View view){
        if(view == null){
            return null;
        }
        Object obj = view.getTag(type);
        if(obj instanceof ListItemEventCell){
            return (ListItemEventCell) obj;
        }
        return null;
    }

    /**
     * Unlike getTaggedItem, this assumes a non-null view and returns a copy made with copy(true).
     */
    private static ListItemEventCell getTaggedItemCopy(View view, int type){
        Object event = view.getTag(type);
        if(event!=null&&event instanceof ListItemEventCell){
            return ((ListItemEventCell)event).copy(true);
        }
        return null;
    }

}
