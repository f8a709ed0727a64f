package follow2;

import com.netease.community.modules.follow.follow_api.view.FollowStyleRegistry;

import app.factory3.BlackSolidLoadingViewTypeFactory;
import app.factory3.CircleViewTypeFactory;
import app.factory3.FollowListViewTypeFactory;
import app.factory3.GalroNoViewTypeFactory;
import app.factory3.StandardLoadingRedViewTypeFactory;
import app.factory3.ProfileFollowViewTypeFactory;
import app.factory3.ProfileHeadViewTypeFactory;
import app.factory3.RedAddCheckMarkViewTypeFactory;
import app.factory3.FollowRedBgViewTypeFactory;
import app.factory3.RedBorderViewTypeFactory;
import app.factory3.SmallCircleViewTypeFactory;
import app.factory3.DefaultViewTypeFactory;
import app.factory3.SimpleViewTypeFactory;
import app.factory3.StandardAnimatorViewTypeFactory;
import app.factory3.RedBorderLoadingRedViewTypeFactory;
import app.factory3.TransparentViewTypeFactory;

import debug.DebugConfig;

/**
 * Holds one callback for the whole process, set by init.
 */
public class FollowManager {

    private static FollowCallback callback;

    /**
     * Returns null until init has run.
     */
    public static FollowCallback getCallback() {
        return callback;
    }

    /**
     * A null callback throws in debug builds. Other builds fall back to the no-op
     * DefaultFollowCallback. Styles are registered before the callback is assigned.
     */
    public static void init(FollowCallback followCallback) {
        if (followCallback == null) {
            if (DebugConfig.debugEnabled) {
                throw new NullPointerException("Follow callback is null");
            }
            followCallback = new DefaultFollowCallback();
        }
        registerStyles();
        callback = followCallback;
    }

    /**
     * Style keys are matched exactly as spelled here, casing included. "standard_red" reuses the
     * default factory.
     */
    private static void registerStyles() {
        FollowStyleRegistry.getInstance().registerStyle("default", new DefaultViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("simple", new SimpleViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("circle", new CircleViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("transparent", new TransparentViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("standardanimator", new StandardAnimatorViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("standard_red", new DefaultViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("small_circle", new SmallCircleViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("red_border", new RedBorderViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("red_add_check_mark", new RedAddCheckMarkViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("standard_loading_red", new StandardLoadingRedViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("profile_head", new ProfileHeadViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("immersive_video_follow", new GalroNoViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("style_red_bored_loading_red", new RedBorderLoadingRedViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("style_black_solid_loading", new BlackSolidLoadingViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("STYLE_PROFILE_FOLLOW", new ProfileFollowViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("STYLE_FOLLOW_LIST", new FollowListViewTypeFactory());
        FollowStyleRegistry.getInstance().registerStyle("STYLE_FOLLOW_RED_BG", new FollowRedBgViewTypeFactory());
    }

    public interface FollowCallback {
        void onFollowChanged(boolean isFollow);
    }

}
