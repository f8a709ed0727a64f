/*
 * Controller for comment-immersive video that reuses GalroNoPlayer's lifecycle and event dispatch
 * and changes only its setup. It builds its own component kit, with a fixed default radius on the
 * progress component and a comment decor in place of the video decor. It limits the start event to
 * GalroNoMainHolder items and reports the COMMENT_IMMERSIVE kit type.
 */
package immersive;

import android.content.Context;

import com.netease.cm.core.Core;
import com.netease.community.modules.bzplayer.api.config.KitType;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;

import app.player.PlayerFacade;
import app.res.DimenIds;
import app.ui2.ImmersiveComponentFactory;
import app.video.model.VideoItem;

import layout.dimens.DimenConstants;

import player.components.DragView;
import player.components.FullscreenControl;
import player.components.HeaderView;
import player.core.PlayerComponent;

import ui.immersive.GalroNoMainHolder;

import java.util.HashMap;
import java.util.Map;

public class CommentImmersivePlayer extends GalroNoPlayer{
    @Override
    protected Map<Class, PlayerComponent> createKitMap(Context context) {
        // The kit is keyed by component class, so each slot holds exactly one component and a
        // later put for the same class would replace it.
        Map<Class, PlayerComponent>kitMap=new HashMap<>(16);
        int leftMargin = (int)Core.context().getResources()
                .getDimension(DimenIds.biz_immersive_decor_left_margin);
        // The radius here is the fixed default constant, where the parent asks ProgressDimens for
        // it.
        kitMap.put(FullscreenControl.class, PlayerFacade.createProgressComponent(context,
                leftMargin,(int)DimenConstants.defaultRadius));
        kitMap.put(DragView.class, ImmersiveComponentFactory.createShadow(context));
        // This slot takes the comment decor; the parent puts the video decor under the same key.
        kitMap.put(ImmersiveComponent.class, ImmersiveComponentFactory.createCommentDecor(context));
        //topGuide
        kitMap.put(HeaderView.class,
                ImmersiveComponentFactory.createTopGuide(context));
        return kitMap;
    }

    @Override
    protected boolean isImmersive(VideoItem videoItem) {
        // Only GalroNoMainHolder items fire the start event; the parent checks for
        // GalroNoHolder instead.
        return videoItem instanceof GalroNoMainHolder;
    }

    @Override
    protected KitType getKitType() {
        return KitType.COMMENT_IMMERSIVE;
    }
}
