/*
 * Shows a one-time mobile-data toast for video playback. attach stores the player and registers an
 * internal listener, and each play-flow change then checks shouldShowHint. When it holds,
 * setVisible(true) marks the notice as given and shows the toast, so later checks fail. There is
 * no view, isVisible always returns false, and detach clears the hint listeners and unregisters
 * from the player. attach must come before any play-flow event or shouldShowHint call, since both
 * read player.
 */
package video;

import android.view.View;
import android.webkit.URLUtil;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;

import video.player.DefaultPlayerListener;
import player.components.HintView2;
import app.net.NetworkUtils;
import app.playback.PlaybackState;
import player.core.PlayerHost;
import app.res.ResourceIds;
import app.video.VideoSettings;

import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkHintPresenter implements HintView2 {

	private PlayerHost player;
	private CopyOnWriteArraySet<HintListener> listeners = new CopyOnWriteArraySet<>();
	private NetworkHintListener listener = new NetworkHintListener();

	@Override
	public void setHintListener(HintListener listener) {
		listeners.add(listener);
	}

	@Override
	public View view() {
		return null;
	}

	@Override
	public void handleEvent(int type, Object event) { }

	@Override
	public boolean shouldShowHint() {
		// True only off Wi-Fi, with a network available, before the notice was given, and when the
		// current source is a network URL.
		return  !NetworkUtils.isWifiConnected()
				   && NetworkUtils.isNetworkAvailable()
				   && !VideoSettings.isMobileNetworkNotified()
				   && URLUtil.isNetworkUrl(player.report().source().value());
	}


	@Override
	public void detach() {
		listeners.clear();
		player.removeListener(listener);
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void attach(PlayerHost player) {
		this.player = player;
		player.addListener(listener);
	}

	@Override
	public void setVisible(boolean visible) {
		// false does nothing, since there is no view to hide.
		if (visible) {
			VideoSettings.setMobileNetworkNotified(true);
			ToastUtils.showToastFromRes(Core.context(), ResourceIds.ntes_video_state_view_mobile_network_hint);
		}
	}

	//----------------------------------------------------
	//  统一事件监听
	//----------------------------------------------------

	private class NetworkHintListener extends DefaultPlayerListener {

		@Override
		public void onPlayFlowChanged(PlaybackState state) {
			super.onPlayFlowChanged(state);
			if (shouldShowHint()) {
				setVisible(true);
			}
		}
	}
}
