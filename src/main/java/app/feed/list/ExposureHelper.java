/*
 * Tracks which feed items were shown in a page's outer RecyclerView and in the nested lists or
 * pagers inside its rows, and buffers them in an ExposureCache for reporting. RecyclerAttachHelper
 * is bound to the outer list. When a row whose holder is a PageDescriptor attaches, listeners go
 * onto that row's inner RecyclerView or ViewPager and onto its sub-pages; they come off again when
 * the row detaches. Inner children scrolled out, pages swiped away and outer rows scrolled out all
 * push their tagged events into the cache. Visibility and lifecycle calls alternate between
 * pauseExposure, which collects what is on screen and flushes, and resumeExposure, which restarts
 * timing of visible events.
 */
package app.feed.list;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.cm.core.utils.DataUtils;

import app.data.ListItemEventCell;
import feed.callback.ExposureTagKeys;
import feed.callback.RecyclerConsumer;
import feed.callback.RefreshablePage;

import java.util.List;

public class ExposureHelper implements RefreshablePage {
    /**
     * Holds one PageDescriptor for unexpose, flush and release; unexpose and flush do nothing
     * while it is null, and detachListeners ignores null too.
     */
    private ExposureHelper.ItemRef itemRef;
    private RecyclerAttachHelper attachHelper;
    private ExposureCache exposureCache;
    private ColumnProvider container;
    /**
     * Starts true, so onResume and onPause act even before setUserVisible is first called.
     */
    private boolean visible = true;
    /**
     * Starts false; pauseExposure sets it and resumeExposure clears it, so neither path runs twice
     * in a row.
     */
    private boolean attached;
    /**
     * Inner list listeners restart events of newly attached children only while this is true,
     * between resumeExposure and the next pauseExposure.
     */
    private boolean pendingFlush = false;
    public ExposureHelper(@NonNull ColumnProvider container){
        this.itemRef = new ItemRef();
        this.attachHelper = new RecyclerAttachHelper();
        this.exposureCache = new ExposureCache();
        this.container = container;
    }

    @Override
    @NonNull
    public RecyclerAttachHelper getConsumer() {
        return attachHelper;
    }

    @Override
    public void setUserVisible(boolean visible) {
        // Visibility drives the same two paths that onResume and onPause use.
        this.visible = visible;
        if(visible){
            resumeExposure();
        }else{
            pauseExposure();
        }

    }

    @Override
    public void onResume() {
        // While hidden, lifecycle callbacks do nothing, so exposure follows setUserVisible alone.
        if(!visible){
            return;
        }
        resumeExposure();
    }

    @Override
    public void onPause() {
        if(!visible){
            return;
        }
        pauseExposure();
    }

    @Override
    public void onDestroy() {
        // Takes the held page's listeners off its views, then removes every child-attach listener
        // from the bound outer list, including the one bindRecyclerView added.
        itemRef.release();
        attachHelper.clearListeners();
    }

    @Override
    public void onRefresh(){
        // Runs the same collection and flush as pauseExposure but leaves the attached and
        // pendingFlush flags unchanged.
        if(visible){
            attachHelper.exposeVisible();
            itemRef.flush();
        }
    }

    private void resumeExposure(){
        // Set before the attached check, so even a call that returns early lets inner attach
        // listeners restart events.
        pendingFlush = true;
        if(!attached){
            return;
        }

        attached = false;

        if(pendingFlush){
            // Calls start(false) on the tagged events of the held item, then of every attached
            // outer row and its sub-pages.
            itemRef.unexpose();
            attachHelper.unexposeVisible();
        }
    }

    private void pauseExposure(){
        if(attached){
            return;
        }

        attached = true;
        // Cleared first so inner attach listeners stop restarting events while exposure is being
        // collected.
        pendingFlush = false;

        // Buffers the events of attached rows and flushes the cache; the held item is then
        // buffered and reported on its own by reportItem.
        attachHelper.exposeVisible();
        itemRef.flush();

    }

    private boolean isUnsupported(PageDescriptor holder){
        if(holder instanceof PageInfo){
            PageInfo info = (PageInfo)holder;
            info.getPlaceholder();
            return false;
        }
        return false;
    }

    /**
     * True only for a PagerPage with a ViewPager; a null holder gives false because instanceof
     * fails on null.
     */
    private boolean hasPager(PageDescriptor holder){
        return holder instanceof PagerPage&& ((PagerPage)holder).getViewPager()!=null;
    }

    private boolean hasRecyclerView(PageDescriptor holder){
        // Checked first in every dispatch below, so a holder with both a RecyclerView and a pager
        // is treated as a list.
        return holder != null && holder.getRecyclerView() != null;
    }

    // 将 holder 中已标记的条目加入缓存
    private void exposeItemIfVisible(PageDescriptor holder){
        if(hasRecyclerView(holder)){
            // Collects the tagged events of the inner list's attached children, or of the pager's
            // current page; addAll stops early when the result is empty.
            List<ListItemEventCell> list = ExposureTagUtils.collectFromHolder(defaultMode,holder);
            exposureCache.addAll(holder.getRefreshKey(), holder.getName(),list);
        }else if(hasPager(holder)){
            List<ListItemEventCell> list = ExposureTagUtils.collectFromHolder(defaultMode,holder);
            exposureCache.addAll(holder.getRefreshKey(), holder.getName(),list);
        }else if(isUnsupported(holder)){
            List<ListItemEventCell> list = ExposureTagUtils.collectFromHolder(defaultMode,holder);
            exposureCache.addAll(holder.getRefreshKey(), holder.getName(),list);
        }
    }
    /**
     * 注册曝光监听
     */
    private void attachListeners(PageDescriptor item){
        // Removing first means rebinding the same holder never leaves two listeners on one view,
        // since the tag only remembers the latest.
        detachListeners(item);

        if(hasRecyclerView(item)){
            RecyclerView recyclerView = item.getRecyclerView();
            AttachListener attachListener = new AttachListener(item);
            recyclerView.addOnChildAttachStateChangeListener(attachListener);
            // Kept as a view tag so detachListeners can find and remove this exact instance later.
            recyclerView.setTag(ExposureTagKeys.recyclerListenerKey,attachListener);
        }else if(hasPager(item)){
            PagerPage info = (PagerPage)item;

            ViewPager viewPager = info.getViewPager();

            // Seeded with the current page so the first onPageSelected knows which page is being
            // left.
            PageChangeListener listener =  new PageChangeListener(info,viewPager.getCurrentItem());
            viewPager.addOnPageChangeListener(listener);
            viewPager.setTag(ExposureTagKeys.pagerListenerKey,listener);

        }else if(isUnsupported(item)){
            PageInfo info = (PageInfo)item;
            info.getPlaceholder();
            throw new NullPointerException();
        }
    }
    /**
     * 移除已注册的曝光监听
     */
    private void detachListeners(PageDescriptor item){
        if(hasRecyclerView(item)){
            RecyclerView recyclerView = item.getRecyclerView();

            // Only a listener of this class's type is removed; any other tag value is left as it
            // is.
            Object tag = recyclerView.getTag(ExposureTagKeys.recyclerListenerKey);
            if(tag instanceof  AttachListener){
                recyclerView.removeOnChildAttachStateChangeListener((AttachListener)tag);
                recyclerView.setTag(ExposureTagKeys.recyclerListenerKey,null);
            }
        }else if(hasPager(item)){
            PagerPage info = (PagerPage)item;

            ViewPager viewPager = info.getViewPager();
            Object tag = viewPager.getTag(ExposureTagKeys.pagerListenerKey);
            if(tag instanceof PageChangeListener){
                viewPager.removeOnPageChangeListener((PageChangeListener)tag);
                viewPager.setTag(ExposureTagKeys.pagerListenerKey,null);
            }
        }else if(isUnsupported(item)){
            PageInfo info = (PageInfo)item;

            info.getPlaceholder();
            throw new NullPointerException();
        }
    }

    /**
     * Same dispatch as exposeItemIfVisible, but the collected events are restarted with
     * start(false) instead of being buffered.
     */
    private void unexposeItem(PageDescriptor item){
        if(hasRecyclerView(item)){
            List<ListItemEventCell> list = ExposureTagUtils.collectFromHolder(defaultMode,item);
            exposureCache.clearExposed(list);
        }else if(hasPager(item)){
            List<ListItemEventCell> list = ExposureTagUtils.collectFromHolder(defaultMode,item);
            exposureCache.clearExposed(list);
        }else if(isUnsupported(item)){
            List<ListItemEventCell> list = ExposureTagUtils.collectFromHolder(defaultMode,item);
            exposureCache.clearExposed(list);
        }
    }

    /**
     * Buffers the holder's visible events, then reports and removes everything under its name,
     * using the container's column as the first report argument.
     */
    private void reportItem(PageDescriptor item){
        if(item==null){
            return;
        }
        exposeItemIfVisible(item);
        exposureCache.reportAndRemove(item.getName(),container.getColumn(),item);
    }

    /**
     * Listener on a nested RecyclerView, tied to the PageDescriptor whose list it watches.
     */
    private class AttachListener implements RecyclerView.OnChildAttachStateChangeListener{
        private PageDescriptor item;
        private AttachListener(@NonNull PageDescriptor item){
            this.item = item;
        }

        @Override
        public void onChildViewAttachedToWindow( @NonNull View view) {
            // Outside the resume window, newly attached children keep their events unchanged.
            if(!pendingFlush){
                return;
            }
            ListItemEventCell event = ExposureTagUtils.getTaggedItem(defaultMode,view);
            if(event!=null){
                event.start(false);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            // A detach while idle happens without a scroll, so it is not treated as the
            // end of an exposure. Only children scrolled out are buffered.
            int state = item.getRecyclerView().getScrollState();
            if(state==RecyclerView.SCROLL_STATE_IDLE){
                return;
            }

            // Events are buffered under the page name, so a page without one has nowhere to put
            // them.
            if(TextUtils.isEmpty(item.getName())){
                return;
            }
            ListItemEventCell event = ExposureTagUtils.getTaggedItem(defaultMode,view);
            if(event==null){
                return;
            }

            // The original event goes into the cache and the view is re-tagged with copy(true), so
            // later timing on this view works on the new object, not the buffered one.
            exposureCache.addItem(item.getRefreshKey(), item.getName(),event);
            view.setTag(defaultMode,event.copy(true));
        }
    }

    public class ItemRef {
        private PageDescriptor item;

        public void unexpose(){
            if(item!=null){
                unexposeItem(item);
            }
        }

        public void flush(){
            if(item!=null){
                reportItem(item);
            }
        }

        public void release(){
            detachListeners(item);
            item = null;
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener{
        private PagerPage pagerHolder;
        private int currentPage;
        private PageChangeListener(PagerPage pagerHolder,int currentPage){
            this.pagerHolder = pagerHolder;
            this.currentPage = currentPage;
        }

        @Override
        public void onPageSelected(int position) {
            if (pagerHolder.getViewPager() != null) {
                ViewPager pager = pagerHolder.getViewPager();

                // Only a real page change buffers anything; selecting the same position again adds
                // nothing.
                if (currentPage != position) {
                    // Pages are found by a tag equal to their position as a boxed int;
                    // findTaggedItems returns copies, so the buffered events are separate from the
                    // page's tags.
                    View current = pager.findViewWithTag(currentPage);
                    if (current != null) {
                        List<ListItemEventCell> list = ExposureTagUtils.findTaggedItems(current,defaultMode);
                        if(DataUtils.valid(list)){
                            exposureCache.addAll(pagerHolder.getRefreshKey(),pagerHolder.getName(),list);
                        }
                    }
                }
                // Updated even when the old page view was not found, so the next swipe compares
                // against the right page.
                currentPage = position;
            }
        }
    }

    public class RecyclerAttachHelper implements RecyclerConsumer{
        /**
         * Keeps the bound outer list so the visible-row sweeps and clearListeners can reach it.
         */
        private RecyclerView recyclerView;
        @Override
        public void bindRecyclerView(RecyclerView recyclerView) {
            // A null argument leaves any earlier binding in place.
            if(recyclerView == null){
                return;
            }
            this.recyclerView = recyclerView;
            // Each call adds another listener; binding the same list twice installs two.
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    RecyclerView.ViewHolder holder = RecyclerAttachHelper.this.recyclerView.getChildViewHolder(view);
                    if(holder instanceof PageDescriptor){
                        PageDescriptor item = (PageDescriptor)holder;
                        // Listeners go on the row and on each sub-page of a MultiPageInfo, since
                        // sub-pages have their own inner lists or pagers.
                        attachListeners(item);
                        forEachChild(item, new ItemCallback() {
                            @Override
                            public void onItem(@NonNull PageDescriptor item) {
                                attachListeners(item);
                            }
                        });
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if(null == RecyclerAttachHelper.this.recyclerView){
                        return;
                    }
                    RecyclerView.ViewHolder holder = RecyclerAttachHelper.this.recyclerView.getChildViewHolder(view);
                    if(holder instanceof PageDescriptor){
                        PageDescriptor item = (PageDescriptor) holder;
                        // Listeners are removed on every detach, before the scroll-state check, so
                        // an idle detach still cleans up.
                        detachListeners(item);
                        forEachChild(item, new ItemCallback() {
                            @Override
                            public void onItem(@NonNull PageDescriptor item) {
                                detachListeners(item);
                            }
                        });

                        int state = RecyclerAttachHelper.this.recyclerView.getScrollState();
                        // As with inner children, a detach while the outer list is idle buffers
                        // nothing.
                        if(state==RecyclerView.SCROLL_STATE_IDLE){
                            return;
                        }
                        RecyclerView.LayoutManager manager = RecyclerAttachHelper.this.recyclerView.getLayoutManager();
                        // instanceof also admits subclasses of LinearLayoutManager; with any other
                        // layout manager a detach buffers nothing.
                        if(manager  instanceof  LinearLayoutManager){
                            LinearLayoutManager layoutManager = (LinearLayoutManager)manager;
                            // 滚动中移出可见范围的条目加入缓存
                            int first = layoutManager.findFirstVisibleItemPosition();
                            int last = layoutManager.findLastVisibleItemPosition();

                            // A row counts as scrolled out when its layout position is at or past
                            // either visible edge. Example: with first 3 and last 8, rows at 2, 3,
                            // 8 or 9 are buffered, but a row at 5 is not.
                            if(holder.getLayoutPosition()<=first||holder.getLayoutPosition()>=last){
                                exposeItemIfVisible(item);
                                forEachChild(item, new ItemCallback() {
                                    @Override
                                    public void onItem(@NonNull PageDescriptor item) {
                                        exposeItemIfVisible(item);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }

        /**
         * Does nothing unless the item is a MultiPageInfo with sub-pages; only direct sub-pages
         * are visited, not their own sub-pages.
         */
        void forEachChild(PageDescriptor item,ItemCallback callback){
            if(!(item instanceof MultiPageInfo)){
                return;
            }
            MultiPageInfo multiPageInfo = (MultiPageInfo) item;
            List<PageDescriptor> children = multiPageInfo.getSubPages();
            if(!DataUtils.valid(children)){
                return ;
            }
            for(PageDescriptor child:children){
                if(callback!=null){
                    callback.onItem(child);
                }
            }
        }

        /**
         * 对当前可见的条目取消曝光
         */
        void unexposeVisible(){
            if(recyclerView == null){
                return;
            }

            // Only children currently attached to the outer list are visited.
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = recyclerView.getChildAt(i);
                if(view == null){
                    continue;
                }
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if(holder instanceof PageDescriptor){
                    PageDescriptor item = (PageDescriptor) holder;
                    unexposeItem(item);
                    forEachChild(item, new ItemCallback() {
                        @Override
                        public void onItem(@NonNull PageDescriptor item) {
                            unexposeItem(item);
                        }
                    });
                }
            }
        }

        /**
         * 收集当前可见条目的曝光并上报缓存
         */
        void exposeVisible(){
            // With no list bound, the sweep is skipped but the cache is still flushed.
            if(recyclerView != null){
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = recyclerView.getChildAt(i);
                    if(view == null){
                        continue;
                    }
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if(holder instanceof PageDescriptor){
                        PageDescriptor item = (PageDescriptor) holder;
                        exposeItemIfVisible(item);
                        forEachChild(item, new ItemCallback() {
                            @Override
                            public void onItem(@NonNull PageDescriptor item) {
                                exposeItemIfVisible(item);
                            }
                        });
                    }
                }
            }

            // Everything buffered so far goes out here under the container's column, including
            // rows and inner children that scrolled out earlier.
            exposureCache.flush(container.getColumn());
        }

        void clearListeners(){
            if(recyclerView!=null){
                // Removes all child-attach listeners on the list, not just the one added in
                // bindRecyclerView.
                recyclerView.clearOnChildAttachStateChangeListeners();
            }
        }
    }

    /**
     * Visitor that forEachChild calls once per sub-page.
     */
    interface ItemCallback{
        void onItem(@NonNull PageDescriptor item);
    }
}
