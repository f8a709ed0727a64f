/*
 * Adds a delete icon and history-specific capsule handling to the search history row. setData2
 * runs the base binding first, which calls the overridden prepareCapsules to clean the capsule
 * list, and then shows and themes the delete icon and routes its clicks to this holder. onClick
 * turns delete-icon and capsule taps into callbacks on the child click listener, then lets the
 * base class handle the expand button.
 */
package search2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.newsreader.search.api.ClickItemType;
import com.netease.newsreader.search.api.bean.HotWordBean;
import com.netease.newsreader.search.api.bean.MiddlePage;
import com.netease.newsreader.search.api.bean.SearchWordEventBean;

import java.util.Iterator;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.search.ui2.MiddlePageAdapter;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;
import glide.mediastore.ImageSession;

public class SearchHistoryDeleteHolder extends SearchHistoryHolder {
    public SearchHistoryDeleteHolder(ImageSession imageSession, ViewGroup parent, MiddlePageAdapter searchCallback) {
        super(imageSession, parent, searchCallback);
    }

    @Override
    public void setData2(MiddlePage.BaseSearchBean item) {
        super.setData2(item);
        // The icon is shown and its listener attached on every bind, so a recycled holder always
        // ends up with a visible, clickable delete icon.
        ViewUtils.show(findView(ViewIds.search_history_delete_icon));
        ThemeManager2.getInstance().setImageDrawable((ImageView)findView(ViewIds.search_history_delete_icon), DrawableIds.biz_search_history_delete_button);
        findView(ViewIds.search_history_delete_icon).setOnClickListener(this);
    }

    @Override
    protected void prepareCapsules(MiddlePage.BaseSearchBean mItems) {
        // A null bean, a null list or an empty list leaves nothing to clean, so the method returns
        // before creating an iterator.
        if (mItems == null || mItems.getCapsuleList() == null || mItems.getCapsuleList().isEmpty()) {
            return;
        }
        // Entries are removed from the bean's own capsule list through the iterator, so the bean
        // keeps the cleaned list. The base setData2 then finds the list empty if every entry was
        // dropped, and hides the row.
        Iterator<HotWordBean.BaseSearchWordBean> iterator = mItems.getCapsuleList().iterator();
        while (iterator.hasNext()) {
            HotWordBean.BaseSearchWordBean word = iterator.next();
            if (word == null || TextUtils.isEmpty(word.getSearchWord())) {
                iterator.remove();
                continue;
            }
            // history capsules show the search word itself
            word.setHotWord(word.getSearchWord());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.search_history_delete_icon) {
            // The delete icon reports a plain item click with code 3002 and no payload.
            getChildClickListener().onItemClick(this, 3002);
        } else if (id == ViewIds.search_capsule_text) {
            // The capsule's tags, set in CapsuleAdapter.createView, carry the search word and a
            // 1-based position, so tapping the first capsule sends position 1. The cast to Integer
            // assumes that position tag was set.
            getChildClickListener().onItemChildEvent(this, new SearchWordEventBean((String) view.getTag(), ClickItemType.HISTORY, (Integer) view.getTag(ViewIds.search_word_pos)), 3001);
        }
        // Runs for every click, so the base class can still toggle folding when the expand button
        // is tapped.
        super.onClick(view);
    }
}
