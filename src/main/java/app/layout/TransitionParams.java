/*
 * Carries the inputs of one video entry transition as a read-only value: the captured frame, the
 * entry bounds, the feed item, the image view to animate, whether the video was playing and
 * whether the page opens scrolled to comments. Callers fill a TransitionParamsBuilder through its
 * chained with methods and then call build. The private constructor copies each builder field
 * through the builder's static extract methods. Any field never set stays null or false.
 */
package app.layout;

import android.graphics.Bitmap;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class TransitionParams {
    private Bitmap bitmap;
    /**
     * The transition code reads this as four entries: left, top, right and bottom. The builder's
     * array reference is kept as it is, so later writes to that same array show through here.
     */
    private int[] bounds;
    private NewsItemBean newsItem;
    private NTESImageView2 imageView;
    private boolean playing;
    private boolean scrollToComment;

    Bitmap getBitmap() {
        return bitmap;
    }

    int[] getBounds() {
        return bounds;
    }

    NewsItemBean getNewsItem() {
        return newsItem;
    }

    NTESImageView2 getImageView() {
        return imageView;
    }

    public boolean isPlaying() {
        return playing;
    }

    boolean isScrollToComment() {
        return scrollToComment;
    }

    /**
     * This constructor is only reachable through TransitionParamsBuilder.build, so each instance
     * reflects one builder's fields at the moment build was called.
     */
    private TransitionParams(TransitionParamsBuilder builder) {
        this.playing = TransitionParamsBuilder.extractPlaying(builder);
        this.bounds = TransitionParamsBuilder.extractBounds(builder);
        this.newsItem = TransitionParamsBuilder.extractNewsItem(builder);
        this.imageView = TransitionParamsBuilder.extractImageView(builder);
        this.bitmap = TransitionParamsBuilder.extractBitmap(builder);
        this.scrollToComment = TransitionParamsBuilder.extractScrollToComment(builder);
    }

    /**
     * Each with method overwrites one field and returns the same builder, so calls can be chained
     * in any order before build.
     */
    static class TransitionParamsBuilder {
        private Bitmap bitmap;
        private int[] bounds;
        private boolean playing;
        private NewsItemBean newsItem;
        private NTESImageView2 imageView;
        private boolean scrollToComment;

        static Bitmap extractBitmap(TransitionParamsBuilder builder) {
            return builder.bitmap;
        }

        static int[] extractBounds(TransitionParamsBuilder builder) {
            return builder.bounds;
        }

        static boolean extractPlaying(TransitionParamsBuilder builder) {
            return builder.playing;
        }

        static NewsItemBean extractNewsItem(TransitionParamsBuilder builder) {
            return builder.newsItem;
        }

        static boolean extractScrollToComment(TransitionParamsBuilder builder) {
            return builder.scrollToComment;
        }

        static NTESImageView2 extractImageView(TransitionParamsBuilder builder) {
            return builder.imageView;
        }

        /**
         * Each call makes a new instance from the current fields, so one builder can yield several
         * params that differ only in what changed between the calls.
         */
        public TransitionParams build() {
            return new TransitionParams(this);
        }

        TransitionParamsBuilder withBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        TransitionParamsBuilder withBounds(int[] bounds) {
            this.bounds = bounds;
            return this;
        }

        TransitionParamsBuilder withPlaying(boolean playing) {
            this.playing = playing;
            return this;
        }

        TransitionParamsBuilder withNewsItem(NewsItemBean newsItem) {
            this.newsItem = newsItem;
            return this;
        }

        TransitionParamsBuilder withScrollToComment(boolean scrollToComment) {
            this.scrollToComment = scrollToComment;
            return this;
        }

        TransitionParamsBuilder withImageView(NTESImageView2 imageView) {
            this.imageView = imageView;
            return this;
        }
    }
}
