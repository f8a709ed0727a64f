/*
 * Gathers exposure events from a RecyclerView's children and buffers them by refresh id until
 * flush hands each group to GalaxyReporter. collectVisible walks the list's attached children,
 * optionally skipping those with no on-screen area. For a child whose holder is a
 * RecyclerProvider, it descends one level into that holder's own RecyclerView. Every collected
 * event has its visible ratio set. addItem keeps only events with a refresh id and an accumulated
 * duration of at least 300, and flush empties the buffer before reporting.
 */
package app.feed.list;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import analytics.GalaxyReporter;
import app.data.ListItemEventCell;
import feed.callback.ExposureTagKeys;
import feed.callback.FeedPageCallback;

import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureRecorder {
    /**
     * Keyed by refresh id; each list keeps events in arrival order.
     */
    private Map<String,List<ListItemEventCell>> pendingItems;

    public ExposureRecorder(){
        pendingItems = new ConcurrentHashMap<>();
    }

    private static void collectGroup(List<ListItemEventCell> target, FeedPageCallback.RecyclerProvider provider){
        if(provider.getRecyclerView() == null){
            return;
        }
        ViewGroup group = provider.getRecyclerView();
        for(int i=0;i<group.getChildCount();i++){
            View view = group.getChildAt(i);
            if(view!=null){
                collectView(target,view);
            }
        }
    }

    private static void collectView(List<ListItemEventCell> target,View view){
        // The ratio is computed once per view and written onto every event tagged on it, whatever
        // the mode.
        float percent = ExposureTracker.getVisibleRatio(view);
        for(int key: ExposureTagKeys.allModes){
            Object tag = view.getTag(key);
            // A view tagged in several modes contributes one event per mode; the tag object itself
            // is added, so setRatio changes the view's live event.
            if(tag instanceof ListItemEventCell){
                ListItemEventCell item = (ListItemEventCell)tag;
                item.setRatio(percent);
                target.add(item);
            }
        }
    }

    public static List<ListItemEventCell> collectVisible(RecyclerView rv,boolean visibleOnly){
        List<ListItemEventCell> result = new ArrayList<>();
        if(rv == null){
            return result;
        }

        for(int i=0;i<rv.getChildCount();i++){
            View view = rv.getChildAt(i);
            if(view==null){
                continue;
            }
            if(visibleOnly){
                Rect rect = new Rect();
                // getGlobalVisibleRect returns false when no part of the view is on screen; such
                // children are skipped only when visibleOnly is set.
                if(!view.getGlobalVisibleRect(rect)){
                    continue;
                }
            }
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
            if(holder == null){
               continue;
            }

            // A nested-list holder is replaced by the children of its inner list; tags on the row
            // view itself are not collected.
            if(holder instanceof FeedPageCallback.RecyclerProvider){
                collectGroup(result,(FeedPageCallback.RecyclerProvider)holder);
            }else{
               collectView(result,view);
            }
        }

        return result;
    }


    public synchronized void addItem(ListItemEventCell item){
        if(item == null){
            return;
        }
        String key = item.getRefreshId();
        if(TextUtils.isEmpty(key)){
            return;
        }

        item.accumulateTime();
        // Example: a duration of 0 is dropped here, 150 is dropped by the next check, and 300 is
        // kept.
        if(item.getDuration()<=0){
            return;
        }

        if(item.getDuration()<300L){
            return;
        }

        List<ListItemEventCell> old = pendingItems.get(key);
        if(old == null){
            old = new ArrayList<>();
            pendingItems.put(key,old);
        }
        old.add(item);
    }

    public void addAll(List<ListItemEventCell> items){
        if(DataUtils.isEmpty(items)){
            return;
        }
        for(ListItemEventCell item:items){
            // Null elements are skipped inside addItem.
            addItem(item);
        }
    }

    public void clear(){
        // Discards buffered events without reporting them; unlike addItem and flush, this does not
        // take the instance lock.
        pendingItems.clear();
    }

    public void markUnexposed(List<ListItemEventCell> exposed){
        if(DataUtils.isEmpty(exposed)){
            return;
        }

        for(ListItemEventCell item:exposed){
            if(item==null){
                continue;
            }
            // Restarts timing on each event; the buffer itself is left unchanged.
            item.start(false);
        }
    }

    public synchronized void flush(String columnId,String columnName,String from,String kind,String doctype){
        if(pendingItems!=null&&!pendingItems.isEmpty()){
            Map<String,List<ListItemEventCell>> copy = new ConcurrentHashMap<>(16);
            // Copies and clears before reporting, so the next flush sees only newer events.
            copy.putAll(pendingItems);
            pendingItems.clear();

            Set<Map.Entry<String,List<ListItemEventCell>>> entries = copy.entrySet();
            for(Map.Entry<String,List<ListItemEventCell>> entry:entries){
                if(entry != null){
                    String refreshID = entry.getKey();
                    List<ListItemEventCell> data = entry.getValue();

                    // All batches share the column and classification arguments; only the refresh
                    // id and the data differ between calls.
                    GalaxyReporter.reportListItemShow(refreshID,columnId,columnName,from,kind,doctype,data);
                }
            }
        }
    }
}
