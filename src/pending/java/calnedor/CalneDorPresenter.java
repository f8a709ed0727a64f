/*
 * Shows a progress hint in an immersive video screen. On the Before_Start business event it looks
 * up the hint, position and duration views under the immersive root view. Each later
 * updateProgress call then either shows the hint with the formatted position and total time or
 * hides it. Until that event arrives, the view fields stay null.
 */
package calnedor;

import android.view.View;

import androidx.annotation.NonNull;

import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.newsreader.common.base.view.MyTextView;

import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;

import app.player.source.PlayerSource;
import app.res.ViewIds;
import app.touch.ViewUtils;
import app.util2.TimeFormatter;
import video.source.ResumableVideoSource;

import java.util.Formatter;
import java.util.Locale;

public class CalneDorPresenter extends BaseImmersivePresenter implements ImmersiveContract.ProgressContract {

    private View portraitProgressHint;
    private MyTextView modifyPositionView;
    private MyTextView durationView;
    /**
     * Reused by every getStringForTime call; the formatter below writes into this same builder, so
     * the two must stay paired.
     */
    private StringBuilder formatBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    public CalneDorPresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    /**
     * -9223372036854775807 is Long.MIN_VALUE + 1; any other value, negative ones included, goes to
     * TimeFormatter unchanged.
     */
    private String getStringForTime(long timeUs) {
        // an unset time is shown as zero
        if (timeUs == -9223372036854775807L) timeUs = 0;
        return TimeFormatter.formatTime(formatBuilder, formatter, timeUs);
    }

    /**
     * A ResumableVideoSource's getPosition() is scaled by 1000 (5000 gives 5000000); any other
     * media falls back to the data holder's duration.
     */
    private long obtainVideoDuration(){
        PlayerSource playerSource = getBizContext().getDataHolder().getMedia();
        if (playerSource instanceof ResumableVideoSource){
            ResumableVideoSource resumableVideoSource = (ResumableVideoSource) playerSource;
            return resumableVideoSource.getPosition() * 1000L;
        }else {
            return getBizContext().getDataHolder().getDuration();
        }
    }

    /**
     * Returns without binding when there is no business context or no root view; otherwise the
     * hint starts hidden and is then handed to onHintViewReady.
     */
    private void bindViews(){
        if (getBizContext() == null
                || getBizContext().getDataHolder().getComponent(ImmersiveComponent.class).getImmersiveRootView() == null){
            return;
        }
        View immersiveRootView = getBizContext().getDataHolder().getComponent(ImmersiveComponent.class).getImmersiveRootView();

        portraitProgressHint = immersiveRootView.findViewById(ViewIds.portrait_progress_hint);
        modifyPositionView = immersiveRootView.findViewById(ViewIds.modify_position);
        durationView = immersiveRootView.findViewById(ViewIds.video_duration);
        ViewUtils.setGone(portraitProgressHint);
        onHintViewReady(portraitProgressHint);
    }

    /**
     * Empty hook for subclasses, run once the hint view has been found and hidden.
     */
    protected void onHintViewReady(View hintView){}

    @Override
    public void updateProgress(boolean hint, long progress) {
        ServiceLocator.getService(ImmersiveContract.VideoViewContract.class).onVideoStart();
        ServiceLocator.getService(ImmersiveContract.VideoViewContract.class).onVideoStop();
        ServiceLocator.getService(ImmersiveContract.ControlsContract.class).showControls();
        // The hint shows only when it is asked for and the player is not playing, and is hidden
        // otherwise; text views missing from the layout are skipped.
        if (hint && !ServiceLocator.getService(ImmersiveContract.PlayerContract.class).isPlayerPlaying()){
            ViewUtils.show(portraitProgressHint);
            if (modifyPositionView != null){
                modifyPositionView.setText(getStringForTime(progress));
            }
            if (durationView != null){
                durationView.setText(getStringForTime(obtainVideoDuration()));
            }
        }else {
            ViewUtils.setGone(portraitProgressHint);
        }
    }

    @Override
    public void onBizEvent(IBizEventContract.IEventType eventType, ViewStateProvider viewStateProvider) {
        super.onBizEvent(eventType, viewStateProvider);
        switch (eventType){
            // Views are bound when playback is about to start, so updateProgress calls made
            // earlier find null fields.
            case Before_Start:
                bindViews();
                break;
            default:
                break;
        }
    }
}
