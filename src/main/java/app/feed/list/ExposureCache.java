/*
 * Buffers list-item exposure events per page name until they are reported to GalaxyReporter.
 * Events can be reported all at once through flush, or one page at a time through reportAndRemove.
 * Before appending an event to its page's list, addItem stamps it with the refresh key and page
 * name. With the short-exposure filter on, addItem first drops events whose accumulated duration
 * is under 300. clearExposed leaves the buffer alone and only calls start(false) on the events it
 * is given; the methods that change the buffer are synchronized on the instance.
 */
package app.feed.list;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;

import analytics.GalaxyReporter;
import app.data.ListItemEventCell;
import feed.callback.RefreshablePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ExposureCache {
    /**
     * Keyed by page name; each list keeps events in arrival order and is created on the first add
     * for that page.
     */
    private Map<String,List<ListItemEventCell>> pendingItems = new ConcurrentHashMap<>();

    /**
     * When true, addItem accumulates each event's time and discards it if the duration is below
     * 300, before any fields are stamped.
     */
    private boolean shortExposureFilter = false;

    public synchronized void addItem(String refreshKey,String pageName,ListItemEventCell item){
        if(item==null||TextUtils.isEmpty(pageName)){
            return;
        }

        if(shortExposureFilter){
            item.accumulateTime();
            // Example: accumulateTime leaves a duration of 250, so 250 < 300 and the event is
            // dropped unstamped; a duration of exactly 300 passes and is buffered.
            if(item.getDuration()< 300L){
                return;
            }
        }
        item.setFrom(refreshKey);
        item.setFromId(pageName);

        // The get-then-put on the map is not atomic by itself; it holds because addItem, flush and
        // reportAndRemove all lock the same instance.
        List<ListItemEventCell> pending = pendingItems.get(pageName);
        if(pending==null){
            pending = new ArrayList<>();
            pendingItems.put(pageName,pending);
        }

        pending.add(item);
    }

    public void addAll(String refreshKey,String pageName,List<ListItemEventCell> items){
        if(DataUtils.isEmpty(items)){
            return;
        }
        for(ListItemEventCell item:items){
            // Each element goes through addItem, so null elements are skipped and the filter is
            // applied per event.
            addItem(refreshKey,pageName,item);
        }
    }

    public void clearExposed(List<ListItemEventCell> exposed){
        if(DataUtils.isEmpty(exposed)){
            return;
        }

        for(ListItemEventCell item:exposed){
            if(item==null){
                continue;
            }
            // Restarts timing on each event; nothing is added to or removed from the buffer.
            item.start(false);
        }
    }

    public synchronized void flush(String columnId){
        if(pendingItems!=null&&!pendingItems.isEmpty()){
            // Copies and clears the buffer before reporting, so a later flush sees only events
            // added after this one.
            Map<String,List<ListItemEventCell>> copy = new ConcurrentHashMap<>(16);
            copy.putAll(pendingItems);
            pendingItems.clear();

            Set<Map.Entry<String,List<ListItemEventCell>>> entries = copy.entrySet();
            for(Map.Entry<String,List<ListItemEventCell>> entry:entries){
                if(entry != null){
                    String columnName = entry.getKey();
                    List<ListItemEventCell> data = entry.getValue();

                    // The first event of each page's list supplies the refresh id and from value
                    // for the whole batch; when no first event is returned, both become empty
                    // strings.
                    ListItemEventCell sample = DataUtils.getItemData(data,0);
                    String pageId = sample != null ? sample.getRefreshId():"";
                    String pageName = sample != null ? sample.getFrom() :"";
                    GalaxyReporter.reportHorizontalListItemShow(columnId,pageId,pageName,columnName,data);
                }
            }
        }
    }

    /**
     * Reports and drops only one page's list, leaving other pages buffered; it returns early on an
     * empty buffer, an empty name or key, a null holder, or a page with no events.
     */
    public synchronized void reportAndRemove(String columnHolderName,String refreshKey, RefreshablePage.PageDescriptor holder){
        if(pendingItems==null||pendingItems.isEmpty()){
            return;
        }
        if(TextUtils.isEmpty(columnHolderName)||TextUtils.isEmpty(refreshKey)||holder==null){
            return;
        }

        List<ListItemEventCell> data = pendingItems.get(columnHolderName);
        if(DataUtils.isEmpty(data)){
            return;
        }
        pendingItems.remove(columnHolderName);
        // Callers pass the column as refreshKey, so the first argument lines up with the column id
        // that flush passes in the same position.
        GalaxyReporter.reportHorizontalListItemShow(refreshKey,holder.getRefreshId(),holder.getRefreshKey(),holder.getName(),data);

    }
}
