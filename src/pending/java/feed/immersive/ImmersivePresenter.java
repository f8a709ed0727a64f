/*
 * Coordinates the components of an immersive video page. The constructor obtains each component
 * through its caching getter, mostly built by a factory keyed by pageType, and registers them in a
 * fixed order. Lifecycle calls, empty-state changes, view attach and bind, and business events are
 * forwarded to every registered component in that order. PresenterContext is the host handed to
 * components: it resolves the player, item holder, item data and model, finds components by type
 * and broadcasts events. A layout height observer feeds the offset used to open the dialog
 * component, and a cache listener adds sent gifts to the item's count.
 */
package feed.immersive;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.card.holder.BaseViewHolder;
import app.chat.gift.GiftSendState;
import gift.GiftHelper;
import app.counter.Counter;
import app.immersive.factory.DefaultImmersiveFactory;
import app.immersive.factory.ImmersiveFactory;
import insets.BottomInsetHelper;
import app.listener.ChangeListener;
import app.news.permission.NumberUtils;
import app.orientation.OrientationLockBiz;
import app.sysinfo.DisplayHelper;
import app.sysinfo.SystemUtils2;
import app.util5.VideoPlayerControl;
import app.video.model.VideoItem;
import app.video.model.VideoPlayer;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.biz.speed.PlaybackSpeedBiz;
import com.netease.community.utils.LayoutHeightObserver;
import com.netease.community.utils.RecordListItemKt;
import com.netease.newsreader.chat.gift.data.Gift;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.support.Support;

import share5.ShareMenuPresenter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImmersivePresenter implements ImmersiveContract, LayoutHeightObserver.HeightListener {

    /**
     * Each component field is filled on first access by a getter and cached. The getter does not
     * always share the field's name: giftComponent backs getBarrageComponent, sliderComponent
     * backs getGameComponent, and barrageComponent backs getSliderComponent.
     */
    private ActionContract contentComponent;
    private CommentContract playerComponent;
    private DialogContract dataProvider;
    private DataContract toolbarComponent;
    private PageControlContract speedComponent;
    private ItemListContract bottomComponent;
    private ProgressContract shareComponent;
    private LoadContract commentComponent;
    private PlayerContract stateComponent;
    private VideoViewContract emptyComponent;
    private GestureContract sliderComponent;
    private ControlsContract interactionComponent;
    private CoverContract giftComponent;
    private SearchContract barrageComponent;
    private InputContract gameComponent;
    private VideoPlayerControl speedController;
    /**
     * Cleared in onDestroy together with presenterView and activity, so after that the host's
     * getFragment and getActivity return null.
     */
    @NonNull
    private Fragment fragment;
    /**
     * Filled by the host's getDataHolder from getPresenter().getPlayerContext(); getItemHolder and
     * getItemData return null until then.
     */
    private VideoPlayer holder;
    private int pageType;
    private ItemViewContract presenterView;
    private Activity activity;
    private ImmersiveFactory componentFactory;
    /**
     * Latest height from the layout observer; 0 means none has arrived, and getRecyclerTopOffset
     * then falls back to the usable display height.
     */
    private int recyclerTopOffset;
    /**
     * Host handed to every component; it must exist before any component is built, since the
     * factory and the direct constructors receive getHostContract().
     */
    private ImmersiveHost context;
    private LayoutHeightObserver eventBus;
    private List<ImmersiveLifecycle> components;


    public ImmersivePresenter(ItemViewContract itemView, @NonNull Fragment activity, int i) {
        this.presenterView = itemView;
        this.fragment = activity;
        this.activity = activity.getActivity();
        // Created before any addComponent call so that getFactory and the component constructors
        // already see a host.
        this.context = createDataProvider();
        this.eventBus = new LayoutHeightObserver();
        this.components = new ArrayList<>();
        this.pageType = i;
        // Registration order is the order in which every forwarded call reaches the components,
        // and the order getContract searches when several components match a type.
        addComponent(getDataContract());
        addComponent(getPresenter());
        addComponent(getActionContract());
        addComponent(getCommentComponent());
        addComponent(getCommentContract());
        addComponent(getGameComponent());
        addComponent(getSliderComponent());
        addComponent(getControlsContract());
        addComponent(getGiftComponent());
        addComponent(getBarrageComponent());
        addComponent(getVideoViewContract());
        addComponent(getListContract());
        addComponent(getSpeedComponent());
        addComponent(getDialogContract());
        addComponent(getShareComponent());
        addComponent(getSpeedController());
    }

    @Nullable
    private Object getBizData() {
        // Only a BaseViewHolder supplies data2; any other holder, or none, yields null, and
        // getModel then returns null for every class.
        if (!(getItemHolder() instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) getItemHolder()).getData2();
    }

    @Nullable
    private VideoItem getItemHolder() {
        VideoPlayer videoPlayer = holder;
        if (videoPlayer == null) {
            return null;
        }
        VideoItem playable = videoPlayer.getPlayable();
        if (playable == null) {
            // When the player has no playable, the presenter's current view holder is used if it
            // is a VideoItem; otherwise null is returned.
            RecyclerView.ViewHolder last = getHostContract().getPresenterBase().getViewHolder();
            if (last instanceof VideoItem) {
                return (VideoItem) last;
            }
        }
        return playable;
    }

    @Nullable
    private Object getItemData() {
        VideoPlayer videoPlayer = holder;
        if (videoPlayer == null) {
            return null;
        }
        // A tag set on the player takes precedence over the item holder's data.
        Object tag = videoPlayer.getTag();
        if (tag != null) {
            return tag;
        }
        VideoItem itemHolder = getItemHolder();
        if (itemHolder == null) {
            return null;
        }
        return itemHolder.getData();
    }

    /**
     * Built on first use with the host and reused by every factory-backed getter.
     */
    private ImmersiveFactory getFactory() {
        if (componentFactory == null) {
            componentFactory = new DefaultImmersiveFactory(getHostContract());
        }
        return componentFactory;
    }

    private void addComponent(ImmersiveLifecycle immersiveLifecycle) {
        components.add(immersiveLifecycle);
    }

    /**
     * Each factory-backed getter passes pageType to the factory and caches what it returns, so a
     * later change of pageType would not replace components already built.
     */
    public PageControlContract getSpeedComponent() {
        if (speedComponent == null) {
            speedComponent = getFactory().createBinder(this.pageType);
        }
        return speedComponent;
    }

    public LoadContract getCommentComponent() {
        if (commentComponent == null) {
            commentComponent = getFactory().createActionView(this.pageType);
        }
        return commentComponent;
    }

    protected ImmersiveHost createDataProvider() {
        return new PresenterContext();
    }

    public CoverContract getBarrageComponent() {
        if (giftComponent == null) {
            giftComponent = getFactory().createPlayerView(this.pageType);
        }
        return giftComponent;
    }

    /**
     * In landscape the recorded height is ignored in favour of
     * DisplayHelper.getUsableHeightExcluding. In portrait a recorded height wins: 1800 recorded
     * returns 1800, while 0 returns DisplayHelper.getUsableHeight.
     */
    protected int getRecyclerTopOffset() {
        if (RecordListItemKt.isLandscape(activity)) {
            return DisplayHelper.getUsableHeightExcluding(activity, true);
        }
        int i = recyclerTopOffset;
        return i == 0 ? DisplayHelper.getUsableHeight(activity) : i;
    }

    public GestureContract getGameComponent() {
        if (sliderComponent == null) {
            sliderComponent = getFactory().createCardView(this.pageType);
        }
        return sliderComponent;
    }

    @Override
    public void reset() {
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onRestore();
        }
    }

    /**
     * Built directly with the host rather than through the factory, so it does not depend on
     * pageType; getSpeedController and getShareComponent work the same way.
     */
    public SearchContract getSliderComponent() {
        if (barrageComponent == null) {
            barrageComponent = new ShareMenuPresenter(getHostContract());
        }
        return barrageComponent;
    }

    @Override
    public void onEmptyStateChanged(StateViewController emptyStateViewProvider, StateViewController normalViewProvider, @NonNull View view) {
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onEmptyStateChanged(emptyStateViewProvider, normalViewProvider, view);
        }
    }

    public InputContract getSpeedController() {
        if (gameComponent == null) {
            gameComponent = new OrientationLockBiz(getHostContract());
        }
        return gameComponent;
    }

    public ProgressContract getGiftComponent() {
        if (shareComponent == null) {
            shareComponent = getFactory().createHeaderProvider(this.pageType);
        }
        return shareComponent;
    }

    @Override
    public VideoViewContract getVideoViewContract() {
        if (emptyComponent == null) {
            emptyComponent = getFactory().createPageView(this.pageType);
        }
        return emptyComponent;
    }

    /**
     * Records the new height and reopens the dialog component with the resolved offset. It then
     * shows the dialog with the item data if that data is an IListBean, otherwise with null.
     */
    @Override
    public void onHeightChanged(int height, int secondValue) {
        recyclerTopOffset = height;
        getDialogContract().openDialog(getRecyclerTopOffset(), this.activity);
        getDialogContract().showDialog(context.getOptional(IListBean.class));
    }

    public VideoPlayerControl getShareComponent() {
        if (speedController == null) {
            speedController = new PlaybackSpeedBiz(getHostContract());
        }
        return speedController;
    }

    /**
     * Registers this presenter as height listener on the attached view before the components see
     * it; onDestroy detaches the observer.
     */
    @Override
    public void onViewAttached(@NonNull View view) {
        eventBus.attach(view).addListener(this);
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onViewReady(view);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onCreate(bundle);
        }
        // Removed in onDestroy with the same key and the same listener instance.
        Support.getInstance().getCacheProvider().addListener("key_gift_send_success", giftListener);
    }

    @Override
    public void onInitialHeight(int height) {
        recyclerTopOffset = height;
        getDialogContract().openDialog(getRecyclerTopOffset(), this.activity);
    }

    @Override
    public void onDestroy() {
        // Components are destroyed first and the list is cleared afterwards. Later forwarded calls
        // and events then reach no one, and getContract falls back to NumberUtils.emptyInstance.
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onDestroy();
        }
        components.clear();
        eventBus.detach();
        presenterView = null;
        fragment = null;
        activity = null;
        Support.getInstance().getCacheProvider().removeListener("key_gift_send_success", giftListener);
    }

    @Override
    public void onViewBound(@androidx.annotation.Nullable View view) {
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onViewBound(view);
        }
    }

    @Override
    public void onStop() {
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onStop();
        }
    }

    @Override
    public PlayerContract getPresenter() {
        if (stateComponent == null) {
            stateComponent = getFactory().createOverlay(this.pageType);
        }
        return stateComponent;
    }

    @Override
    public void onPause() {
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onPause();
        }
    }

    @Override
    public ControlsContract getControlsContract() {
        if (interactionComponent == null) {
            interactionComponent = getFactory().createListHelper(this.pageType);
        }
        return interactionComponent;
    }

    @Override
    public void onResume() {
        for (ImmersiveLifecycle emptyState : components) {
            emptyState.onResume();
        }
    }

    @Override
    public DialogContract getDialogContract() {
        if (dataProvider == null) {
            dataProvider = getFactory().createDecorator(this.pageType);
        }
        return dataProvider;
    }

    @Override
    public CommentContract getCommentContract() {
        if (playerComponent == null) {
            playerComponent = getFactory().createFooterView(this.pageType);
        }
        return playerComponent;
    }

    @Override
    public DataContract getDataContract() {
        if (toolbarComponent == null) {
            toolbarComponent = getFactory().createStatusView(this.pageType);
        }
        return toolbarComponent;
    }

    @Override
    public ItemListContract getListContract() {
        if (bottomComponent == null) {
            bottomComponent = getFactory().createTipView(this.pageType);
        }
        return bottomComponent;
    }

    @Override
    public ActionContract getActionContract() {
        if (contentComponent == null) {
            contentComponent = getFactory().createStateHolder(this.pageType);
        }
        return contentComponent;
    }

    // Updates the gift count of the current item after a gift was sent from the immersive feed
    private ChangeListener<GiftSendState> giftListener = new ChangeListener<GiftSendState>() {
        @Override
        public void onListenerChange(String key, int secondValue, int value1, GiftSendState value) {
            if (!TextUtils.equals(key, "key_gift_send_success")) {
                return;
            }
            // Only sends whose room id is "recVideo" or "recMusicPhotos" are handled.
            if (!"recVideo".equals(value.getRoomId()) && !"recMusicPhotos".equals(value.getRoomId())) {
                return;
            }
            IListBean model = context.getModel(IListBean.class);
            Gift selectedGift = value.getSelectedGift();
            if (model instanceof NewsItemBean) {
                NewsItemBean item = (NewsItemBean) model;
                // Counts only when the current model's skip id matches the receiver. Example: a
                // total of 10 and a getCountPer of 5 give 15. That total is pushed to the list and
                // comment components, along with whether getAnonymous differs from
                // Counter.increment.
                if (TextUtils.equals(item.getSkipId(), value.getReceiverId())) {
                    if (selectedGift != null) {
                        long countPer = selectedGift.getCountPer();
                        item.setTotalGiftNum(item.getTotalGiftNum() + countPer);
                        if (bottomComponent != null) {
                            bottomComponent.onItemsChanged(item.getTotalGiftNum(), item.getAnonymous() != Counter.increment);
                        }
                        if (playerComponent != null) {
                            playerComponent.onCommentChanged(item.getTotalGiftNum(), item.getAnonymous() != Counter.increment);
                        }
                        // The effect needs the item list view, so it is skipped once onDestroy has
                        // cleared presenterView.
                        if (presenterView != null && presenterView.getRecyclerView() != null) {
                            GiftHelper.getInstance().showGiftEffect(presenterView.getRecyclerView(), selectedGift.getGiftCode(), (int) countPer, false, null, null);
                        }
                    }
                }
            }
        }
    };


    @Override
    public ImmersiveHost getHostContract() {
        // context is set in the constructor and not cleared by onDestroy, so this normally returns
        // that same instance.
        if (context == null) {
            context = createDataProvider();
        }
        return context;
    }

    /**
     * Inner class, so every method reads the presenter's live fields and sees them change as the
     * presenter sets or clears them.
     */
    protected class PresenterContext implements ImmersiveHost {
        protected PresenterContext() {
        }

        @Override
        public VideoPlayer getDataHolder() {
            // Cached after the first non-null result; while getPlayerContext returns null, it is
            // asked again on every call.
            if (holder == null) {
                holder = getPresenter().getPlayerContext();
            }
            return holder;
        }

        public boolean isLandscapeScreen() {
            // True only when the ratio is strictly above 0.5625; a ratio of exactly 0.5625 returns
            // false.
            return Float.compare(SystemUtils2.getWindowAspectRatio(activity), 0.5625f) > 0;
        }

        @Override
        public void dispatchEvent(IBizEventContract.IEventType bVar) {
            // Events dispatched this way reach components with a null source.
            postEvent(bVar, null);
        }

        @Override
        public int getPageIndex() {
            // Window bottom minus the bottom inset, with nothing subtracted when isLandscapeScreen
            // is true. Example: bottom 2340 and inset 120 give 2220 when not landscape.
            return SystemUtils2.getWindowBottom(activity) - (isLandscapeScreen() ? 0 : BottomInsetHelper.getBottomInset());
        }

        @Override
        public RecyclerView getRecyclerView2() {
            if (presenterView == null) {
                return null;
            }
            return presenterView.getRecyclerView();
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public <T extends ImmersiveLifecycle> T getContract(Class<T> tClass) {
            // Returns the first registered component that is an instance of the class, so
            // registration order settles ties; with no match it falls back to
            // NumberUtils.emptyInstance(tClass).
            for (ImmersiveLifecycle emptyState : components) {
                if (tClass.isInstance(emptyState)) {
                    return (T) emptyState;
                }
            }
            return NumberUtils.emptyInstance(tClass);
        }

        @Override
        public <T> T getService(@NotNull Class<T> clazz) {
            VideoItem itemHolder = ImmersivePresenter.this.getItemHolder();
            // The item holder is returned only when it is an instance of the requested class, else
            // null.
            if (!clazz.isInstance(itemHolder)) {
                itemHolder = null;
            }
            return (T) itemHolder;
        }

        @Override
        public void postEvent(IBizEventContract.IEventType bVar, ViewStateProvider source) {
            for (ImmersiveLifecycle emptyState : components) {
                emptyState.onBizEvent(bVar, source);
            }
        }

        @Override
        public <T> T getModel(@NotNull Class<T> clazz) {
            Object keepBizData = ImmersivePresenter.this.getBizData();
            // Same type filter as getService, applied to the BaseViewHolder's data2.
            if (!clazz.isInstance(keepBizData)) {
                keepBizData = null;
            }
            return (T) keepBizData;
        }

        @Override
        public void finishHost() {
            // Its only effect here is calling clearResults on the ShareMenuPresenter from
            // getSliderComponent.
            getSliderComponent().clearResults();
        }

        @Override
        public <T> T getOptional(@NotNull Class<T> clazz) {
            Object itemData = ImmersivePresenter.this.getItemData();
            // Same filter applied to getItemData, so a player tag wins over the holder's data.
            if (!clazz.isInstance(itemData)) {
                itemData = null;
            }
            return (T) itemData;
        }

        @Override
        public ItemViewContract getPresenterBase() {
            // After onDestroy clears presenterView,
            // NumberUtils.emptyInstance(ItemViewContract.class) is returned in its place;
            // getItemHolder's fallback goes through here.
            if (presenterView == null) {
                return NumberUtils.emptyInstance(ItemViewContract.class);
            }
            return presenterView;
        }

        @Override
        public int getPosition() {
            // Follows getRecyclerTopOffset, including its landscape rule and its fallback when no
            // height is recorded.
            return getRecyclerTopOffset();
        }
    }

}
