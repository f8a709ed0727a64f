/*
 * Binds a search history bean to a wrapping flexbox of tappable word capsules that can be folded
 * and expanded. setData2 first lets the subclass hook prepareCapsules shape the capsule list. It
 * then hides the row if the list is empty, or builds a CapsuleAdapter over the list, attaches the
 * fold button and posts a fold pass. This holder is the click listener for both the capsules and
 * the fold button, so subclasses override onClick and call through to reach the fold toggle.
 * isCollapsible decides whether the layout is limited to two lines or always expanded.
 */
package search2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.newsreader.common.base.view.foldflexlayout.FoldFlexboxLayout;
import com.netease.newsreader.search.api.bean.HotWordBean;
import com.netease.newsreader.search.api.bean.MiddlePage;

import java.util.List;

import analytics.GalaxyReporter;
import app.card.holder.BaseViewHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.search.ui2.MiddlePageAdapter;
import app.theme.ThemeManager2;
import glide.mediastore.ImageSession;

public class SearchHistoryHolder extends BaseViewHolder<MiddlePage.BaseSearchBean> implements View.OnClickListener {

    /**
     * Kept for subclasses; nothing in this class reads it after the constructor.
     */
    protected MiddlePageAdapter searchCallback;

    /**
     * Builds one capsule view per word. It reads the holder's current capsule list directly, so
     * changes made by prepareCapsules before the adapter is created are what gets shown.
     */
    private class CapsuleAdapter extends FoldFlexboxLayout.Adapter<HotWordBean.BaseSearchWordBean> {

        private List<HotWordBean.BaseSearchWordBean> capsules;
        private Context context;

        public CapsuleAdapter(List<HotWordBean.BaseSearchWordBean> words, Context context) {
            this.context = context;
            capsules = words;
        }

        @Override
        public int getCount() {
            // A null list counts as zero capsules, so refresh creates no views.
            return capsules == null ? 0 : capsules.size();
        }

        @Override
        public View createView(int i, ViewGroup viewGroup) {
            View view = LayoutInflater.from(context).inflate(AppLayouts.news_search_middle_page_search_capsule_layout, viewGroup, false);
            HotWordBean.BaseSearchWordBean bean = getItem(i);
            TextView textView = view.findViewById(ViewIds.search_capsule_text);
            // The label comes from hotWord while the tag keeps searchWord. A subclass can
            // therefore display one value and send another on click.
            textView.setText(bean.getHotWord());
            textView.setTag(bean.getSearchWord());
            // Positions are stored 1-based under a separate tag key, so index 0 becomes 1.
            textView.setTag(ViewIds.search_word_pos, i + 1);
            // Every capsule shares the holder as listener; onClick tells capsules from other views
            // by view id.
            textView.setOnClickListener(SearchHistoryHolder.this);
            ThemeManager2.getInstance().setTextColor(textView, ColorRes2.bee_Black33);
            ThemeManager2.getInstance().setViewBackgroundDrawable(textView, DrawableIds.biz_news_search_middle_page_search_capsule_bg);
            return view;
        }

        @Override
        public void updateFoldView(boolean expand, View foldView) {
            if (foldView != null)  {
                // The instanceof check also rejects a missing view, since findViewById would
                // return null. The icon shows which action the next tap performs, and the expand
                // flag picks between the two drawables.
                if (foldView.findViewById(ViewIds.search_history_expand_button) instanceof ImageView) {
                    ThemeManager2.getInstance().setImageDrawable((ImageView) foldView.findViewById(ViewIds.search_history_expand_button),
                            expand ? DrawableIds.biz_search_history_expand_button : DrawableIds.biz_search_history_fold_button);
                }
            }
        }

        public HotWordBean.BaseSearchWordBean getItem(int pos) {
            // Returns null when there is no list, but createView dereferences the result, so it is
            // only safe to call while getCount is non-zero.
            if (capsules == null) {
                return null;
            }
            return capsules.get(pos);
        }
    }


    public SearchHistoryHolder(ImageSession imageSession, ViewGroup parent, MiddlePageAdapter searchCallback) {
        super(imageSession, parent, AppLayouts.news_search_middle_page_search_history);
        this.searchCallback = searchCallback;
    }

    private FoldFlexboxLayout.Adapter createCapsuleAdapter() {
        // No bean or no capsule list means no adapter. setData2 then skips the adapter setup and
        // the fold-button wiring.
        if (getData2() == null || getData2().getCapsuleList() == null) {
            return null;
        }
        return new CapsuleAdapter(getData2().getCapsuleList(), getContext2());
    }

    @Override
    public void setData2(MiddlePage.BaseSearchBean item) {
        super.setData2(item);
        // The line limit is set before any views are added, so the first layout already honours
        // it.
        if (isCollapsible()) {
            getFlexLayout().setMaxVisibleLines(2);
        }
        prepareCapsules(item);
        // This check runs after prepareCapsules, so a list that the hook emptied also hides the
        // row. Views left over from an earlier bind are removed and the layout is folded, so a
        // recycled row starts clean.
        if (item == null || item.getCapsuleList() == null || item.getCapsuleList().isEmpty()) {
            getFlexLayout().removeAllViews();
            getFlexLayout().fold(2);
            setItemVisible(false);
            return;
        }
        setItemVisible(true);
        final FoldFlexboxLayout flexBoxLayout = (FoldFlexboxLayout) findView(ViewIds.search_history_flexbox_layout);
        FoldFlexboxLayout.Adapter capsuleAdapter = createCapsuleAdapter();
        if (capsuleAdapter != null) {
            flexBoxLayout.setAdapter(capsuleAdapter);
            // The fold view layout is set before refresh, so the fold button exists by the time
            // getFoldView is read.
            capsuleAdapter.setFoldViewLayout(AppLayouts.news_search_middle_page_search_expand_btn_layout);
            capsuleAdapter.refresh();
            View expandButton = capsuleAdapter.getFoldView();
            if (expandButton != null) {
                ImageView button = expandButton.findViewById(ViewIds.search_history_expand_button);
                if (button != null) {
                    // The expand button reports to this holder's onClick, which toggles between
                    // expand and fold(2).
                    button.setOnClickListener(this);
                }
            }
        }
        // A non-collapsible holder is expanded at once, and collapseIfNeeded later does nothing
        // for it.
        if (!isCollapsible()) {
            flexBoxLayout.expand();
        }
        // applyFold is posted to the layout's message queue instead of being called directly. It
        // therefore runs after this bind returns, once the capsules just added have been through
        // layout.
        flexBoxLayout.post(() -> {
                collapseIfNeeded(flexBoxLayout);
        });
    }

    protected FoldFlexboxLayout getFlexLayout() {
        return (FoldFlexboxLayout) findView(ViewIds.search_history_flexbox_layout);
    }

    protected boolean isCollapsible() {
        return true;
    }

    private void collapseIfNeeded(FoldFlexboxLayout flexBoxLayout) {
        if (isCollapsible()) {
            flexBoxLayout.applyFold();
        }
    }

    public void setItemVisible(boolean visible) {
        // Besides being GONE, the row's layout params are set to 0x0 when hidden, so it takes no
        // space in its parent. On show they are restored to full width and wrap-content height.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (!visible) {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }
        itemView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        // Only the expand button is handled here. Each toggle reports a different entrance event
        // for opening and closing.
        if (view.getId() == ViewIds.search_history_expand_button) {
            if (getFlexLayout().isFolded()) {
                getFlexLayout().expand();
                GalaxyReporter.reportEntrance("搜索历史按钮_打开");
            } else {
                getFlexLayout().fold(2);
                GalaxyReporter.reportEntrance("搜索历史按钮_关闭");
            }
        }
    }

    protected void prepareCapsules(MiddlePage.BaseSearchBean mItems) {
        throw null;
    }
}
