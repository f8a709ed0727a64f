/*
 * Plays an SVGA prop animation in a full-size, centred view on the top view layer. It reuses the
 * view found at layer 120 when that is a PropAnimationView, and ignores the request while an
 * animation is still playing.
 */
package comment.helper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.community.modules.comment.bean.PropSvgaBean;
import com.netease.community.modules.comment.view.PropAnimationView;
import com.netease.newsreader.common.base.toplayer.TopViewLayerManager;
import com.opensource.svgaplayer.SVGACallback;

/**
 * svga动效
 */

public class PropAnimationHelper {
    public static void showPropAnimation(View view, PropSvgaBean propSvgaBean, SVGACallback listener) {
        if (view == null || propSvgaBean == null) {
            return;
        }
        PropAnimationView animationView;
        // The same layer 120 is used for lookup and for addView; if the two differed, a new view
        // would be created on every call.
        View animView = TopViewLayerManager.instance().getView(view, 120);
        if (animView instanceof PropAnimationView) {
            animationView = (PropAnimationView) animView;
        } else {
            animationView = new PropAnimationView(view.getContext());
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            animationView.setLayoutParams(lp);
        }
        if (animationView.isAnimPlaying()) {
            return;
        }
        // A reused view is detached from its old parent before addView attaches it again.
        if (animationView.getParent() != null) {
            ((ViewGroup) animationView.getParent()).removeView(animationView);
        }
        // A null listener leaves the callback already set on a reused view in place.
        if (listener != null) {
            animationView.setSvgaCallback(listener);
        }
        animationView.play(propSvgaBean);

        TopViewLayerManager.instance().addView(animationView, 120, null);

    }
}
