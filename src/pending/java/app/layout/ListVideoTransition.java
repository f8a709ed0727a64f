/*
 * Variant of VideoTransition for entry from a list; it overrides how the target layout is sized
 * and how the transition starts, and inherits the animation, image loading and state handling. The
 * target height comes from the screen width and the video ratio. Tall videos are the exception and
 * fill the list height instead.
 */
package app.layout;

import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import feed.immersive.ImmersiveContract;

import app.sysinfo.SystemUtils2;

import player.components.VideoSurface;

import static app.layout.TransitionDefaults.STATE_PREPARE;

public class ListVideoTransition extends VideoTransition {
    public ListVideoTransition(ImmersiveContract.ImmersiveHost host, int position) {
        super(host, position);
    }

    @Override
    protected ViewTransform computeTargetLayout(TransitionParams params, RecyclerView list) {
        if (params == null || list == null) {
            return null;
        }

        int[] bounds = params.getBounds();
        NewsItemBean newsItemBean = params.getNewsItem();

        final int left = 0; // 进场动画退场动画的left一定是0
        final int width = bounds[2] - bounds[0];
        final int height = bounds[3] - bounds[1];
        final float videoRatio = (DataUtils.valid(newsItemBean.getVideoInfo()) && newsItemBean.getVideoInfo().getVideoRatio() > 0) ? newsItemBean.getVideoInfo().getVideoRatio() : 16 / 9f;
        final int windowQuarterWidth = SystemUtils2.getScreenWidth();
        int windowQuarterHeight;

        // A ratio of 3/5 or less counts as tall. The image view is set to match its parent, and
        // the full height becomes the list's measured height, so the vertical offset below comes
        // out as zero.
        if (videoRatio <= 3 / 5f && params.getImageView().getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams mp = (MarginLayoutParams) params.getImageView().getLayoutParams();
            mp.width = MarginLayoutParams.MATCH_PARENT;
            mp.height = MarginLayoutParams.MATCH_PARENT;
            params.getImageView().setLayoutParams(mp);
            windowQuarterHeight = list.getMeasuredHeight();
        } else {
            windowQuarterHeight = (int) (windowQuarterWidth / videoRatio);
        }

        // Start scales compare the entry bounds to the full view. For example, bounds 1000 by 562
        // against 1080 by 607 (1080 at 16/9, truncated) give about 0.926 on both axes.
        final float scaleX = (float) width / (float) windowQuarterWidth;
        final float scaleY = (float) height / (float) windowQuarterHeight;
        // Half the leftover list height centres the video vertically: a 2000 pixel list with a 607
        // full height gives 696. The scroll-to-comment case pins the video to the top with zero.
        int cornerRadius = params.isScrollToComment() ? 0 : (list.getMeasuredHeight() - windowQuarterHeight) / 2;

        // Slots are filled the way the base class reads them: width carries the end x, height the
        // end y offset, both pivots the end scale of 1, and corner radius the full view height.
        return new ViewTransform.Builder()
                .setLeft(bounds[0])
                .setTop(bounds[1])
                .setScaleX(scaleX)
                .setScaleY(scaleY)
                .setWidth(left)
                .setHeight(cornerRadius)
                .setPivotX(1)
                .setPivotY(1)
                .setCornerRadius(windowQuarterHeight)
                .build();
    }

    @Override
    protected void startTransition(NewsItemBean newsItemBean, RecyclerView recyclerView, ActionCallback callback) {
        setState(STATE_PREPARE);
        if (newsItemBean != null) {
            // A video ratio of 0.6 or less is cropped to fill; other ratios, or missing video
            // info, are fitted inside. Unlike the base version, no bottom margin is set and no cut
            // type is applied.
            if (newsItemBean.getVideoInfo() != null && newsItemBean.getVideoInfo().getVideoRatio() <= 0.6) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        // The player frame is captured here even if it goes unused; applyTransition decides
        // through canUseBitmap.
        TransitionParams transitionParams = new TransitionParams.TransitionParamsBuilder()
                .withPlaying(playingWhenTransition)
                .withBounds(bounds)
                .withBitmap(getBizContext().getPlayer().getComponent(VideoSurface.class).getCaptureFrame())
                .withNewsItem(newsItemBean)
                .withImageView(imageView)
                .withScrollToComment(scrollToComment)
                .build();
        applyTransition(transitionParams, recyclerView, callback);
    }
}
