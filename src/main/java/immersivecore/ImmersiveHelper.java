package immersivecore;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.bean.ImmersiveResponse;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

import app.card.holder.BaseViewHolder;
import app.net.volley.BaseRequest;
import pagestate.PageStateHolder;

/**
 * Runs the immersive video page's list, player, gestures and header for its fragment. The
 * fragment keeps paging and requests; the helper plays the item at the snap position.
 */
public interface ImmersiveHelper {

    /**
     * What the helper needs from the page besides its list.
     */
    interface Host {

        boolean isPlaying();

        /**
         * playerState is 0 when nothing plays; size is the number of loaded items.
         */
        void onPlayerStateChanged(int playerState, int size);

        void onHolderEvent(BaseViewHolder<IListBean> holder, int eventType);

        void onCollectionItemClick(NewsItemBean newsItemBean);

        /**
         * True takes the touch from the list items for the page's own gestures.
         */
        boolean interceptTouchEvent(MotionEvent ev);

        boolean isPreviewMode();

        @Nullable
        PageStateHolder getPageStateHolder();
    }

    interface HeaderController {
        void updateVisibleRange(NewsItemBean newsItemBean);
    }

    interface ListController {

        int getCurrentPosition();

        boolean isAtTop();

        boolean isPullRefreshAllowed();

        boolean handleBackPressed();

        void onTouchEvent(MotionEvent ev);

        void setData(List<NewsItemBean> list, boolean isHeadDirection, boolean isPullRefresh, boolean notify);

        void updateStateView(View rootView, boolean show);

        void onRequestError(boolean isRefresh, VolleyError error);

        BaseRequest<NGBaseDataBean<ImmersiveResponse>> createRequest(int pageIndex, int pageSize, boolean pullRefresh, Object extra);

        void reset();
    }

    interface PositionHelper {

        boolean isBlockedPosition(int position);

        void handleHolderEvent(int currentPosition, BaseViewHolder<IListBean> holder);
    }

    interface HolderHelper {

        BaseViewHolder createHolder(ViewGroup container);

        void refreshHolder(BaseViewHolder<IListBean> holder, int bizType);

        void onOrientationChanged(BaseViewHolder holder, NewsItemBean news);
    }

    interface InputHelper {
        boolean isInputShowing();
    }

    interface GestureHelper {
        boolean handleTouchEvent(MotionEvent ev);
    }

    interface UiController {

        void refreshLocationViews();

        void setLandscape(boolean landscape);
    }

    interface CommentPanel {

        boolean isShowing();

        void dismiss();
    }

    interface ControlBar {
        void hide();
    }

    interface VideoView {
        ControlBar getControlBar();
    }

    interface Player {

        /**
         * Null while no video is attached.
         */
        @Nullable
        VideoView getVideoView();

        void stop();

        void onUserVisibleHintChanged(boolean isVisibleToUser);

        /**
         * Plays the item at the snap position unless it is already playing.
         */
        void checkPlay();
    }

    interface CurrentState {

        /**
         * The item at the current position when it is of the given type, otherwise null.
         */
        <T> T getCurrentData(Class<T> type);

        <T> T getCurrentHolder(Class<T> type);

        Player getPlayer();
    }

    void onCreate(@Nullable Bundle args);

    void attachRootView(View rootView);

    void bindViews(View rootView);

    void bindStateViews(StateViewController emptyView, StateViewController errorView, View rootView);

    void resetImmersiveData();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    ListController getListController();

    PositionHelper getPositionHelper();

    HolderHelper getHolderHelper();

    InputHelper getInputHelper();

    GestureHelper getGestureHelper();

    UiController getUiController();

    CommentPanel getCommentPanel();

    CurrentState getCurrentState();

    HeaderController getHeaderController();
}
