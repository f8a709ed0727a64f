/*
 * Handles two feed click types by asking the hosting feed fragment to run the DalveTix action on
 * the clicked news item. A Builder collects the context, activity, column id, click marker,
 * fragment and presenter, and the constructor copies them through the Builder's package-level
 * static getters. onItemClick checks the holder and its data and fills in a missing context from
 * the holder. For type 8004 or 8005 it dispatches DalveTixCommands.ItemDalveTix with a request
 * that holds the adapter position, a reason string and the item.
 */
package newslist;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.feed.command.DalveTixCommands;
import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemClickListener;
import feed.callback.FeedListener;
import ui.holder.ListItemHolder;

import com.netease.community.base.feed.NewsAppFeedFragment;
import com.netease.community.base.feed.common.interactor.FeedDalveTixUseCase;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.list.IListBean;

public class DalveTixHandler implements OnItemClickListener<IListBean> {

    /**
     * Starts as the Builder's context; when that is null, it is taken from the first clicked
     * holder and kept after that.
     */
    private Context context;
    private FragmentActivity activity;
    private OnItemClickListener.ClickMarker listener;
    private BaseFragment fragment;
    private FeedListener presenter;
    private String columnId;


    /**
     * A null builder leaves every field null. Values are copied once here, so Builder setters
     * called after construction do not reach this handler.
     */
    public DalveTixHandler(Builder builder) {
        if (builder != null) {
            context = Builder.getContext(builder);
            activity = Builder.getActivity(builder);
            columnId = Builder.getColumnId(builder);
            listener = Builder.getListener(builder);
            fragment = Builder.getFragment(builder);
            presenter = Builder.getPresenter(builder);
        }
    }

    @Override
    public boolean onItemClick(BaseViewHolder<IListBean> holder, int type) {
        // Returning false for a missing holder or missing data reports the click as not handled.
        if (holder == null || holder.getData2() == null) return false;
        if (context == null) {
            context = holder.getContext2();
        }
        // Only a ListItemHolder that carries a NewsItemBean is handled; any other holder or data
        // type is declined with false.
        if (!(holder instanceof ListItemHolder) || !(holder.getData2() instanceof NewsItemBean)) {
            return false;
        }
        NewsItemBean newsItem = (NewsItemBean) holder.getData2();
        // Both types are consumed and return true even when the fragment is not a
        // NewsAppFeedFragment; in that case nothing is dispatched.
        if (type == 8004 || type == 8005) {
            if (fragment instanceof NewsAppFeedFragment) {
                // Type 8005 sends the first reason string and 8004 sends the second, together with
                // the holder's current adapter position and the item.
                String dalveTixReason = 8005 == type ? "减少此人内容/4" : "不感兴趣/99";
                ((NewsAppFeedFragment) fragment).dispatchAction(DalveTixCommands.ItemDalveTix, new FeedDalveTixUseCase.RequestValues().basicPosition(holder.getAdapterPosition()).info(dalveTixReason).newsItemBean(newsItem));
            }
            return true;
        }
        // Every other click type is reported as not handled.
        return false;
    }


    /**
     * Fluent builder: each setter stores one value and returns this, so calls can be chained
     * before the builder is passed to the handler constructor. Values that are never set stay
     * null.
     */
    public static class Builder {
        private Context context;
        private FragmentActivity activity;
        private String columnId;
        private OnItemClickListener.ClickMarker listener;
        private BaseFragment fragment;
        private FeedListener presenter;


        /**
         * These package-private static getters let the constructor read the builder without making
         * its fields visible.
         */
        static FragmentActivity getActivity(Builder builder) {
            return builder.activity;
        }

        static ClickMarker getListener(Builder builder) {
            return builder.listener;
        }

        static Context getContext(Builder builder) {
            return builder.context;
        }

        static BaseFragment getFragment(Builder builder) {
            return builder.fragment;
        }

        static String getColumnId(Builder builder) {
            return builder.columnId;
        }

        static FeedListener  getPresenter(Builder builder) {
            return builder.presenter;
        }

        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(OnItemClickListener.ClickMarker listener) {
            this.listener = listener;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setColumnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public Builder setPresenter(FeedListener presenter) {
            this.presenter = presenter;
            return this;
        }
    }


    /**
     * Abstract ClickMarker base that declares no members of its own.
     */
    public static abstract class BaseListenerConfig implements OnItemClickListener.ClickMarker {

    }

}
