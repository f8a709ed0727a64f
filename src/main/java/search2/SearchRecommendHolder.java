/*
 * Binds one search recommendation row, showing the suggested word with highlighted fragments, a
 * themed icon and a themed divider. A per-holder HighlightTextStyle supplies the text and the
 * markup tags and colour. setData2 passes that style together with the bean and text view to
 * TextSpanUtils.highlightSpans, then applies theme resources to the icon and divider.
 */
package search2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.newsreader.search.api.bean.SearchRecommendItemBean;

import app.card.holder.BaseViewHolder;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.res.ViewThemeExtKt;
import highlight.ReaderDataAdapterBase;
import datasource.TextFieldSource;
import glide.mediastore.ImageSession;
import newslist.TextSpanUtils;

public class SearchRecommendHolder extends BaseViewHolder<SearchRecommendItemBean> {

    /**
     * Holds no state of its own, but each holder creates its own instance.
     */
    private TextFieldSource highlighter = new HighlightTextStyle();

    private static class HighlightTextStyle extends ReaderDataAdapterBase<SearchRecommendItemBean> {

        /**
         * Text between the start and end tags is what gets highlighted. The same tag pair is used
         * for every bean.
         */
        @Override
        public String getHighlightEndTag(SearchRecommendItemBean bean) {
            return "</em>";
        }

        @Override
        public String getHighlightStartTag(SearchRecommendItemBean bean) {
            return "<em>";
        }

        @Override
        public int getHighlightColor(SearchRecommendItemBean bean) {
            // The highlight colour is a colour resource id, not a resolved colour value.
            return ColorRes2.bee_dark_Medium_Yellow;
        }

        @Override
        public String getText(SearchRecommendItemBean bean) {
            // A null bean yields an empty string instead of throwing.
            return bean == null ? "" : bean.getWord();
        }
    }

    public SearchRecommendHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_plugin_search_recommend_item);
    }

    @Override
    public void setData2(SearchRecommendItemBean bean) {
        super.setData2(bean);
        // A null bean returns before any view is touched, so a recycled row keeps the text and
        // theming of its previous bind.
        if (bean == null) {
            return;
        }
        ImageView icon = (ImageView) findView(ViewIds.search_recommend_icon);
        TextView textView = (TextView) findView(ViewIds.search_recommend_item);
        View divider = findView(ViewIds.search_recommend_divider);
        TextSpanUtils.highlightSpans(textView, bean, highlighter);
        ViewThemeExtKt.applyThemeImageRes(icon, DrawableIds.biz_search_recommend_item_icon);
        ViewThemeExtKt.applyThemeBackgroundColor(divider, ColorRes2.dividing_line);
    }
}
