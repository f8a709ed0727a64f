package spacing;

import com.netease.cm.core.Core;

import app.res.DimenIds;

/**
 * Heights of the spacer at the bottom of the immersive decor: the reply bar's, and the switch tip's
 * added while the controls are locked.
 */
public class BottomSpacing {

    public static float baseHeight() {
        return Core.context().getResources().getDimension(DimenIds.biz_immersive_video_reply_layout_height);
    }

    public static float extraHeight() {
        return Core.context().getResources().getDimension(DimenIds.biz_immersive_bottom_switch_tip_height);
    }
}
