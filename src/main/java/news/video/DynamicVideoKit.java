/*
 * A list video kit with the DYNAMIC kit type; after the list kit's state handling it rewrites the
 * player's info panel entry with its own page label, the video id and the recommend id.
 */
package news.video;

import com.netease.community.modules.bzplayer.api.config.KitType;

import player.components.InfoPanel;

import video.source.VideoSource;

import app.video.model.VideoItem;

import reader.RecommendIdHelper;

import app.player.source.PlayerSource;

public class DynamicVideoKit extends ListVideoKit {

    @Override
    protected KitType getKitType() {
        return KitType.DYNAMIC;
    }

    @Override
    public void onPlayerStateChanged(VideoItem videoItem, PlayerSource playerSource, boolean trySeek, boolean keepPaused) {
        // Super runs first, so the entry set below replaces the list-page entry written by
        // ListVideoKit.
        super.onPlayerStateChanged(videoItem, playerSource, trySeek, keepPaused);

        if (playerSource instanceof VideoSource) {
            host.getPlayer().getComponent(InfoPanel.class).setInfo(new InfoPanel.InfoItem(
                    "详情页", ((VideoSource) playerSource).getVid(), RecommendIdHelper.getRecommendId(videoItem))
                    .setEnabled(trySeek)
                    .setSummary(RecommendIdHelper.getRecommendId(videoItem)));
        }
    }
}
