/*
 * Runs the entry animation of an immersive video page: a still image placed over the tapped list
 * bounds grows to the full-width player position, and control then passes to the player. onCreate
 * reads the start bounds, playing flag, scroll-to-comment flag and cached placeholder from the
 * page params. onViewReady finds the image view, builds the callbacks and calls startTransition
 * when isActionEnabled accepts the current item. startTransition builds TransitionParams,
 * applyTransition picks the captured frame or the first-frame image and posts the layout step to
 * the RecyclerView, and animateToTarget moves and scales the image before the callback hands over
 * to the player. The state field moves from prepare through transition to idle, and reaching idle
 * clears the stored image state.
 */
package app.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.immersive.biz.IBizEventContract.IEventType;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.support.Support;

import animation.AnimationManager;

import app.card.holder.BaseViewHolder;
import app.immersive4.GalroNoPresenter;
import app.media.MediaUrlHelper;
import app.perf.PerfTracker;
import app.perf.TraceKeys;
import app.res.ViewIds;
import app.sysinfo.SystemUtils2;
import app.touch.ViewUtils;
import app.video.model.VideoItem;

import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;

import glide.mediastore.ImageSession;

import margin.BottomMarginHelper;

import player.components.LoadingView;
import player.components.OrientationControl;
import player.components.VideoSurface;

import ui.immersive.GalroNoHolder;
import ui.list2.BaseListAdapter;

import java.io.File;

import static app.layout.TransitionDefaults.STATE_IDLE;
import static app.layout.TransitionDefaults.STATE_PREPARE;
import static app.layout.TransitionDefaults.STATE_TRANSITION;

public class VideoTransition extends BaseImmersivePresenter implements ImmersiveContract.ActionContract {

    /**
     * Created eagerly here, and rebuilt lazily by getAnimatorHelper if it is ever null.
     */
    private AnimationManager animatorHelper = new AnimationManager();

    protected NTESImageView2 imageView;
    /**
     * Entry bounds from the page params, as left, top, right and bottom; they are set to null when
     * the animation ends.
     */
    protected int[] bounds;
    protected boolean playingWhenTransition;
    protected boolean scrollToComment;
    private String firstFrameUrl;
    private Drawable placeholder;
    private int position;
    /**
     * Starts at 0, which is below STATE_PREPARE, so canTransition and resumeVideoIfReady reject
     * calls before any transition. The range checks depend on the order PREPARE 1, TRANSITION 2,
     * IDLE 3.
     */
    private int state;

    /**
     * Bitmap是否完成设置显示
     */
    private boolean bitmapShown;

    /**
     * “是否有封面图”
     */
    private boolean hasFirstFrame;

    private VideoPageParams pageParams;

    private BaseViewHolder holder;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Params of the running transition: set by applyTransition, cleared on idle and read by
     * canTransition.
     */
    private TransitionParams params;


    public VideoTransition(ImmersiveContract.ImmersiveHost host, int position) {
        super(host);
        this.position = position;
    }

    /**
     * Returns true only with a live biz context, a video that was playing at transition time and a
     * valid bitmap that is not yet recycled. A video that was not playing always takes the
     * first-frame image path instead.
     */
    private boolean canUseBitmap(boolean playing, Bitmap bitmap) {
        if (getBizContext() == null) {
            return false;
        }

        return playing && DataUtils.valid(bitmap) && !bitmap.isRecycled();
    }

    /**
     * A null view or layout ends the transition at once by going idle, which also clears the image
     * drawable.
     */
    private void animateToTarget(NTESImageView2 imageView, ViewTransform layout, final ActionCallback callback) {
        if (imageView == null || layout == null) {
            setState(STATE_IDLE);
            return;
        }

        final int fromLeft = layout.getLeft();
        final int fromTop = layout.getTop();
        final int fromWidth = layout.getWidth();
        final int fromHeight = layout.getHeight();

        final float fromScaleX = layout.getScaleX();
        final float fromScaleY = layout.getScaleY();
        final float fromPivotX = layout.getPivotX();
        final float fromPivotY = layout.getPivotY();

        final ValueAnimator valueAnimator = getAnimatorHelper().createAnimator(200);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                float value = valueAnimator.getAnimatedFraction();
                try {
                    // The width, height and pivot slots of the transform hold the end x, end y and
                    // end scale, so each property moves linearly from its start to that end. For
                    // example, a start x of 40 with an end of 0 is at 20 halfway through.
                    imageView.setX(fromLeft + (fromWidth - fromLeft) * value);
                    imageView.setY(fromTop + (fromHeight - fromTop) * value);
                    float scaleX = fromScaleX + (fromPivotX - fromScaleX) * value;
                    float scaleY = fromScaleY + (fromPivotY - fromScaleY) * value;
                    // Non-finite scales, which come from a zero full width or height in
                    // computeTargetLayout, are skipped so the view keeps its last valid scale. The
                    // catch keeps one bad frame value from breaking the update loop.
                    if (!Float.isInfinite(scaleX) && !Float.isNaN(scaleX)) {
                        imageView.setScaleX(scaleX);
                    }
                    if (!Float.isInfinite(scaleY) && !Float.isNaN(scaleY)) {
                        imageView.setScaleY(scaleY);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The entry bounds are used only once, and they are dropped before the callback
                // runs.
                bounds = null;
                if (callback != null) {
                    callback.onActionDone();
                }

                // This reads pageParams, which onCreate sets. Music photo sets toggle the
                // orientation a second time, since applyTransition already toggled it before
                // animating; all other content calls enterLandscape.
                if (pageParams.getNewsData() != null && pageParams.getNewsData().isMusicPhotoSet()) {
                    getBizContext().getPlayer().getComponent(OrientationControl.class).toggleOrientation();
                } else {
                    getBizContext().getPlayer().getComponent(OrientationControl.class).enterLandscape();
                }
            }
        });
        // Linear interpolation keeps the animated fraction equal to the share of time elapsed,
        // which matches the linear formulas in the update listener.
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    private AnimationManager getAnimatorHelper() {
        if (animatorHelper == null) {
            animatorHelper = new AnimationManager();
        }

        return animatorHelper;
    }

    /**
     * Only a VideoItem holder yields a view. Any other holder, or none, gives null, and that makes
     * setActionVisible a no-op.
     */
    private View getHolderView() {
        if (holder instanceof VideoItem) {
            return ((VideoItem) holder).getView();
        }

        return null;
    }

    @Override
    public boolean isActionVisible() {
        // Reports the scroll-to-comment flag from the page params as the action's visibility.
        return scrollToComment;
    }

    @Override
    public boolean isActionEnabled(NewsItemBean newsItemBean) {
        // Requires video data on the item and bounds whose left is not past right and whose top is
        // not past bottom; zero-size bounds pass. onViewReady uses this check to decide whether to
        // start at all.
        return DataUtils.valid(newsItemBean)
                && DataUtils.valid(newsItemBean.getVideoInfo())
                && DataUtils.valid(newsItemBean.getVideoInfo().getVideoData())
                && DataUtils.valid(bounds)
                && bounds[0] <= bounds[2]
                && bounds[1] <= bounds[3];
    }

    @Override
    public void onActionClick(NewsItemBean newsItemBean, BaseViewHolder holder) {
        if (!isActionEnabled(newsItemBean)) {
            return;
        }

        // The click counts only when the holder shows a BaseVideoBean with the same vid as the
        // item. In that case the holder is remembered and its view is made transparent through
        // setActionVisible.
        if (!(holder instanceof GalroNoHolder)) {
            return;
        }

        if (!(((GalroNoHolder) holder).getData() instanceof BaseVideoBean)) {
            return;
        }

        BaseVideoBean model = (BaseVideoBean) ((GalroNoHolder) holder).getData();

        if (!(DataUtils.valid(newsItemBean.getVideoInfo()) && DataUtils.isEqual(newsItemBean.getVideoInfo().getVid(), model.getVid()))) {
            return;
        }

        this.holder = holder;
        setActionVisible(false);
    }

    /**
     * Derives the start transform that places the full-width view over the entry bounds, plus the
     * view height and vertical offset for the end position. It returns null when params or the
     * list is missing, and applyTransition treats that as invalid and ends in idle.
     */
    protected ViewTransform computeTargetLayout(TransitionParams params, RecyclerView list) {
        if (params == null || list == null) {
            return null;
        }

        int[] bounds = params.getBounds();
        NewsItemBean newsItemBean = params.getNewsItem();

        final int left = 0; // 进场动画退场动画的left一定是0
        final int width = bounds[2] - bounds[0];
        final int height = bounds[3] - bounds[1];
        final float videoRatio = (DataUtils.valid(newsItemBean) && DataUtils.valid(newsItemBean.getVideoInfo()) && newsItemBean.getVideoInfo().getVideoRatio() > 0) ? newsItemBean.getVideoInfo().getVideoRatio() : 16 / 9f;

        final float currentRatio = SystemUtils2.getWindowAspectRatio(host.getActivity());
        // Despite the local name, this reads the bottom margin that startTransition set; the
        // margin reduces the available height.
        int topMargin = ((MarginLayoutParams) imageView.getLayoutParams()).bottomMargin;
        float adjustFullWidth = SystemUtils2.getScreenWidth();
        float adjustFullHeight = list.getMeasuredHeight() - topMargin;
        float orginFullWidth = SystemUtils2.getScreenWidth();
        float orginFullHeight = list.getMeasuredHeight() - topMargin;
        // The full height defaults to the available list height, and keeps that value only for a
        // tall video (ratio 9/16 or less, with video info) in a narrow window (ratio under 0.69).
        // Every other case uses width divided by ratio; for example, 1080 wide at 16/9 gives 607
        // after truncation.
        if (newsItemBean == null || newsItemBean.getVideoInfo() == null || Float.compare(currentRatio, 0.69f) >= 0 || Float.compare(videoRatio, 9 / 16f) > 0) {
            float width16bFullHeight = (int) (adjustFullWidth / videoRatio);
            //视频宽度铺满屏幕，高度按视频比例计算
            orginFullHeight = width16bFullHeight;
        }
        // For example, bounds 1000 by 562 against a 1080 by 607 full view give start scales of
        // about 0.926 on both axes.
        final float scaleX = (float) width / (float) orginFullWidth;
        final float scaleY = (float) height / (float) orginFullHeight;
        int cornerRadius = 0;
        // The end y offset centres the video in the leftover space: 2000 available with a 607 full
        // height gives 696. If the full height is at or above the available space, the offset is
        // 0.
        if (adjustFullHeight > orginFullHeight) {
            cornerRadius = (int) ((adjustFullHeight - orginFullHeight) / 2);
        }

        //下划评论场景
        if (params.isScrollToComment()) {
            cornerRadius = 0;
        }

        // Slot meanings match what animateToTarget and applyTransition read: left and top are the
        // start position, width and height the end x and y, the pivots the end scale of 1, and
        // corner radius the view height.
        return new ViewTransform.Builder()
                .setLeft(bounds[0])
                .setTop(bounds[1])
                .setScaleX(scaleX)
                .setScaleY(scaleY)
                .setWidth(left)
                .setHeight(cornerRadius)
                .setPivotX(1)
                .setPivotY(1)
                .setCornerRadius((int) orginFullHeight)
                .build();
    }

    /**
     * Ends the first-frame perf trace for the current player URL, returns to idle and hides the
     * image so the player shows through. It also runs on any list scroll and 1500 ms after the
     * animation ends.
     */
    @Override
    public void onActionShow() {
        String playerUrl = host.getContract(ImmersiveContract.PlayerContract.class).getPlayerUrl();
        if (!TextUtils.isEmpty(playerUrl)) {
            PerfTracker.finish(TraceKeys.videoKey(playerUrl), "firstframe");
        }

        setState(STATE_IDLE);
        if (imageView != null && !ViewUtils.isGone(imageView)) {
            ViewUtils.setGone(imageView);
        }
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    /**
     * True only mid-transition (prepare or transition), and only when the first-frame image was
     * chosen instead of the captured frame and its URL is set. The Video_Started handler uses it
     * to decide whether to show that URL as loading text.
     */
    public boolean canTransition() {
        return state >= STATE_PREPARE
                && state < STATE_IDLE
                && DataUtils.valid(params)
                && !canUseBitmap(params.isPlaying(), params.getBitmap())
                && DataUtils.valid(firstFrameUrl);
    }

    protected void startTransition(NewsItemBean newsItemBean, RecyclerView recyclerView, ActionCallback callback) {
        setState(STATE_PREPARE);
        // A window narrower than 9/16 reserves a bottom margin from BottomMarginHelper under the
        // image; otherwise the margin is zeroed. computeTargetLayout later subtracts this margin
        // from the available height.
        float currentRatio = SystemUtils2.getWindowAspectRatio(host.getActivity());
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            if (Float.compare(currentRatio, 9 / 16f) < 0) {
                ((MarginLayoutParams) layoutParams).bottomMargin = BottomMarginHelper.getBottomMargin();
            } else {
                ((MarginLayoutParams) layoutParams).bottomMargin = 0;
            }
        }
        if (newsItemBean != null) {
            // This window ratio is the screen width over the screen height minus the navigation
            // bar. Under 0.69, with a video ratio of 9/16 or less, the image is cropped to fill;
            // this is the same case in which computeTargetLayout keeps the full available height.
            float windowRatio = (float) SystemUtils2.getScreenWidth() / (float) (SystemUtils2.getScreenHeight() - SystemUtils2.getNavigationBarHeight());
            if (Float.compare(windowRatio, 0.69f) < 0 && Float.compare(newsItemBean.getVideoInfo().getVideoRatio(), 9 / 16f) <= 0) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            imageView.cutType(0);
        }

        // The frame is captured now even if it ends up unused; applyTransition decides through
        // canUseBitmap.
        final TransitionParams transitionParams = new TransitionParams.TransitionParamsBuilder()
                .withPlaying(playingWhenTransition)
                .withBounds(bounds)
                .withBitmap(getBizContext().getPlayer().getComponent(VideoSurface.class).getCaptureFrame())
                .withNewsItem(newsItemBean)
                .withImageView(imageView)
                .withScrollToComment(scrollToComment)
                .build();
        applyTransition(transitionParams, recyclerView, callback);
    }


    protected void applyTransition(final TransitionParams params, final RecyclerView recyclerView, final ActionCallback callback) {
        if (params == null) {
            setState(STATE_IDLE);
            return;
        }

        // Params are stored before the view and item checks, so an early return below leaves them
        // set and the state at prepare.
        this.params = params;

        final NTESImageView2 imageView = params.getImageView();
        final NewsItemBean newsItemBean = params.getNewsItem();

        if (imageView == null || !DataUtils.valid(newsItemBean)) {
            return;
        }

        // For music photo sets, the whole sequence runs with the image hidden.
        imageView.setVisibility(newsItemBean.isMusicPhotoSet() ? View.GONE : View.VISIBLE);
        // These flags are reset for this run; onActionResult later passes them to the player
        // contract.
        bitmapShown = false;
        hasFirstFrame = false;
        firstFrameUrl = null;
        if (canUseBitmap(params.isPlaying(), params.getBitmap())) {
            imageView.setImageBitmap(params.getBitmap());
            bitmapShown = true;
        } else {
            boolean musicPhotoSet = newsItemBean.isMusicPhotoSet();
            BaseVideoBean videoBean = newsItemBean.getVideoInfo();
            if (DataUtils.valid(videoBean)) {
                firstFrameUrl = videoBean.getFirstFrameImg();
            }

            // The image source is chosen in this order: the disk-cached first frame, then the
            // placeholder from onCreate, then a network load of the first-frame URL.
            File cache = ImageCacheUtils.findDiskCache2(MediaUrlHelper.toImageUrl(firstFrameUrl));
            if (cache != null) {
                imageView.loadImageFromFile(new ImageSession(imageView.getContext()), cache, false);
            } else if (placeholder != null) {
                imageView.setImageDrawable(placeholder);
            } else {
                imageView.isXfermodeOff(true);
                imageView.isDrawableAlphaAnimEnable(false);
                imageView.loadImage(MediaUrlHelper.toImageUrl(firstFrameUrl), false);
            }

            // With no first-frame URL the run is treated as if a bitmap were shown; otherwise
            // hasFirstFrame is set. Both flags reach the player through onActionResult.
            if (!DataUtils.valid(firstFrameUrl)) {
                bitmapShown = true;
            } else {
                hasFirstFrame = true;
            }
        }
        if (recyclerView != null) {
            // Posting defers the layout step until after the RecyclerView has been measured,
            // because computeTargetLayout reads its measured height. With a null RecyclerView
            // nothing is posted and the state stays at prepare.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ViewTransform layout = computeTargetLayout(params, recyclerView);
                    if (!DataUtils.valid(layout)) {
                        setState(STATE_IDLE);
                        return;
                    }

                    // The view is sized to the screen width by the full video height. Its pivot
                    // sits at the top-left, so scaling keeps that corner on the entry position set
                    // by setX and setY.
                    if (imageView.getLayoutParams() instanceof MarginLayoutParams) {
                        MarginLayoutParams mp = (MarginLayoutParams) imageView.getLayoutParams();
                        mp.width = SystemUtils2.getScreenWidth();
                        mp.height = layout.getCornerRadius();
                        imageView.setLayoutParams(mp);
                    }
                    imageView.setPivotX(0);
                    imageView.setPivotY(0);
                    if (!Float.isInfinite(layout.getScaleX())) {
                        imageView.setScaleX(layout.getScaleX());
                    }
                    if (!Float.isInfinite(layout.getScaleY())) {
                        imageView.setScaleY(layout.getScaleY());
                    }
                    imageView.setX(layout.getLeft());
                    imageView.setY(layout.getTop());
                    // The orientation is toggled before the state becomes transition and the
                    // animation starts. onActionResult fires right after the animation starts, not
                    // when it ends.
                    getBizContext().getPlayer().getComponent(OrientationControl.class).toggleOrientation();
                    setState(STATE_TRANSITION);

                    animateToTarget(imageView, layout, callback);

                    if (callback != null) {
                        callback.onActionResult(bitmapShown, hasFirstFrame, params.isScrollToComment());
                    }
                }
            });
        }
    }

    /**
     * Acts only during prepare or transition; with oneShot it sets the player's loading text to
     * the first-frame URL.
     */
    public void resumeVideoIfReady(boolean oneShot) {
        if (getBizContext() == null) {
            return;
        }

        if (state < STATE_PREPARE || state >= STATE_IDLE) {
            return;
        }

        if (oneShot) {
            getBizContext().getPlayer().getComponent(LoadingView.class).setLoadingText(getFirstFrameUrl());
        }
    }

    /**
     * Going idle also clears params, the first-frame URL, both flags and the image drawable. It
     * therefore needs imageView to have been found in onViewReady.
     */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_IDLE) {
            firstFrameUrl = null;
            params = null;
            hasFirstFrame = false;
            bitmapShown = false;
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void setActionVisible(boolean visible) {
        if (getHolderView() == null) {
            return;
        }

        // For music photo sets the holder view stays gone and transparent whatever the visible
        // argument is.
        NewsItemBean newsItemBean = host.getModel(NewsItemBean.class);
        boolean isMusicPhotoSet = false;
        if (newsItemBean != null) {
            isMusicPhotoSet = newsItemBean.isMusicPhotoSet();
        }

        View targetView = getHolderView();
        targetView.setVisibility(!isMusicPhotoSet ? View.VISIBLE : View.GONE);
        targetView.setAlpha(visible && !isMusicPhotoSet ? 1f : 0f);
    }

    @Override
    public void onBizEvent(IEventType type, ViewStateProvider provider) {
        super.onBizEvent(type, provider);

        switch (type) {
            case Video_Started:
                // On video start, the loading text is updated only for the item at adapter
                // position 0, and only during a first-frame transition.
                if (canTransition() && host.getService(BaseViewHolder.class).getAdapterPosition() == 0) {
                    resumeVideoIfReady(true);
                }
                break;
        }
    }

    @Override
    public void onViewReady(@NonNull View root) {
        super.onViewReady(root);
        imageView = root.findViewById(ViewIds.transition_image);
        imageView.isXfermodeOff(true);
        imageView.isDrawableAlphaAnimEnable(false);

        // Any scroll ends the transition display through onActionShow. The listener is added only
        // after the animation ends and is removed in onDestroy.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                VideoTransition.this.onActionShow();
            }
        };

        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onActionResult(boolean isBitmapShown, boolean hasFirstFrame, boolean scrollToComment) {
                host.getContract(ImmersiveContract.PlayerContract.class).setPlayerState(hasFirstFrame, isBitmapShown);
            }

            @Override
            public void onActionDone() {
                // After the animation ends, this notifies the cache provider key, starts the
                // player and plays position 0 when the adapter has items. It then hides the image
                // on the first scroll or after 1500 ms, whichever comes first.
                Support.getInstance().getCacheProvider().notifyChange("key_list_video_remove", null);
                host.getContract(ImmersiveContract.PlayerContract.class).onPlayerStart();
                BaseListAdapter adapter = host.getPresenterBase().getAdapter();
                if (adapter != null && adapter.getItems() != null && !adapter.getItems().isEmpty()) {
                    host.getContract(GalroNoPresenter.class).playPositionFromUser(0, true);
                }
                if (host.getPresenterBase().getRecyclerView() != null) {
                    host.getPresenterBase().getRecyclerView().addOnScrollListener(scrollListener);
                    host.getPresenterBase().getRecyclerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onActionShow();
                        }
                    }, 1500L);
                }
            }
        };

        ImmersiveContract.DataContract dataContract = host.getContract(ImmersiveContract.DataContract.class);
        // The transition starts only when the current item and the entry bounds pass
        // isActionEnabled and an adapter exists; otherwise the state stays at 0.
        if (isActionEnabled(dataContract.getCurrentItem()) && host.getPresenterBase().getAdapter() != null) {
            startTransition(dataContract.getCurrentItem(), host.getPresenterBase().getRecyclerView(), actionCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onViewReady, which needs the bounds and flags, and before the
        // animation end handler reads pageParams.
        pageParams = host.getPresenterBase().getParams();
        bounds = pageParams.getAnimStartLocation();
        playingWhenTransition = pageParams.isplayingWhenTransition();
        scrollToComment = pageParams.getScrollToComment();
        placeholder = VideoNavigator.getCachedDrawable(pageParams.getVid());
    }

    @Override
    public void onDestroy() {
        // Removing the scroll listener stops it from calling onActionShow after the page is
        // destroyed.
        if (host.getPresenterBase() != null && host.getPresenterBase().getRecyclerView() != null && scrollListener != null) {
            host.getPresenterBase().getRecyclerView().removeOnScrollListener(scrollListener);
        }

        super.onDestroy();
    }
}
