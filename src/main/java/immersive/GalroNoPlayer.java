/*
 * Controller for immersive video playback that supplies the player's component kit, prefetches the
 * next video and sends immersive lifecycle events to its host. onBind creates the gesture
 * subscriber and registers for theme changes, and onSetup dispatches the attach event.
 * onPlayerStateChanged dispatches the start event only for immersive items that hold a valid news
 * item. onRelease dispatches detach and removes the subscriber as an orientation listener, while
 * onDetach drops the subscriber, cancels prefetches tagged with this controller and unregisters
 * the theme listener. Subclasses change the kit, the immersive test and the kit type through the
 * protected overrides.
 */
package immersive;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.bzplayer.api.config.KitType;
import com.netease.community.modules.bzplayer.api.listvideo.ListVideoEvent;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import app.card.holder.BaseViewHolder;
import app.player.PlayerFacade;
import app.player.source.PlayerSource;
import app.playback.PlaybackState;
import app.prefetch.Prefetcher;
import app.res.DimenIds;
import app.theme.ThemeManager2;
import app.ui2.ImmersiveComponentFactory;
import app.video.model.BaseVideoController;
import app.video.model.VideoItem;

import progress.ProgressDimens;

import player.components.DragView;
import player.components.FullscreenControl;
import player.components.HeaderView;
import player.components.OrientationControl;
import player.core.ConfigurablePlayer;
import player.core.PlayerComponent;

import immersive.gesture.ImmersiveGestureListener;

import ui.immersive.GalroNoHolder;

import java.util.HashMap;
import java.util.Map;

public class GalroNoPlayer extends BaseVideoController implements ThemeManager2.ThemeListener {

    /**
     * Created anew on each bind and set to null in onDetach; onRelease passes this field to
     * removeOrientationListener, so that removal finds the subscriber only if onDetach has not
     * cleared it yet.
     */
    private ImmersiveEventSubscriber eventSubscriber;

    @Override
    protected Map<Class, PlayerComponent> createKitMap(Context context) {
        Map<Class, PlayerComponent> decorMap = new HashMap<>(16);
        int leftMargin = (int) Core.context().getResources()
                .getDimension(DimenIds.biz_immersive_decor_left_margin);
        // The progress component uses the left decor margin from resources and a radius from
        // ProgressDimens.
        decorMap.put(FullscreenControl.class, PlayerFacade.createProgressComponent(context,
                leftMargin, ProgressDimens.get()));
        decorMap.put(ImmersiveComponent.class, ImmersiveComponentFactory.createVideoDecor(context));
        decorMap.put(DragView.class, ImmersiveComponentFactory.createShadow(context));
        decorMap.put(HeaderView.class,
                ImmersiveComponentFactory.createTopGuide(context));
        return decorMap;
    }

    @Override
    protected PlayerEventAdapter createEventAdapter() {
        return new PlayerEventAdapter() {
            @Override
            public void onPlayFlowChanged(PlaybackState state) {
                // The base handling runs first, and prefetching is skipped when there is no video
                // bean or no next video.
                super.onPlayFlowChanged(state);
                final BaseVideoBean videoData = getService(BaseVideoBean.class);
                if (videoData == null || videoData.getNext() == null) {
                    return;
                }
                // prefetch the next video
                Prefetcher.forType6().create100().setTag(GalroNoPlayer.this)
                        .submit(videoData.getNext());
            }
        };
    }

    @Override
    protected KitType getKitType() {
        return KitType.IMMERSIVE_VIDEO;
    }

    @Override
    public void onSetup(@NonNull Context context, @NonNull ConfigurablePlayer player) {
        super.onSetup(context, player);
        // The attach event is sent after the base setup has run.
        host.dispatchEvent(ListVideoEvent.IMMERSIVE_VIDEO_ATTACH, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        eventSubscriber = null;
        // Cancels every pending prefetch tagged with this controller, including next-video
        // requests that are still queued.
        Prefetcher.cancel(this);
        ThemeManager2.getInstance().removeListener(this);
    }

    @Override
    public void onRelease() {
        // Without a host no detach event is sent and no listener is removed, but the base release
        // still runs.
        if (host != null) {
            host.dispatchEvent(ListVideoEvent.IMMERSIVE_VIDEO_DETACH, null);
            host.getPlayer().getComponent(OrientationControl.class)
                    .removeOrientationListener(eventSubscriber);
        }
        super.onRelease();
    }

    @Override
    public void onBind(ControllerHost host) {
        super.onBind(host);
        eventSubscriber = new ImmersiveEventSubscriber();
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    public void onPlayerStateChanged(VideoItem videoItem, PlayerSource source, boolean playable, boolean needRebind) {
        // Items that fail the immersive test send no event; subclasses narrow the accepted holder
        // type.
        if(!isImmersive(videoItem)){
            return;
        }
        // The start event needs a host and a valid news item bound to the host's item, and carries
        // needRebind as its payload.
        if (host != null && DataUtils.valid(getNewsItem())) {
            host.dispatchEvent(ListVideoEvent.IMMERSIVE_VIDEO_START, needRebind);
        }
    }

    protected boolean isImmersive(VideoItem videoItem){
        return videoItem instanceof GalroNoHolder;
    }

    /**
     * Returns the holder's data only when the item is a BaseViewHolder whose data is a
     * NewsItemBean, otherwise null; it reads host without a null check, so callers must check host
     * first.
     */
    private NewsItemBean getNewsItem() {
        if (host.getItem() instanceof BaseViewHolder) {
            Object obj = ((BaseViewHolder) host.getItem()).getData2();
            if (obj instanceof NewsItemBean) {
                return (NewsItemBean) obj;
            }
        }
        return null;
    }

    /**
     * Adds nothing to ImmersiveGestureListener and exists as an instance to pass to the
     * orientation control.
     */
    private final class ImmersiveEventSubscriber extends ImmersiveGestureListener {
    }

    @Override
    public void applyTheme(boolean isDark) {
    }
}
