/*
 * Splits an immersive video page into cooperating parts. A host hands out the activity, fragment,
 * player object, list and typed lookups; a shared set of lifecycle callbacks goes to the parts;
 * and each concern (page control, item list, loading, data, player, controls, gestures, comments,
 * dialogs and others) has its own sub-contract. ImmersiveHost, ItemViewContract and the nested
 * ActionCallback, CommentCallback and GestureHost interfaces do not extend ImmersiveLifecycle;
 * every other nested contract does, so each of those receives the same create, resume, pause,
 * stop, destroy, progress, view and business-event callbacks. The outer interface returns the
 * sub-contracts and declares its own lifecycle methods.
 */
package feed.immersive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.card.holder.BaseViewHolder;
import app.card.holder.FooterLoadingHolder;
import adapter.ListAdapter2;
import app.net.volley.BaseRequest;
import app.reader3.ActionListener;
import app.sysinfo.SystemUtils2;
import app.video.model.VideoPlayer;
import comment.CommentPanelView;
import com.android.volley.VolleyError;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.video.immersive.bean.ImmersiveResponse;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.common.bean.CommonHeaderData;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import feed.callback.FeedPageCallback;

import java.util.ArrayList;
import java.util.List;

public interface ImmersiveContract {

    /**
     * Services that an item's parts reach through; BaseImmersivePresenter keeps one and reads
     * getDataHolder and getModel from it.
     */
    interface ImmersiveHost {

        Activity getActivity();

        Fragment getFragment();

        VideoPlayer getDataHolder();

        RecyclerView getRecyclerView2();

        int getPosition();

        int getPageIndex();

        <T> T getModel(Class<T> modelClass);

        /**
         * postEvent carries a ViewStateProvider payload, the same shape onBizEvent receives, while
         * dispatchEvent below takes only the event type.
         */
        void postEvent(IBizEventContract.IEventType eventType, ViewStateProvider extObj);

        void dispatchEvent(IBizEventContract.IEventType eventType);

        /**
         * Returns the item-level view contract, which exposes selection, visibility, the item's
         * list and the paging and refresh switches.
         */
        ItemViewContract getPresenterBase();

        <T> T getService(Class<T> serviceClass);

        void finishHost();

        <T> T getOptional(Class<T> contractClass);

        <T extends ImmersiveLifecycle> T getContract(Class<T> contractClass);
    }

    /**
     * Item-level state and wiring for one list position. It does not extend ImmersiveLifecycle, so
     * it gets none of the lifecycle callbacks.
     */
    interface ItemViewContract {

        boolean isItemSelected();

        void setItemSelected(boolean isSelected);

        boolean isItemVisible();

        void setItemVisible(boolean isVisible);

        void setItemEnabled(boolean isEnabled);

        RecyclerView.ViewHolder getViewHolder();

        void bindItem(NewsItemBean newsItemBean);

        int getItemPosition();

        RecyclerView getRecyclerView();

        /**
         * May return null, so callers must check before using it.
         */
        @Nullable
        FeedPageCallback getItemTheme();

        ListAdapter2<IListBean, CommonHeaderData<Void>> getItemList();

        boolean isItemAttached();

        VideoPageParams getParams();

        void setPagingEnabled(boolean enabled);

        void setRefreshEnabled(boolean enabled);

    }

    /**
     * Callbacks shared by the concern contracts. onRestore is the only one with an empty default;
     * each of the others must be implemented or inherited from BaseImmersivePresenter.
     */
    interface ImmersiveLifecycle {

        void onCreate(Bundle savedInstanceState);

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        default void onRestore(){}

        void onProgress(long position, long duration);

        /**
         * Receives both the new and the previous empty-state controllers, so an implementer sees
         * the transition; the view is never null here.
         */
        void onEmptyStateChanged(StateViewController state, StateViewController oldState, @NonNull View view);

        void onViewReady(@NonNull View view);

        /**
         * Unlike onViewReady, the view passed here may be null.
         */
        void onViewBound(@Nullable View view);

        void onBizEvent(IBizEventContract.IEventType eventType, ViewStateProvider extObj);
    }

    interface PageControlContract extends ImmersiveLifecycle {

        void onBack();

        void onExit();

        void onTabSelected();

    }

    interface ItemListContract extends ImmersiveLifecycle {

        /**
         * Empty default, so list implementers need not handle item clicks.
         */
        default void onItemClick(BaseViewHolder holder, NewsItemBean itemBean) {

        }

        void onItemMoved(BaseViewHolder holder, int position);

        void onItemsChanged(long count, boolean tabMoved);

        void onItemBound(BaseViewHolder holder, NewsItemBean itemBean);

        FooterLoadingHolder createItemHolder(ViewGroup parent);
    }

    interface CoverContract extends ImmersiveLifecycle {

        void showCover();
    }

    interface ProgressContract extends ImmersiveLifecycle {

        void updateProgress(boolean atStart, long progress);
    }

    interface LoadContract extends ImmersiveLifecycle {

        void onLoadStart();

        void onLoadFinish(IListBean iListBean, boolean isRefresh);

    }

    interface DataContract extends ImmersiveLifecycle {

        boolean isEmpty();

        NewsItemBean getCurrentItem();

        ViewGroup getDataContainer();

        /**
         * Returns the request object itself, typed so its body is an NGBaseDataBean wrapping
         * ImmersiveResponse; onDataLoaded and onDataError take the same isNext flag.
         */
        BaseRequest<NGBaseDataBean<ImmersiveResponse>> requestData(int tabIndex, String clz, boolean isNext, boolean isReload);

        void onDataLoaded(List<NewsItemBean> itemBeanList, boolean isNext, boolean isCache, boolean isFromTab);

        String getDocId();

        ActionListener getFeedAdapter();

        boolean isRefreshing();

        boolean isLoading();

        /**
         * Gives the data contract a writable loading flag that pairs with isLoading; isRefreshing
         * has no setter.
         */
        void setLoading(boolean value);

        void onDataViewChanged(View view, boolean isVisible);

        boolean hasMore();

        void onDataError(boolean isNext, VolleyError error);

        /**
         * Empty default, so data implementers may ignore refresh toggles.
         */
        default void onDataRefresh(boolean enable){

        }

        void onDataTouch(MotionEvent event);

        void onDataPositionChanged(int position);
    }

    interface ActionContract extends ImmersiveLifecycle {

        void setActionVisible(boolean enable);

        boolean isActionVisible();

        void onActionShow();

        boolean isActionEnabled(NewsItemBean newsItemBean);

        void onActionClick(NewsItemBean newsItemBean,BaseViewHolder viewHolder);

        /**
         * Not a lifecycle participant. onActionResult reports the tab, like and follow flags
         * together in one call, and onActionDone is a separate signal.
         */
        interface ActionCallback {

            void onActionResult(boolean isTabMoved, boolean isLike, boolean isFollow);

            void onActionDone();

        }
    }

    interface ControlsContract extends ImmersiveLifecycle {

        void onControlsTap();

        boolean onControlsTouch(MotionEvent event);

        boolean isControlsShowing();

        void showControls();

        void hideControls();

        void lockControls();

        boolean isLocked();

        boolean canSeek();

        void show();
    }

    interface PlayerContract extends ImmersiveLifecycle {

        /**
         * Interface fields are implicitly public static final, so this is computed once, when
         * PlayerContract is initialised, and keeps the screen width from that moment. Dividing the
         * width by 16/9 gives the height of a 16:9 frame at full width; for example, 1080 px wide
         * gives 607.5.
         */
        float aspectRatio = SystemUtils2.getScreenWidth() / (16f / 9f);

        void onPlayerStart();

        void onPlayerStop();

        void onPlayerPause();

        void onPlayerReset();

        boolean onPlayerTouch(MotionEvent newsItemBean);

        void setPlayerState(boolean isPlaying, boolean isPausing);

        void setPlayerSize(int mode, int newsItemBean);

        void setPlayerMuted(boolean value);

        boolean isPlayerMuted();

        boolean isHeadClickEnabled();

        String getPlayerUrl();

        /**
         * Returns the same VideoPlayer type that the host hands out from getDataHolder.
         */
        VideoPlayer getPlayerContext();

        void seekPlayer(int value);

        boolean isPlayerPlaying();

        void onPlayerProgress(int progress, int duration, float playProgress);

        void setControlsVisible(boolean isVisible, boolean isPausing);
    }

    interface SearchContract extends ImmersiveLifecycle {

        /**
         * showResults takes a list of keywords, while hasResult checks a single keyword against a
         * list bean.
         */
        void showResults(ArrayList<String> keyword, IListBean list);

        boolean hasResult(String keyword, IListBean list);

        void clearResults();

    }

    interface InputContract extends ImmersiveLifecycle {
        void onInputChanged(String newContent);

        boolean isInputEmpty();

        void setInputHint(String newContent);
    }

    interface CommentContract extends ImmersiveLifecycle {

        void showComments(IListBean list, ViewGroup hotList);

        /**
         * Empty default, so comment implementers may leave AtUserInfo handling out.
         */
        default void onAtUser(AtUserInfo userInfo) {

        }

        CommentPanelView getCommentInput();

        void onCommentChanged(long count, boolean toUser);

        /**
         * Not a lifecycle participant; of its methods, only onCommentPublished receives a payload,
         * and it is declared non-null.
         */
        interface CommentCallback {

            void onCommentOpen();

            void onCommentClose();

            void onCommentSend();

            void onCommentPublished(@NonNull CommentPublishTaskInfo info);

        }
    }

    interface DialogContract extends ImmersiveLifecycle {

        void showDialog(Object dialog);

        boolean isShowing();

        /**
         * Varargs, so callers may pass any number of dialog ids, including none.
         */
        boolean isDialogShowing(int... dialogIds);

        void dismissDialog();

        void setDialogTheme(int themeId, int ids, int flags);

        void openDialog(int dialogId, Activity activity);

    }

    interface GestureContract extends ImmersiveLifecycle {

        void onGestureTouch(MotionEvent event);

        void onGestureScroll(float distanceX, float distanceY, ViewGroup itemContainer);

        void onGestureBind(NewsItemBean newsItemBean, @NonNull ViewGroup itemContainer, ActionListener adapter);

        void onGestureRelease(MotionEvent event);

        boolean isGestureActive();

        void bindGestureData(IListBean list, boolean newTab, ActionListener adapter);

        void onGestureStart();

        void onGestureItem(NewsItemBean newsItemBean);

        void onGestureData(IListBean list);

        void onGestureEnd();

        void onGestureCancel();

        void onGestureSwipe(boolean isUp, boolean isOver, float speedRate);

        boolean isGestureEnabled();

        void setGestureEnabled(boolean isEnable);

        /**
         * Gives gesture code a Context and the feed adapter through a narrower interface than
         * ImmersiveHost.
         */
        interface GestureHost {

            Context getContext();

            ActionListener getFeedAdapter();

        }
    }

    interface VideoViewContract extends ImmersiveLifecycle {

        void onVideoTouch(MotionEvent event);

        void onVideoPrepared();

        void onVideoReleased();

        void onVideoResumed();

        void onVideoStart();

        void onVideoStop();

        void onVideoError();

        void setVisible(boolean isVisible);

        void bindVideo(NewsItemBean newsItemBean, LifecycleOwner owner);

        boolean isPlaying();

        void setPaused(boolean isPausing);

        void setLooping(boolean isLooping);

        void setMuted(boolean value);

        void setFullScreen(boolean isFullScreen);

        GalroNoHeadWithNameView.Callback getNameView();

        View getVideoContainer();

        void onVisibilityChanged(boolean isVisible, Rect visibleRect);
    }

    /**
     * getPresenter returns the PlayerContract. This outer interface does not extend
     * ImmersiveLifecycle, so it declares its own lifecycle methods: it lacks onProgress,
     * onViewReady, onBizEvent and onRestore, and adds onViewAttached and reset.
     */
    PlayerContract getPresenter();

    DialogContract getDialogContract();

    CommentContract getCommentContract();

    void onEmptyStateChanged(StateViewController state, StateViewController oldState, @NonNull View view);

    DataContract getDataContract();

    ItemListContract getListContract();

    void onViewBound(@Nullable View view);

    ActionContract getActionContract();

    ControlsContract getControlsContract();

    void reset();

    VideoViewContract getVideoViewContract();

    /**
     * Returns the same host type that presenters receive in their constructor.
     */
    ImmersiveHost getHostContract();

    void onViewAttached(@NonNull View view);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void onStop();
}
