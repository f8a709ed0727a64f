/*
 * Drives an immersive, one-item-per-screen video list: it decides which RecyclerView item plays,
 * scrolls the list to it, and keeps player components, orientation, scale type and task reporting
 * in step with playback. createPlayer registers this presenter as the player's VideoEventListener.
 * The IMMERSIVE_VIDEO_ATTACH event then runs setupComponents, which hands the single inner
 * PlayerEventListener to every player component. After that, component callbacks and overlay item
 * changes feed playHolder, either directly or through playNextOrPrev, setPlayPosition,
 * playPositionInternal and bindAndPlay. A set of instance flags (autoNext, endReported, paused,
 * resumePending, prepared, hasNext, hasPrevious, lastMediaId) carries state between these
 * callbacks. onPause and onResume share a delayed stop runnable that holds playback if the host
 * stays paused for a second.
 */
package app.immersive4;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.feed.common.FeedCardHelper;
import com.netease.community.biz.task.TaskService;
import com.netease.community.modules.bzplayer.NTESVideoView;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;
import com.netease.community.modules.bzplayer.components.control.BaseLandscapeSpeedChooseComp;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.VideoFrom;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.video.immersive.fragment.GalroNoFragment;
import com.netease.community.modules.video.immersive.view.CommentVideoDecorView;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;
import com.netease.community.modules.video.immersive.view.MusicPhotoSetComp;
import com.netease.community.modules.video.immersive.view.SeekBarTouchDelegateContainer;
import com.netease.community.view.NtesDrawerLayout;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.base.dialog.options.OptionsPopupDialog;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import analytics.GalaxyReporter;
import app.player.source.PlayerSource;
import app.recyclerview.touch.RecyclerViewTouchInterceptor;
import app.reader3.ReaderCallbackHolder;
import app.res.ViewIds;
import app.card.holder.BaseViewHolder;
import app.sysinfo.SystemUtils2;
import app.util5.VideoPlayerControl;
import app.video.VideoSettings;
import app.video.model.PlayerViewBuilder;
import app.video.model.VideoEventListener;
import app.video.model.VideoItem;
import app.video.model.VideoPlayer;
import app.video.params.PlayParams;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.EventParams;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewState;
import gesture.GestureHost;
import immersive.PlayerKitFactory;
import immersive.gesture.ImmersiveGestureListener;
import immersive.policy.ImmersivePlayPolicy;
import adapter.EmojiBaseAdapter;
import player.components.CoverView;
import player.components.FullscreenControl;
import player.components.InfoPanel;
import player.components.LoadingView;
import player.components.OrientationControl;
import player.components.EndCardView;
import player.components.TitleView;
import player.components.PlayerFeature;
import player.components.ControlsView;
import player.components.HintView2;
import player.components.GestureView;
import player.components.SpeedControl;
import player.components.TouchOverlay;
import player.components.VideoSurface;
import player.core.ConfigurablePlayer;
import ui.immersive.GalroNoHolder;
import ui.list2.BaseListAdapter;
import ui.presenter.ValueHolder;
import video.source.VideoSource;

/**
 * Acts as two things: the PlayerContract the host calls, and the VideoEventListener that
 * createPlayer passes to setEventListener. Callbacks from the player's components go to the
 * separate listener field instead.
 */
public class GalroNoPresenter extends BaseImmersivePresenter implements ImmersiveContract.PlayerContract, VideoEventListener {

    /**
     * Saved by onViewReady. updateOrientationLock dereferences it directly, so that method must
     * not run before onViewReady.
     */
    private View rootView;

    /**
     * Starts true and is set to false the first time the overlay reports an item change.
     */
    private boolean showCover = true;
    /**
     * The overlay's onProgress sets this true when the percent is 0 and false otherwise.
     * isPlayerMuted returns it (when the list is not refreshing), so it decides what onPlayerTouch
     * reports.
     */
    private boolean scrollEnabled = true;
    /**
     * Holds the last value given to setPlayerMuted (true until then). onPlayerStart pushes it into
     * the overlay's setMuted, so a value set before the overlay exists is applied later.
     */
    private boolean autoScrollEnabled = true;

    /**
     * Built once in the constructor through the overridable createListener. setupComponents
     * registers this one instance on the controller and on many components.
     */
    protected PlayerEventListener listener;

    /**
     * Set to true when END moves on to the next item, or when setControlsVisible is called with
     * show true and isFromViewEnd true. playHolder passes it to bindVideoInfo as the InfoItem's
     * enabled flag, then clears it after a successful play.
     */
    private boolean autoNext;
    /**
     * hasPrevious and hasNext are set together by setPlayerState, and each is used once. hasNext
     * is used when the player reaches state 3, hasPrevious in onSpeedSelected; each calls
     * onSwitchReady and then clears itself.
     */
    private boolean hasPrevious;

    private boolean hasNext;

    /**
     * Limits reportRecVideoTask to once per played item. Progress past 60 s or the END event sets
     * it, and playHolder clears it whenever a new item starts successfully.
     */
    private boolean endReported = false;
    /**
     * Mirrors the lock state from onLockChanged. isFullScreenState returns this value, and
     * onPlayerProgress uses it to choose its width formula.
     */
    private boolean fullScreen;
    /**
     * True from onPause until the end of onResume. While it is set, playNextOrPrev does nothing,
     * so seek callbacks and END cannot move to another item.
     */
    private boolean paused;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the presenter.
     */
    private Handler handler = new Handler();
    /**
     * Set only when stopPlayRunnable actually runs. onResume then restores play-when-ready instead
     * of cancelling the runnable.
     */
    private boolean resumePending = false;
    /**
     * onPause posts this with a 1000 ms delay. If onResume arrives first, the runnable is removed
     * and playback is never held. Otherwise play-when-ready is turned off and resumePending tells
     * onResume to turn it back on. onStop also removes it.
     */
    private Runnable stopPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (getBizContext() != null) {
                getBizContext().getController2().setPlayWhenReady(false);
            }
            resumePending = true;
        }
    };
    /**
     * Id of the media seen on the previous pass through playHolder's finally block. Because it
     * starts null, the first non-null media id counts as a change, which resets the speed control
     * and closes the speed dialog.
     */
    private String lastMediaId;
    /**
     * Stays null until a Video_Started business event finds it in the immersive root view. Until
     * then, onPlayerTouch treats every touch as off the seek bar.
     */
    private SeekBarTouchDelegateContainer seekBarContainer;
    /**
     * Cleared by onBeforeStart and set on the first state-3 callback, so Video_Prepared is
     * dispatched once per start.
     */
    private boolean prepared;
    /**
     * Only ever dismissed and set back to null here, either when the media id changes or when the
     * lock state changes.
     */
    private OptionsPopupDialog<Float> speedDialog = null;

    public GalroNoPresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
        this.listener = createListener();
    }

    /**
     * Moves one step from the current holder's adapter position; the current item must be a
     * BaseViewHolder. With the current item at 4, next gives 5. Going back from 0 gives -1, which
     * isPositionValid rejects. fromUser is false, so unless the player is full screen or the
     * listed dialog is showing, the target is only smooth-scrolled to.
     */
    private void playNextOrPrev(boolean playNext) {
        if (getBizContext()== null) {
            return;
        }
        if (paused) {
            return;
        }
        if (getBizContext().getCurrent() == null) {
            return;
        }
        int pos = ((BaseViewHolder) getBizContext().getCurrent()).getAdapterPosition();
        if (playNext) {
            pos += 1;
        } else {
            pos -= 1;
        }
        setPlayPosition(pos, false);
    }

    /**
     * Reports true only for controller playback states 2 and 3. Every caller uses the result as
     * the first argument of ProgressContract.updateProgress.
     */
    private boolean isPlaybackActive() {
        if (getBizContext() == null) {
            return false;
        }
        int mPlaybackState = getBizContext().getController2().getPlaybackState();
        return mPlaybackState == 2 || mPlaybackState == 3;
    }

    /**
     * Whatever the name, this navigates: show true steps to the next item and show false to the
     * previous one. If any dialog fragment is showing, the host is finished first, and the step is
     * still attempted. autoNext is updated only on the forward path.
     */
    @Override
    public void setControlsVisible(boolean show, boolean isFromViewEnd) {
        if (DialogFragment.hasDialogShowing((androidx.fragment.app.FragmentActivity) host.getActivity())) {
            host.finishHost();
        }
        if (show) {
            autoNext = isFromViewEnd;
            playNextOrPrev(show);
        } else {
            playNextOrPrev(show);
        }
    }

    /**
     * Func button 15 is shown only in landscape when the current GalroNoHolder is past position 0.
     * Button 16 is shown only in landscape when the video bean has a valid next entry. In portrait
     * both are hidden; for example, landscape at position 0 hides 15 and may still show 16.
     */
    private void updateFuncButtons() {
        if (getBizContext() == null) {
            return;
        }
        if (host.getService(GalroNoHolder.class) == null) {
            return;
        }
        boolean isFullScreen = getBizContext().getController2().getComponent(OrientationControl.class).isLandscape();
        boolean showPre = isFullScreen;
        GalroNoHolder current = host.getService(GalroNoHolder.class);
        if (current.getAdapterPosition() > 0) {
            showPre = showPre && true;
        } else {
            showPre = showPre && false;
        }
        getBizContext().getController2().getComponent(ControlsView.class).setControlsVisible(showPre, 15);
        boolean showNext = isFullScreen;
        if (DataUtils.valid(host.getOptional(BaseVideoBean.class)) && DataUtils.valid(host.getOptional(BaseVideoBean.class).getNext())) {
            showNext = showNext && true;
        } else {
            showNext = showNext && false;
        }
        getBizContext().getController2().getComponent(ControlsView.class).setControlsVisible(showNext, 16);
    }

    /**
     * The value is passed to playHolder as fromProgress from the overlay's onItemChanged. With the
     * default true, an item change only checks isCurrent and binds info; it never calls playItem.
     */
    protected boolean canAutoPlay() {
        return true;
    }

    /**
     * Runs on IMMERSIVE_VIDEO_ATTACH. It wires the single listener into the controller and into
     * each component's listener slot, and registers func buttons 15, 16 and 17, which
     * updateFuncButtons later shows or hides. The fullscreen control's view is brought to the
     * front of its parent so siblings added later do not cover it.
     */
    protected void setupComponents() {
        if (getBizContext() == null) {
            return;
        }
        if (getBizContext().getController2() == null) {
            return;
        }
        ConfigurablePlayer controller2 = getBizContext().getController2();
        controller2.addListener(listener);
        controller2.getComponent(VideoSurface.class).setRotation(48);
        controller2.getComponent(LoadingView.class).setLoadingListener(listener);
        controller2.getComponent(HintView2.class).setHintListener(listener);
        controller2.getComponent(HintView2.class).setHintListener(listener);
        controller2.getComponent(SpeedControl.class).setSpeedListener(listener);
        controller2.getComponent(ImmersiveComponent.class).addGestureListener(listener);
        controller2.getComponent(OrientationControl.class).addOrientationListener(listener);
        controller2.getComponent(GestureView.class).setGestureListener(listener);
        controller2.getComponent(TouchOverlay.class).setTouchListener(listener);
        controller2.getComponent(ControlsView.class).setControlsListener(listener);
        controller2.getComponent(ControlsView.class).setupFuncButtons(15, 16, 17);
        controller2.getComponent(EndCardView.class).setEndCardListener(listener);
        FullscreenControl fullscreenControl = controller2.getComponent(FullscreenControl.class);
        fullscreenControl.setFullscreenListener(listener);
        if (fullscreenControl.view() != null) {
            fullscreenControl.view().bringToFront();
        }
        // Only a speed-choose component gets this callback. It routes speed changes to the host's
        // VideoPlayerControl and reports an entrance event, carrying the speed and doc id, before
        // applying the change. getSpeed falls back to 1 when there is no control.
        PlayerFeature component = controller2.getComponent(PlayerFeature.class);
        if (component instanceof BaseLandscapeSpeedChooseComp) {
            VideoPlayerControl playerControl = host.getContract(VideoPlayerControl.class);
            ((BaseLandscapeSpeedChooseComp) component).setSpeedBizCallback(new BaseLandscapeSpeedChooseComp.SpeedCallback() {
                @Override
                public void setSpeed(float speed) {
                    if (playerControl != null) {
                        GalaxyReporter.reportEntranceWithId("全屏倍速_" + speed + "x", getDocId2());
                        playerControl.setSpeed(speed);
                    }
                }

                @Override
                public float getSpeed() {
                    if (playerControl != null) {
                        return playerControl.getSpeed();
                    }
                    return 1f;
                }
            });
        }
    }

    /**
     * With resume true it restarts the current media in place: it retries loading, hides the
     * cover, prepares the player and makes its view visible, which is how END replays. With resume
     * false it only toggles full screen, which is the overlay's percent-0 path. It returns false
     * only when there is no player or controller.
     */
    private boolean playVideo(boolean resume) {
        if (getBizContext()== null || getBizContext().getController2() == null) {
            return false;
        }
        if (resume) {
            getBizContext().getController2().getComponent(LoadingView.class).retryLoading();
            getBizContext().getController2().getComponent(CoverView.class).setVisible(false);
            getBizContext().getController2().prepare();
            getBizContext().getController2().view().setVisibility(View.VISIBLE);
        } else {
            getBizContext().toggleFullScreen();
        }
        return true;
    }

    /**
     * Hook that gates auto replay on END and the full-screen toggle on overlay progress 0.
     */
    protected boolean canAutoNext() {
        return true;
    }

    /**
     * Valid positions need a BaseListAdapter with a non-empty item list and lie in 0..size-1. With
     * 5 items, 4 is accepted and both 5 and -1 are rejected.
     */
    private boolean isPositionValid(int position) {

        RecyclerView recyclerView = host.getPresenterBase().getRecyclerView();
        if (recyclerView == null || !(host.getPresenterBase().getRecyclerView().getAdapter() instanceof BaseListAdapter)) {
            return false;
        }
        BaseListAdapter adapter = (BaseListAdapter) host.getPresenterBase().getRecyclerView().getAdapter();

        if (!DataUtils.valid(adapter.getItems())) {
            return false;
        }

        if (position < 0 || position >= adapter.getItems().size()) {
            return false;
        }
        return true;
    }

    /**
     * Entry point for ordinary navigation. It always passes fromProgress false, so the target item
     * is really played rather than just checked.
     */
    protected void setPlayPosition(int position, boolean fromUser) {
        playPositionInternal(position, fromUser, false);
    }

    /**
     * There are two paths. In full screen, on a user request, or while the dialog checked with 4
     * and 3 is showing, it jumps at once: it hides loading and cover, checks preloading with the
     * mapped position, jumps the list to the raw position, and posts bindAndPlay. Otherwise it
     * only starts a smooth scroll, unless one is already running, and plays nothing here.
     */
    protected void playPositionInternal(int position, boolean fromUser, boolean fromProgress) {
        if (!isPositionValid(position)) {
            return;
        }
        ImmersiveContract.DialogContract dialog = host.getContract(ImmersiveContract.DialogContract.class);
        if ((getBizContext() != null && getBizContext().isFullScreen()) || fromUser ||
                dialog.isDialogShowing(4, 3)) {

            if (getBizContext() != null) {
                getBizContext().getController2().getComponent(LoadingView.class).retryLoading();
                getBizContext().getController2().getComponent(CoverView.class).setVisible(false);
            }
            hidePreviewTime();
            updateEdgeScroll(getRealPosition(position));
            scrollToPosition(position);
            // Posting the play call lets the jump scroll lay the target item out first; before
            // that, findViewHolder would return null for it.
            host.getPresenterBase().getRecyclerView().post(() ->
                    bindAndPlay(position, fromProgress));
        } else {
            if (!host.getPresenterBase().isSmoothScrolling()) {
                host.getPresenterBase().getRecyclerView().smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Empty hook, called just before an immediate jump to a new position.
     */
    protected void hidePreviewTime() {

    }

    /**
     * Uses the presenter base's position mapper when there is one; otherwise the adapter position
     * is returned unchanged.
     */
    private int getRealPosition(int position) {
        if (host.getPresenterBase() == null || host.getPresenterBase().getPositionMapper() == null) {
            return position;
        }
        return host.getPresenterBase().getPositionMapper().toRealPosition(position);
    }

    /**
     * After trying to play the holder at the position, a full-screen player that is showing a
     * music photo set is switched to orientation 1. If the item is not laid out, playHolder
     * receives null and returns false.
     */
    private void bindAndPlay(int position, boolean fromProgress) {
        playHolder(findViewHolder(position), fromProgress);
        if (getBizContext() != null && getBizContext().isFullScreen()) {
            if (isMusicPhotoSet()) {
                getBizContext().getController2().getComponent(OrientationControl.class).setOrientation(1);
            }
        }
    }

    /**
     * Only an EmojiBaseAdapter gives a count; any other adapter yields 0, and updateEdgeScroll
     * then skips preloading.
     */
    private int getAdapterCount() {
        if (host.getPresenterBase().getRecyclerView() != null &&
                host.getPresenterBase().getRecyclerView().getAdapter() instanceof EmojiBaseAdapter) {
            return ((EmojiBaseAdapter) host.getPresenterBase().getRecyclerView().getAdapter()).getDataCount();
        }
        return 0;
    }

    /**
     * An offset of 0 puts the item's top edge at the top of the list. A layout manager that is not
     * a LinearLayoutManager gets no jump at all.
     */
    private void scrollToPosition(int position) {
        if (host.getPresenterBase().getRecyclerView() == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = host.getPresenterBase().getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * The result is always bean.getDocid(), so the bean must not be null.
     */
    private String getDocId(NewsItemBean bean) {
        host.getContract(ImmersiveContract.DataContract.class).getCurrentId();
        if (DataUtils.valid(bean) && DataUtils.valid(bean.getVideoInfo())) {
            bean.getVideoInfo().getVid();
        }
        return bean.getDocid();
    }

    /**
     * Returns an empty string rather than null when the bean has no video info.
     */
    protected String getReferId2(@NonNull NewsItemBean bean) {
        return bean.getVideoInfo() != null ? bean.getVideoInfo().getReferId() : "";
    }

    /**
     * Updates preloading from the holder's position first. With fromProgress it only asks whether
     * the holder is already current; otherwise it asks the player to play it. On success it binds
     * info, reports the music task and resets endReported and autoNext. Holders that are not
     * VideoItem return false but still pass through the finally block.
     */
    private boolean playHolder(RecyclerView.ViewHolder holder, boolean fromProgress) {
        boolean predicated = false;
        try {
            if (getBizContext() == null) {
                return predicated;
            }
            updateScrollState(holder);
            if (!(holder instanceof VideoItem)) {
                return predicated;
            }
            // A holder that is not recyclable is passed to playItem as horizontal scrolling.
            boolean isHorizontalScrolling = !holder.isRecyclable();
            if (fromProgress) {
                predicated = getBizContext().isCurrent((VideoItem) holder);
            } else {
                predicated = getBizContext().playItem((VideoItem) holder, isHorizontalScrolling);
            }
            if (predicated) {
                bindVideoInfo((VideoItem) holder, autoNext);
                reportRecMusic();
                endReported = false;
                autoNext = false;
            }
        } finally {
            if (getBizContext() != null && getBizContext().getController2().getMedia() != null) {
                PlayerSource source = getBizContext().getController2().getMedia();
                String mediaId = source.getInfo().getId();
                if (!TextUtils.equals(lastMediaId, mediaId)) {
                    lastMediaId = mediaId;
                    VideoPlayerControl playerControl = host.getContract(VideoPlayerControl.class);
                    playerControl.reset();
                    if (speedDialog != null && speedDialog.isShowing()) {
                        speedDialog.dismiss();
                        speedDialog = null;
                    }
                }
            }
        }
        return predicated;
    }

    /**
     * Only BaseViewHolder instances count; anything else, null included, leaves preloading
     * unchanged.
     */
    private void updateScrollState(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }
        int position = getAdapterPosition((BaseViewHolder) holder);
        updateEdgeScroll(position);
    }

    /**
     * Preloads toward whichever end is near. With 20 items, position 17 gives 20-17=3, which is at
     * most 3, so preload(false) runs; position 3 runs preload(true). With 5 items, position 2
     * triggers both. A position of -1 or an empty count does nothing.
     */
    private void updateEdgeScroll(int position) {
        if (host.getPresenterBase() == null) {
            return;
        } else if (position == -1) {
            return;
        }

        int count = getAdapterCount();
        if (count <= 0) {
            return;
        }
        if (count - position <= 3) {
            host.getPresenterBase().preload(false);
        }
        if (position <= 3) {
            host.getPresenterBase().preload(true);
        }
    }

    /**
     * Returns -1 for a null holder. Otherwise the holder's adapter position is translated through
     * the position mapper when one exists.
     */
    private int getAdapterPosition(BaseViewHolder holder) {
        if (holder == null) {
            return -1;
        }
        if (host.getPresenterBase().getPositionMapper() != null) {
            return host.getPresenterBase().getPositionMapper().toRealPosition(holder.getAdapterPosition());
        }
        return holder.getAdapterPosition();
    }

    /**
     * Finds only items currently laid out by the layout manager; an item that is off screen or not
     * yet laid out yields null.
     */
    private RecyclerView.ViewHolder findViewHolder(int position) {
        if (host.getPresenterBase().getRecyclerView() != null && host.getPresenterBase().getRecyclerView().getLayoutManager() != null) {
            View view = host.getPresenterBase().getRecyclerView().getLayoutManager().findViewByPosition(position);
            if (view == null) {
                return null;
            }
            return host.getPresenterBase().getRecyclerView().getChildViewHolder(view);
        }
        return null;
    }

    /**
     * Acts only for an item whose data is a BaseVideoBean with a valid vid, and only when the
     * current model is not a music photo set. The InfoItem carries the player url, the vid and the
     * content id. Its enabled flag comes from autoPlayEnabled, with doc id as summary, the
     * constant "video" as subtitle and the refer id as extra; the title view gets the same
     * constant.
     */
    private void bindVideoInfo(VideoItem holder, boolean autoPlayEnabled) {
        if (getBizContext()==null) {
            return;
        }
        String vid = "";
        if (holder.getData() instanceof BaseVideoBean) {
            vid = ((BaseVideoBean) holder.getData()).getVid();
        }
        if (!DataUtils.valid(vid)) {
            return;
        }
        NewsItemBean bean = host.getModel(NewsItemBean.class);
        if (bean == null) {
            return;
        }
        if (bean.isMusicPhotoSet()) {
            return;
        }
        InfoPanel.InfoItem mediaItem = new InfoPanel.InfoItem(
                getBizContext().getUrl(), vid, bean.getContentId()
        ).setEnabled(autoPlayEnabled).setSummary(getDocId(bean)).setSubtitle(getVideoFrom()).setExtra(getReferId2(bean));
        getBizContext().getController2().getComponent(InfoPanel.class).setInfo(mediaItem);
        getBizContext().getController2().getComponent(TitleView.class).setTitleText(getVideoFrom());
    }

    /**
     * A fixed value, used as both the InfoItem subtitle and the title text.
     */
    private String getVideoFrom() {
        return "video";
    }

    /**
     * Override point for the listener; the constructor calls it, so an override runs before
     * subclass fields are initialised.
     */
    protected PlayerEventListener createListener() {
        return new PlayerEventListener();
    }

    /**
     * Override point for the play policy, called once for each player that createPlayer builds.
     */
    protected VideoPlayer.PlayPolicy createPlayPolicy() {
        return new ImmersivePlayPolicy();
    }

    /**
     * Builds the player over the host's RecyclerView and fragment. It takes its config from
     * DataContract, uses this presenter as event listener and the vid from getPlayerUrl, and turns
     * auto play on. Without a RecyclerView it returns null.
     */
    @Override
    public VideoPlayer createPlayer() {
        if (host.getPresenterBase().getRecyclerView() != null) {
            String vid = getPlayerUrl();
            return PlayerKitFactory.create(new PlayerViewBuilder(host.getPresenterBase().getRecyclerView(), host.getFragment())
                    .setConfig(host.getContract(ImmersiveContract.DataContract.class).getPlayerConfig())
                    .setEventListener(this)
                    .setPlayPolicy(createPlayPolicy())
                    .setFrom(getPageFrom())
                    .setAutoPlay(true)
                    .setParams(new PlayParams().setVid(vid))
                    .setPlayCondition(new VideoPlayer.PlayCondition() {
                        @Override
                        public boolean canPlay() {
                            if (isMusicPhotoSet()) {
                                return false;
                            }
                            if (host.getContract(ImmersiveContract.PopupContract.class).isShowing()) {
                                return false;
                            }
                            return !host.getContract(ImmersiveContract.ControlsContract.class).isDragging()
                                    && !host.getContract(ImmersiveContract.ControlsContract.class).isExpanded();
                        }
                    })
                    .setHolderProvider(new VideoPlayer.HolderProvider() {
                        // Returns the presenter base's current holder only if it is a VideoItem;
                        // otherwise null.
                        @Override
                        public VideoItem getCurrentItem() {
                            RecyclerView.ViewHolder holder = host.getPresenterBase().getCurrentViewHolder();
                            if (holder instanceof VideoItem) {
                                return (VideoItem) holder;
                            }
                            return null;
                        }

                        // Items that are not BaseViewHolder get Integer.MIN_VALUE, which cannot
                        // clash with the -1 that getAdapterPosition returns for null.
                        @Override
                        public int getPosition(VideoItem item) {
                            if (item instanceof BaseViewHolder) {
                                return getAdapterPosition((BaseViewHolder) item);
                            }
                            return Integer.MIN_VALUE;
                        }

                        @Override
                        public boolean isEnabled() {
                            return true;
                        }
                    })
                    .setPositionProvider(new VideoPlayer.PositionProvider() {
                        // Same mapping as HolderProvider.getPosition: a mapped adapter position,
                        // or Integer.MIN_VALUE.
                        @Override
                        public int getPosition(VideoItem item) {
                            if (item instanceof BaseViewHolder) {
                                return getAdapterPosition((BaseViewHolder) item);
                            }
                            return Integer.MIN_VALUE;
                        }
                    }));
        }
        return null;
    }

    /**
     * Reflects the lock flag from onLockChanged, not the controller's own full-screen state.
     */
    @Override
    public boolean isFullScreenState() {
        return fullScreen;
    }

    /**
     * The base class handles every event first. Apply_Theme rebinds the head view. Video_Started
     * finds the decoration layout, which must be a SeekBarTouchDelegateContainer, and registers
     * the fullscreen control's view as its seek bar so onPlayerTouch can exclude touches on it.
     */
    @Override
    public void onBizEvent(IBizEventContract.IEventType type, EventParams params) {
        super.onBizEvent(type, params);
        switch (type) {
            case Apply_Theme:
                updateHeadView();
                break;
            case Video_Started: {
                View immersiveRootView = host.getDataHolder().getController2()
                        .getComponent(ImmersiveComponent.class)
                        .getImmersiveRootView();
                if (immersiveRootView != null) {
                    seekBarContainer = (SeekBarTouchDelegateContainer) immersiveRootView.findViewById(ViewIds.immersive_decoration_layout);
                }
                View seekBar = host.getDataHolder().getController2().getComponent(FullscreenControl.class).view();
                if (seekBarContainer != null) {
                    seekBarContainer.setSeekBar(seekBar);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the root view. If actions are disabled for the current item, it calls onPlayerStart
     * at once. It installs a touch interceptor around the RecyclerView and then marks the player
     * full screen.
     */
    @Override
    public void onViewReady(@NonNull View rootView) {
        super.onViewReady(rootView);
        this.rootView = rootView;
        if (!host.getContract(ImmersiveContract.ActionContract.class).isActionEnabled(host.getContract(ImmersiveContract.DataContract.class).getCurrentItem())) {
            onPlayerStart();
        }
        if (getBizContext() != null) {
            getBizContext().getController2().getUiConfig().addTouchInterceptor(new RecyclerViewTouchInterceptor(host.getPresenterBase().getRecyclerView(), new GestureHost.TouchHandler.TouchInterceptor() {
                @Override
                public boolean consume(MotionEvent event) {
                    VideoPlayer playerFacade = getBizContext();
                    if (playerFacade == null) {
                        return true;
                    }
                    ImmersiveContract.GestureContract contract = host.getContract(ImmersiveContract.GestureContract.class);
                    if (contract != null && contract.isGestureActive()) {
                        return false;
                    }

                    boolean controlConsumed = getBizContext().getController2().getComponent(ControlsView.class).dispatchTouch(event) ||
                            getBizContext().getController2().getComponent(FullscreenControl.class).dispatchTouch(event);
                    if (!host.getContract(ImmersiveContract.ControlsContract.class).onControlsTouch(event) && controlConsumed) {
                        return false;
                    }
                    return true;
                }
            }));
            getBizContext().setFullScreen(true);
        }
    }

    /**
     * One instance receives gesture, orientation, loading, hint, speed, touch, controls, end-card
     * and fullscreen callbacks, and mostly forwards them to host contracts.
     */
    protected class PlayerEventListener extends ImmersiveGestureListener implements FullscreenControl.FullscreenListener, ImmersiveComponent.GestureListener {

        /**
         * Goes through setControlsVisible(false, false), which steps to the previous item unless
         * the presenter is paused.
         */
        @Override
        public void onSeekStart(long position) {
            setControlsVisible(false, false);
        }

        /**
         * Only entering full screen pushes a progress update; leaving it does nothing.
         */
        @Override
        public void onFullscreenChanged(long currentPosition, boolean isFullscreen) {
            if (isFullscreen) {
                host.getContract(ImmersiveContract.ProgressContract.class).updateProgress(isPlaybackActive(), currentPosition);
            }
        }

        /**
         * After the base handling, the action bar is made visible on every play-flow change.
         */
        @Override
        public void onPlayFlowChanged(ValueHolder holder) {
            super.onPlayFlowChanged(holder);
            host.getContract(ImmersiveContract.ActionContract.class).setActionVisible(true);
        }

        /**
         * Every state is forwarded to DataContract first. State 3 dispatches Video_Ready, uses a
         * pending hasNext once, and dispatches Video_Prepared only for the first ready state since
         * onBeforeStart; it then tells the video view it is ready. State 4 tells the controls that
         * playback ended.
         */
        @Override
        public void onStateChanged2(int state) {
            host.getContract(ImmersiveContract.DataContract.class).onPlayStateChanged(state);
            switch (state) {
                case 3: {
                    host.dispatchEvent(IBizEventContract.IEventType.Video_Ready);
                    if (hasNext) {
                        host.getContract(ImmersiveContract.ActionContract.class).onSwitchReady();
                        hasNext = false;
                    }
                    if (!prepared) {
                        host.dispatchEvent(IBizEventContract.IEventType.Video_Prepared);
                        prepared = true;
                    }
                    host.getContract(ImmersiveContract.VideoViewContract.class).onVideoReady();
                    break;
                }
                case 4: {
                    host.getContract(ImmersiveContract.ControlsContract.class).onPlayEnded();
                    break;
                }
            }


        }

        /**
         * Ignores both arguments and only uses up a pending hasPrevious flag.
         */
        @Override
        public void onSpeedSelected(boolean fromUser, int indexOfRatio) {
            if (hasPrevious) {
                host.getContract(ImmersiveContract.ActionContract.class).onSwitchReady();
                hasPrevious = false;
            }
        }

        /**
         * A request to lock is ignored for music photo sets. Otherwise the lock is stored as
         * fullScreen and passed to the data and gesture contracts; locking also finishes the host.
         * An NTESVideoView gets a black background when locked or when the gesture contract needs
         * one. The background is cleared only when no dialog is showing; otherwise it is left as
         * it was.
         */
        @Override
        public void onLockChanged(boolean isLocked) {
            if (isLocked && isMusicPhotoSet()) {
                return;
            }
            fullScreen = isLocked;
            host.getContract(ImmersiveContract.DataContract.class).setLocked(isLocked);
            host.getContract(ImmersiveContract.GestureContract.class).setLocked(isLocked);
            if (isLocked) {
                host.finishHost();
            }
            ConfigurablePlayer configurablePlayer = host.getDataHolder().getController2();
            if (configurablePlayer instanceof NTESVideoView) {
                if (isLocked) {
                    ((NTESVideoView) configurablePlayer).setBackgroundColor(Color.BLACK);
                } else if (host.getContract(ImmersiveContract.GestureContract.class).needsBlackBackground()) {
                    ((NTESVideoView) configurablePlayer).setBackgroundColor(Color.BLACK);
                } else if (!host.getContract(ImmersiveContract.DialogContract.class).isShowing()) {
                    ((NTESVideoView) configurablePlayer).setBackground(null);
                }
            }
            host.getContract(ImmersiveContract.ControlsContract.class).refresh();
            updateFuncButtons();
            host.getContract(ImmersiveContract.VideoViewContract.class).setLocked(isLocked);
            if (speedDialog != null && speedDialog.isShowing()) {
                speedDialog.dismiss();
                speedDialog = null;
            }
        }

        /**
         * The video view contract sees every touch before the base class decides the return value.
         */
        @Override
        public boolean onTouch(MotionEvent event) {
            host.getContract(ImmersiveContract.VideoViewContract.class).onTouch(event);
            return super.onTouch(event);
        }

        /**
         * Notifies the video view contract on each query; the answer comes only from the base
         * class.
         */
        @Override
        public boolean canHandleTouch() {
            host.getContract(ImmersiveContract.VideoViewContract.class).onCanHandleTouch();
            return super.canHandleTouch();
        }

        @Override
        public void onHintVisibilityChanged(boolean hintVisible) {
            super.onHintVisibilityChanged(hintVisible);
        }

        /**
         * The scale type is updated at once and again from a message posted to handler, so the
         * check also runs after the current callback has returned.
         */
        @Override
        public void onOrientationChanged(boolean isLandScape, long position) {
            if (getBizContext() != null) {
                updateScaleType();
            }
            handler.post(() -> updateVideoState());

        }

        /**
         * Runs from the posted message, so it checks for the player again at that later time.
         */
        private void updateVideoState() {
            if (getBizContext() != null) {
                GalroNoPresenter.this.updateScaleType();
            }
        }

        /**
         * Runs the GestureListener default first, then forwards the tap to the gesture contract.
         */
        @Override
        public void onSingleTap(MotionEvent event) {
            ImmersiveComponent.GestureListener.super.onSingleTap(event);
            host.getContract(ImmersiveContract.GestureContract.class).onSingleTap(event);
        }

        /**
         * Acts only while a gesture is active. After forwarding, it asks the player view's parent
         * chain not to intercept, which keeps the list from taking over the remaining touch
         * events.
         */
        @Override
        public void onActionUp(MotionEvent event) {
            ImmersiveContract.GestureContract gestureContract = host.getContract(ImmersiveContract.GestureContract.class);
            if (gestureContract.isGestureActive()) {
                gestureContract.onActionUp(event);
                View itemView = getBizContext() != null ? getBizContext().getController2().view() : null;
                if (itemView != null && itemView.getParent() != null) {
                    itemView.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        /**
         * A music photo set falls back to the base behaviour, and landscape goes straight to the
         * gesture contract. In portrait, the middle third of the player width triggers
         * onCenterLongPress and the outer thirds trigger the edge long press. For a width of 900,
         * x from 300 to 600 is the centre. A zero width always counts as an edge.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            boolean isLandscape = getBizContext().getController2().getComponent(OrientationControl.class).isLandscape();
            if (isMusicPhotoSet()) {
                super.onLongPress(event);
            } else if (isLandscape) {
                host.getContract(ImmersiveContract.GestureContract.class).onLongPress(true, host.getContract(ImmersiveContract.PlayerContract.class).isFullScreenState(), event.getRawY());
            } else {
                View itemView = getBizContext().getController2().view();
                if (itemView == null) {
                    super.onLongPress(event);
                    return;
                }
                int playerWidth = itemView.getWidth();
                float touchX = event.getX();
                if (playerWidth <= 0 || (touchX < playerWidth / 3.0f) || (touchX > 2 * playerWidth / 3.0f)) {
                    host.getContract(ImmersiveContract.GestureContract.class).onLongPress(false, false, event.getRawY());
                } else {
                    host.getContract(ImmersiveContract.GestureContract.class).onCenterLongPress();
                }
            }
        }

        /**
         * Uses the GestureListener default rather than the ImmersiveGestureListener method.
         */
        @Override
        public void onScroll(MotionEvent last, MotionEvent current, float dx, float dy) {
            ImmersiveComponent.GestureListener.super.onScroll(last, current, dx, dy);
        }

        /**
         * After the base handling and the gesture contract, the comment panel collapses on every
         * scroll update.
         */
        @Override
        public void onScroll2(float dx, float dy) {
            super.onScroll2(dx, dy);
            host.getContract(ImmersiveContract.GestureContract.class).onScroll(dx, dy, null);
            host.getContract(ImmersiveContract.CommentContract.class).getCommentPanel().collapse();

        }

        /**
         * Passes the flag and the clip rectangle straight to the video view contract.
         */
        @Override
        public void onAreaChanged(boolean flag, Rect clip) {
            host.getContract(ImmersiveContract.VideoViewContract.class).onAreaChanged(flag, clip);
        }

        /**
         * Forwards progress to the video view and the controls. Once the position passes 60 000
         * ms, the recommended-video task is reported, once per item because of endReported.
         */
        @Override
        public void onProgress(long currentPosition, long totalLength) {
            super.onProgress(currentPosition, totalLength);
            host.getContract(ImmersiveContract.VideoViewContract.class).onProgress(currentPosition, totalLength);
            host.getContract(ImmersiveContract.ControlsContract.class).onProgress(currentPosition, totalLength);
            NewsItemBean bean = host.getModel(NewsItemBean.class);
            if (currentPosition > 60 * 1000 && !endReported) {
                reportRecVideoTask();
                endReported = true;
            }
        }

        /**
         * Always passes false as the active flag, whatever the real playback state.
         */
        @Override
        public void onProgressUpdate(long currentPosition, long totalLength) {
            host.getContract(ImmersiveContract.ProgressContract.class).updateProgress(false, currentPosition);
        }

        /**
         * Goes through setControlsVisible(true, false), which steps to the next item with autoNext
         * left unchanged.
         */
        @Override
        public void onSeekEnd(long position) {
            setControlsVisible(true, false);
        }

        /**
         * Only forwards the mute state to the video view contract.
         */
        @Override
        public void onMuteChanged(boolean isMuted) {
            host.getContract(ImmersiveContract.VideoViewContract.class).onMuteChanged(isMuted);
        }

        /**
         * Only completed seeks update progress, using the seek's end position.
         */
        @Override
        public void onSeekCompleted(long start, long end, boolean completed) {
            if (completed) {
                host.getContract(ImmersiveContract.ProgressContract.class).updateProgress(isPlaybackActive(), end);
            }
        }


        /**
         * Sends totalSize as the progress value with an inactive flag, then notifies page control.
         */
        @Override
        public void onPositionChanged(long currentPosition, long totalSize) {
            host.getContract(ImmersiveContract.ProgressContract.class).updateProgress(false, totalSize);
            host.getContract(ImmersiveContract.PageControlContract.class).onPositionChanged();
        }

        /**
         * Only tells the controls contract that the gesture ended.
         */
        @Override
        public void onGestureEnd() {
            host.getContract(ImmersiveContract.ControlsContract.class).onGestureEnd();
        }
    }

    /**
     * Chooses scale type 2 only for a video bean when the window ratio compares below 0.69 and the
     * video ratio is at most 0.5625; every other case gets 0. For example, window 0.46 with video
     * 0.5625 gives 2, and video 0.75 gives 0. Float.compare orders NaN above every value, so a NaN
     * ratio never selects 2.
     */
    private void updateScaleType() {
        if (getBizContext() == null) {
            return;
        }
        NewsItemBean bean = host.getModel(NewsItemBean.class);
        if (bean == null) {
            return;
        }
        BaseVideoBean videoBean = bean.getVideoInfo();
        float aspectRatio = SystemUtils2.getWindowAspectRatio(host.getActivity());
        if (videoBean != null && Float.compare(aspectRatio, 0.69f) < 0 && Float.compare(videoBean.getVideoRatio(), 0.5625f) <= 0) {
            getBizContext().getController2().getComponent(VideoSurface.class).setScaleType(2);
        } else {
            getBizContext().getController2().getComponent(VideoSurface.class).setScaleType(0);
        }
    }

    /**
     * Empty implementation; a reset needs no work in this presenter.
     */
    @Override
    public void onPlayerReset() {


    }

    /**
     * Needs a player and a RecyclerView. It attaches the player to the list, applies the stored
     * mute flag, installs the overlay listener and shows the overlay. onViewReady may call this
     * directly.
     */
    @Override
    public void onPlayerStart() {

        if (getBizContext() == null) {
            return;
        }
        if (host.getPresenterBase().getRecyclerView() == null) {
            return;
        }
        getBizContext().attachView(host.getPresenterBase().getRecyclerView());
        getBizContext().getOverlay().setMuted(autoScrollEnabled);
        getBizContext().getOverlay().setListener(new VideoPlayer.PlayerOverlay.OverlayListener() {
            @Override
            public boolean onItemChanged(VideoItem item) {
                if (showCover) {
                    showCover = false;
                }
                if (item instanceof GalroNoHolder) {
                    updateCommentBar(((GalroNoHolder) item).getItemBean());
                }
                return playHolder((RecyclerView.ViewHolder) item, canAutoPlay());
            }

            // At 0 it re-enables scrolling and, if nothing is playing and auto-next is allowed,
            // toggles full screen through playVideo(false). Any other percent disables scrolling
            // and calls toggleOrientation, so each non-zero report toggles once more.
            @Override
            public void onProgress(int percent) {
                if (getBizContext() == null || getBizContext().getController2() == null) {
                    return;
                }
                if (percent == 0) {
                    scrollEnabled = true;
                    if (!getBizContext().isPlaying()) {
                        if (canAutoNext()) {
                            playVideo(false);
                        }
                    }
                } else {
                    scrollEnabled = false;
                    getBizContext().getController2().getComponent(OrientationControl.class).toggleOrientation();
                }
            }
        });
        getBizContext().getOverlay().show();
    }

    /**
     * Pushes video info to the reader callback only when both beans are valid, a current id
     * exists, and the holder service reports state 0. The two numeric fields are sent as 0.
     */
    @Override
    public void onPlayerStop() {
        BaseVideoBean videoBean = host.getOptional(BaseVideoBean.class);
        NewsItemBean newsBean = host.getModel(NewsItemBean.class);
        String currentId = host.getContract(ImmersiveContract.DataContract.class).getCurrentId();
        if (DataUtils.valid(videoBean) && DataUtils.valid(newsBean) && !TextUtils.isEmpty(currentId) && host.getService(BaseViewHolder.class) != null) {
            int playRate = host.getService(BaseViewHolder.class).getState();
            if (playRate == 0) {
                ReaderCallbackHolder.getCallback().updateVideoInfo(videoBean.getVid(), String.valueOf(videoBean.getTitle()), videoBean.getCover(), videoBean.getVideoRatio(), 0, 0, newsBean.getUser()
                );
            }
        }
    }

    /**
     * Does nothing while the list is scrolling or when the data holder is not attached. Otherwise
     * it keeps orientation 3 if that is the current value and sets 2 in every other case.
     */
    @Override
    public void onPlayerPause() {
        if (host.getRecyclerView2() != null && host.getRecyclerView2().getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (!DataUtils.valid(host.getDataHolder()) || !DataUtils.valid(host.getDataHolder().getController2()) || !host.getDataHolder().isAttached()) {
            return;
        }
        OrientationControl control = host.getDataHolder().getController2().getComponent(OrientationControl.class);
        control.setOrientation(control.getOrientation() != 3 ? 2 : 3);
    }


    /**
     * setPlayerSize calls this with ratio 0, which makes it read the ratio from the media info.
     * When locked full screen, the view width is height times ratio; height 1080 and ratio 1.78
     * give 1922. Otherwise only a ratio between 0 and 1 sets a width, the smaller of the screen
     * width and 0.75 times the width; width 1080 on a 1080 screen gives 810. Every other case uses
     * -1.
     */
    @Override
    public void onPlayerProgress(int width, int height, float videoRatio) {
        if (getBizContext() == null) {
            return;
        }
        ConfigurablePlayer controller2 = getBizContext().getController2();

        int screenWidth = SystemUtils2.getScreenWidth();
        int videoViewWidth;
        PlayerSource source = controller2.getMedia();
        if (videoRatio <= 0 && source != null && source.getInfo() != null) {
            videoRatio = source.getInfo().getRatio();
        }
        videoViewWidth = -1;
        if (isFullScreenState()) {
            if (videoRatio > 0) {
                videoViewWidth = (int) (height * videoRatio);
            }
        } else {
            if ((videoRatio > 0) && (videoRatio < 1)) {
                videoViewWidth = (int) Math.min(screenWidth, width * 0.75f);
            }

        }

        controller2.getComponent(VideoSurface.class).setVideoSize(width, videoViewWidth);
        controller2.getComponent(VideoSurface.class).setRotation(1);
        controller2.getComponent(LoadingView.class).setLoadingSize(width, videoViewWidth);

        // The speed control receives the player width as its value.
        controller2.getComponent(SpeedControl.class).setSpeed(width);
        controller2.getComponent(CoverView.class).updateSize(host.getContext(), width, height);
        controller2.getComponent(GestureView.class).setScreenSize(width, 0);
    }

    /**
     * The base class is torn down first, then the speed control is reset and the player is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        host.getContract(VideoPlayerControl.class).reset();
        if (getBizContext() != null) {
            getBizContext().onDestroy();
        }
    }

    /**
     * The stop is only scheduled here; the player itself is paused at once, and looping is turned
     * on before that pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        handler.postDelayed(stopPlayRunnable, 1000L);
        if (getBizContext() != null) {

            host.getContract(ImmersiveContract.VideoViewContract.class).setLooping(true);
            getBizContext().onPause();
        }
    }

    /**
     * If the delayed stop already ran, play-when-ready is restored; otherwise the pending stop is
     * cancelled. paused is cleared last, so navigation stays blocked until resume work has
     * finished.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            resumePending = false;
            if (getBizContext() != null) {
                getBizContext().getController2().setPlayWhenReady(true);
            }
        } else {
            handler.removeCallbacks(stopPlayRunnable);
        }
        if (getBizContext() != null) {
            getBizContext().onResume();
            host.getContract(ImmersiveContract.VideoViewContract.class).setLooping(false);
        }
        paused = false;
    }


    /**
     * Cancels a pending stop so it cannot run after the host has stopped. resumePending is left as
     * it is.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(stopPlayRunnable);
    }

    /**
     * Returns true when there is no player or for a music photo set. Otherwise it returns true
     * only when isPlayerMuted holds, no control consumed the event and the touch is off the seek
     * bar. Calling dispatchTouch here also delivers the event to the controls.
     */
    @Override
    public boolean onPlayerTouch(MotionEvent event) {
        if (getBizContext() == null) {
            return true;
        } else if (isMusicPhotoSet()) {
            return true;
        }
        boolean controlConsumed = getBizContext().getController2().getComponent(ControlsView.class).dispatchTouch(event) ||
                getBizContext().getController2().getComponent(FullscreenControl.class).dispatchTouch(event);
        boolean seekBarTouched = seekBarContainer != null && seekBarContainer.isTouchOnSeekBar(event);
        return isPlayerMuted() && !controlConsumed && !seekBarTouched;
    }

    /**
     * Treated as a user request, so playPositionInternal jumps and plays at once instead of smooth
     * scrolling.
     */
    @Override
    public void onPlayerProgressStub(int position) {
        setPlayPosition(position, true);
    }


    /**
     * Stores both flags; onStateChanged2 and onSpeedSelected each use one of them once.
     */
    @Override
    public void setPlayerState(boolean hasPrevious, boolean hasNext) {
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
    }

    /**
     * Passing 0 as the ratio makes onPlayerProgress read the ratio from the current media.
     */
    @Override
    public void setPlayerSize(int width, int height) {
        onPlayerProgress(width, height, 0.0f);
    }

    /**
     * The flag is stored even when no overlay exists yet, so onPlayerStart can apply it later.
     */
    @Override
    public void setPlayerMuted(boolean muted) {
        autoScrollEnabled = muted;
        if (getBizContext() == null || getBizContext().getOverlay() == null) {
            return;
        }
        getBizContext().getOverlay().setMuted(autoScrollEnabled);
    }

    /**
     * Depends on the overlay-driven scroll flag and on whether the list is refreshing, not on any
     * audio state.
     */
    @Override
    public boolean isPlayerMuted() {
        return scrollEnabled && !host.getPresenterBase().isRefreshing();
    }

    /**
     * The first argument is used as a list position. keepPlaying becomes fromProgress, so true
     * only checks whether that item is current instead of starting it.
     */
    public void seekPlayerTo(int posInSeconds, boolean keepPlaying) {
        playPositionInternal(posInSeconds, true, keepPlaying);
    }

    /**
     * Reads the vid from the presenter's params; createPlayer puts it into PlayParams.
     */
    @Override
    public String getPlayerUrl() {
        return host.getPresenterBase().getParams().getVid();
    }

    /**
     * For bizType 3 it returns vvXFrom when that is non-empty, otherwise one fixed label; every
     * other type gets a second fixed label. createPlayer passes the result to setFrom.
     */
    protected String getPageFrom() {
        if (host.getPresenterBase().getParams().getBizType() == 3) {
            String vvXFrom = host.getPresenterBase().getParams().getVvXFrom();
            if (!TextUtils.isEmpty(vvXFrom)) {
                return vvXFrom;
            }
            return "跟贴页";
        }
        return "沉浸页";
    }


    /**
     * Reads the current model each time, so the answer follows the item that is showing.
     */
    public boolean isMusicPhotoSet() {
        NewsItemBean bean = host.getModel(NewsItemBean.class);
        if (bean != null && FeedCardHelper.INSTANCE.isMusicPhotos(bean)) {
            return true;
        }
        return false;
    }


    /**
     * The END case goes to the next item when shouldShowEndPanel allows it, hiding the cover first
     * if a GalroNoHolder service exists. Otherwise, if auto-next is allowed, it replays in place
     * and reports an auto-replay state change with the video's duration. Either way the
     * recommended-video task is reported once.
     */
    @Override
    public void onVideoEvent(ListVideoEvent eventType, Object arg, VideoItem holder) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).getItemBean();
        }
        switch (eventType) {
            case IMMERSIVE_VIDEO_ATTACH:
                setupComponents();
                host.dispatchEvent(IBizEventContract.IEventType.Video_Behavior_Attach);
                break;
            case IMMERSIVE_VIDEO_DETACH:
                host.dispatchEvent(IBizEventContract.IEventType.Video_Behavior_Detach);
                break;
            case BEFORE_PLAY:
                onBeforeStart(arg);
                break;
            case STOP:
                host.dispatchEvent(IBizEventContract.IEventType.Stop);
                break;
            case END:
                if (shouldShowEndPanel()) {
                    autoNext = true;
                    if (host.getService(GalroNoHolder.class) != null) {
                        getBizContext().getController2().getComponent(CoverView.class).setVisible(false);
                    }
                    playNextOrPrev(true);
                } else if (canAutoNext()) {
                    boolean played = playVideo(true);
                    if (played) {
                        BaseVideoBean videoBean = host.getOptional(BaseVideoBean.class);
                        if (videoBean != null) {
                            GalaxyReporter.reportVideoStateChangeDefault(getDocId2(), "自动重播", videoBean.getDuration(), -1L);
                        }
                    }
                }
                if (!endReported) {
                    reportRecVideoTask();
                    endReported = true;
                }
                break;
            case IMMERSIVE_VIDEO_AUTO_SKIP:
                playNextOrPrev(true);
                break;
            case IMMERSIVE_VIDEO_START:
                onVideoStarted(arg);
                host.getContract(ImmersiveContract.ControlsContract.class).show();
                break;
            default:
                break;
        }
    }

    /**
     * Reports only when the model's skip type is "recVideo", passing the skip id and skip type
     * with a fixed task id.
     */
    private void reportRecVideoTask() {
        NewsItemBean bean = host.getModel(NewsItemBean.class);
        if (bean != null && TextUtils.equals(bean.getSkipType(), "recVideo")) {
            TaskService.Companion.getService().reportUserTask("10000", bean.getSkipId(), bean.getSkipType(), null);
        }
    }

    /**
     * Reports only for skip type "recMusicPhotos". It has no once-flag, so every successful
     * playHolder reports again.
     */
    private void reportRecMusic() {
        NewsItemBean bean = host.getModel(NewsItemBean.class);
        if (bean != null && TextUtils.equals(bean.getSkipType(), "recMusicPhotos")) {
            TaskService.Companion.getService().reportUserTask("10000", bean.getSkipId(), bean.getSkipType(), null);
        }
    }

    /**
     * Returns false when there is no player or any dialog is showing. It needs a VideoSource media
     * with a next entry while the video view is not playing. In that case a collection from-id for
     * a non-music item always returns true; otherwise the global auto-play-next setting decides.
     */
    private boolean shouldShowEndPanel() {
        if (getBizContext() == null || host.getContract(ImmersiveContract.DialogContract.class).isShowing() || DialogFragment.hasDialogShowing((androidx.fragment.app.FragmentActivity) host.getActivity())) {
            return false;
        }
        PlayerSource source = getBizContext().getController2().getMedia();
        if (source != null && source.is(VideoSource.class) && source.as(VideoSource.class).getNext() != null) {
            if (host.getContract(ImmersiveContract.VideoViewContract.class).isPlaying()) {
                return false;
            }
            if (host.getPresenterBase() != null && host.getPresenterBase() != null) {
                String fromId = host.getPresenterBase().getParams().fromId;
                if (VideoFrom.COLLECTION.getFromId().equals(fromId) && !isMusicPhotoSet()) {
                    return true;
                }
            }
            return VideoSettings.isAutoPlayNextEnabled();
        }
        return false;
    }

    /**
     * Resetting prepared here lets the next state-3 callback dispatch Video_Prepared again. The
     * Before_Start event carries arg as its tag.
     */
    private void onBeforeStart(Object arg) {
        prepared = false;
        host.postEvent(IBizEventContract.IEventType.Before_Start, new ViewState.Builder().setTag(arg).build());
    }

    /**
     * A null bean sets the doc id to null. A missing presenter base or comment bar leaves it
     * unchanged.
     */
    private void updateCommentBar(NewsItemBean bean) {
        if (host.getPresenterBase() == null || host.getPresenterBase().getCommentBar() == null) {
            return;
        }
        String docId = bean != null ? bean.getDocid() : null;
        host.getPresenterBase().getCommentBar().setDocId(docId);
    }

    /**
     * Requires rootView from onViewReady. For music photo sets it hides the attach view and
     * follows the gallery page: page 0 uses video orientation and other pages use photo
     * orientation, and only while that component is visible. Other items always use video
     * orientation. The drawer can slide only if the fragment allows it and the item is not a music
     * photo set.
     */
    private void updateOrientationLock() {
        boolean isMusicPhotoSet = isMusicPhotoSet();
        rootView.findViewById(ViewIds.attach_view).setVisibility(isMusicPhotoSet ? View.GONE : View.VISIBLE);
        if (host.getFragment() != null && host.getFragment().getActivity() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) host.getFragment().getActivity();
            if (isMusicPhotoSet) {
                BaseViewHolder holder = host.getService(BaseViewHolder.class);
                if (holder != null) {
                    MusicPhotoSetComp comp = (MusicPhotoSetComp) holder.findView(ViewIds.immMusicPhotoSetComp);
                    if (comp != null && comp.getVisibility() == View.VISIBLE) {
                        if (comp.getMediaGalleryView().getCurrentItem() == 0) {
                            activity.applyVideoOrientation();
                        } else {
                            activity.applyPhotoOrientation();
                        }
                    }
                }
            } else {
                activity.applyVideoOrientation();
            }
        }
        View iv = rootView.findViewById(ViewIds.drawer_layout);
        if (iv instanceof NtesDrawerLayout) {
            Fragment fragment = host.getFragment();
            if (fragment instanceof GalroNoFragment) {
                ((NtesDrawerLayout) iv).setSlideEnable(((GalroNoFragment) fragment).isSlideEnable() && !isMusicPhotoSet);
            }
        }
    }

    /**
     * Requires a player and a BaseViewHolder service. The steps run in order: refresh controls and
     * buttons, report, bind head view, update scale type, hide preview progress, then post
     * Video_Started. The event's visibility comes from a Boolean arg, and a null ViewState is sent
     * otherwise. The orientation lock is updated last.
     */
    private void onVideoStarted(Object arg) {
        if (getBizContext() == null || host.getService(BaseViewHolder.class) == null) {
            return;
        }
        if (getBizContext().getController2().getComponent(ControlsView.class) != null) {

            getBizContext().getController2().getComponent(ControlsView.class).refresh();
            updateFuncButtons();
        }
        reportVideoStart();
        updateHeadView();
        updateScaleType();
        hidePreviewProgress();
        Boolean isPlayWhenReady = null;
        if (arg instanceof Boolean) {
            isPlayWhenReady = (boolean) arg;
        }
        ViewState param = isPlayWhenReady != null ? new ViewState.Builder().setVisible(isPlayWhenReady).build() : null;
        host.postEvent(IBizEventContract.IEventType.Video_Started, param);
        updateOrientationLock();
    }

    /**
     * Turns off preview progress on both the fullscreen control and the controls view.
     */
    private void hidePreviewProgress() {
        if (getBizContext() == null) {
            return;
        }
        getBizContext().getController2().getComponent(FullscreenControl.class).setShowPreViewProgress(false);
        getBizContext().getController2().getComponent(ControlsView.class).setShowPreViewProgress(false);
    }

    /**
     * Needs a valid model and a BaseViewHolder as the current item. The container is bound with
     * the news bean, and a CommentVideoDecorView also gets the current holder.
     */
    private void updateHeadView() {
        if (getBizContext() == null) {
            return;
        }
        NewsItemBean newsBean = host.getModel(NewsItemBean.class);
        if (!DataUtils.valid(newsBean)) {
            return;
        }
        if (!(getBizContext().getCurrent() instanceof BaseViewHolder)) {
            return;
        }
        View view = host.getContract(ImmersiveContract.VideoViewContract.class).getVideoContainer();
        if (view instanceof GalroNoHeadWithNameView) {
            ((GalroNoHeadWithNameView) view).bind(newsBean);
        } else if (view instanceof CommentVideoDecorView) {
            ((CommentVideoDecorView) view).bind(newsBean, (BaseViewHolder) getBizContext().getCurrent(), true);
        }
    }

    /**
     * Reports only when both beans are valid and the news bean has a user. Unlike onPlayerStop, it
     * sends the skip id and the UI content cover instead of the vid and the video cover.
     */
    private void reportVideoStart() {
        BaseVideoBean videoBean = host.getOptional(BaseVideoBean.class);
        NewsItemBean newsBean = host.getModel(NewsItemBean.class);
        if (DataUtils.valid(videoBean) && DataUtils.valid(newsBean) && newsBean.getUser() != null) {
            ReaderCallbackHolder.getCallback().updateVideoInfo(newsBean.getSkipId(),
                    String.valueOf(videoBean.getTitle()), newsBean.uiContentCover(), videoBean.getVideoRatio(), 0, 0,
                    newsBean.getUser()
            );
        }
    }
}
