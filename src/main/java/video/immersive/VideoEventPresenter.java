/*
 * Immersive presenter that handles business events and player ticks. On each event it reads the
 * optional video bean and the news item model from the host, and refreshes vid. On Video_Prepared
 * it starts the buffering view for a zero-length video that is not a music photo set. On each tick
 * it asks the player contract to reset the player.
 */
package video.immersive;

import androidx.annotation.NonNull;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import app.playback2.PlaybackListener;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;
import player.components.BufferingView;

public class VideoEventPresenter extends BaseImmersivePresenter implements ImmersiveContract.CoverContract, PlaybackListener.Callback2 {

    /**
     * vid is rewritten on every event. It is an empty string when the host has no video bean.
     */
    private String tag, vid;

    public VideoEventPresenter(@NonNull ImmersiveContract.ImmersiveHost host, String tag) {
        super(host);
        this.tag = tag;
    }

    @Override
    public void showCover() {
        //do nothing
    }

    private void onBehaviorAttach() {
    }

    @Override
    public void onBizEvent(IBizEventContract.IEventType eventType, ViewStateProvider provider) {
        // The base class handles the event first. The checks below then run on the current host
        // state.
        super.onBizEvent(eventType, provider);
        BaseVideoBean videoBean = host.getOptional(BaseVideoBean.class);
        vid = videoBean != null ? videoBean.getVid() : "";
        NewsItemBean mediaBean = host.getModel(NewsItemBean.class);
        boolean isMusicSet = mediaBean != null && mediaBean.isMusicPhotoSet();
        // Zero length counts only when a video bean is present. A missing bean never starts
        // buffering.
        boolean emptyLength = videoBean != null && videoBean.getLength() == 0;

        switch (eventType) {
            case Video_Behavior_Attach:
                onBehaviorAttach();
                break;
            case Video_Prepared:
                if ( emptyLength && !isMusicSet) {
                    BufferingView bufferingView = getBizContext().getPlayer().getComponent(BufferingView.class);
                    bufferingView.startBuffering();
                }
                break;
        }
    }

    @Override
    public void onTick() {
        // Every tick resets the player through the contract that the host returns.
        ImmersiveContract.PlayerContract contract = host.getContract(ImmersiveContract.PlayerContract.class);
        contract.onPlayerReset();
    }
}
