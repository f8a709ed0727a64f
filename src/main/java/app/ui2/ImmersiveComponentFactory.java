/*
 * Creates four kinds of immersive player components. Each is built from the given Context and
 * given layout params that fill its FrameLayout parent on both axes. Callers receive them typed
 * only as PlayerComponent.
 */
package app.ui2;

import android.content.Context;
import android.widget.FrameLayout;

import com.netease.community.modules.video.immersive.components.CommentImmersedVideoDecorComp;
import com.netease.community.modules.video.immersive.components.ImmersedShadowComp;
import com.netease.community.modules.video.immersive.components.ImmersedVideoDecorComp;
import com.netease.community.modules.video.immersive.components.ImmersiveTopGuideComp;

import player.core.PlayerComponent;

/**
 * 给沉浸式用的
 */
public class ImmersiveComponentFactory {
	/**
	 * Each factory method builds a new component on every call; nothing is cached between calls.
	 */
	public static PlayerComponent createCommentDecor(Context context) {
		CommentImmersedVideoDecorComp comp = new CommentImmersedVideoDecorComp(context);
		comp.setLayoutParams(matchParentParams());
		return comp;
	}

	/**
	 * A new params object is made per call, so no two components share or change the same
	 * instance.
	 */
	private static FrameLayout.LayoutParams matchParentParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	public static PlayerComponent createShadow(Context context) {
		ImmersedShadowComp comp = new ImmersedShadowComp(context);
		comp.setLayoutParams(matchParentParams());
		return comp;
	}

	public static PlayerComponent createTopGuide(Context context) {
		ImmersiveTopGuideComp comp = new ImmersiveTopGuideComp(context);
		comp.setLayoutParams(matchParentParams());
		return comp;
	}

	public static PlayerComponent createVideoDecor(Context context) {
		ImmersedVideoDecorComp comp = new ImmersedVideoDecorComp(context);
		comp.setLayoutParams(matchParentParams());
		return comp;
	}
}
