/*
 * Holds the one process-wide follow callback and, during init, maps style name strings to follow
 * button holder providers in the shared FollowStyleRegistry. Callers run init with their callback;
 * after that, getCallback returns it and the registry holds every name below. The callback field
 * is static and the registry is reached through getInstance, so both are shared by every caller in
 * the process.
 */
package follow2;

import com.netease.community.modules.follow.follow_api.view.FollowStyleRegistry;

import app.factory3.LoadingFollowHolderProvider;
import app.factory3.AccountCircleFollowHolderProvider;
import app.factory3.FollowListHolderProvider;
import app.factory3.ImmersiveFollowHolderProvider;
import app.factory3.StandardLoadingFollowHolderProvider;
import app.factory3.ProfileFollowHolderProvider;
import app.factory3.ProfileHeadFollowHolderProvider;
import app.factory3.CheckMarkFollowHolderProvider;
import app.factory3.RegBgFollowHolderProvider;
import app.factory3.JoinMotifFollowHolderProvider;
import app.factory3.SmallRedLottieFollowHolderProvider;
import app.factory3.FollowActionBarHolderProvider;
import app.factory3.AccountFollowHolderProvider;
import app.factory3.FollowViewLottieHolderProvider;
import app.factory3.ActionBarFollowHolderProvider;
import app.factory3.FollowLoadingHolderProvider;

import debug.DebugConfig;

public class FollowManager {

    /**
     * Stays null until init runs, so getCallback returns null before then.
     */
    private static FollowCallback callback;

    public static FollowCallback getCallback() {
        return callback;
    }

    /**
     * A null callback is treated as a programming error: debug builds throw, and other builds fall
     * back to the no-op DefaultFollowCallback. Styles are registered before the callback is
     * stored, and each call registers them again.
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
     * Each call creates a fresh provider for each name. "default" and "standard_red" both get a
     * FollowActionBarHolderProvider, so they share a provider type but not an instance. The keys
     * are spelled in both lower and upper case.
     */
    private static void registerStyles() {
        FollowStyleRegistry.getInstance().registerStyle("default", new FollowActionBarHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("simple", new AccountFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("circle", new AccountCircleFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("transparent", new FollowLoadingHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("standardanimator", new FollowViewLottieHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("standard_red", new FollowActionBarHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("small_circle", new SmallRedLottieFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("red_border", new JoinMotifFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("red_add_check_mark", new CheckMarkFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("standard_loading_red", new StandardLoadingFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("profile_head", new ProfileHeadFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("immersive_video_follow", new ImmersiveFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("style_red_bored_loading_red", new ActionBarFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("style_black_solid_loading", new LoadingFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("STYLE_PROFILE_FOLLOW", new ProfileFollowHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("STYLE_FOLLOW_LIST", new FollowListHolderProvider());
        FollowStyleRegistry.getInstance().registerStyle("STYLE_FOLLOW_RED_BG", new RegBgFollowHolderProvider());
    }

    /**
     * Receives the new follow state; the instance stored by init is read back through getCallback.
     */
    public interface FollowCallback {
        void onFollowChanged(boolean isFollow);
    }

}
