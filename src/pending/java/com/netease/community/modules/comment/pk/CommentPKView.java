/*
 * Comment PK module in which readers pick a red or blue side. Its sections are options, a progress
 * bar, a detail link, a publish-reason button and vote/discuss counts, and all of them start
 * hidden. Each option is an SVGA animation decoded from assets and overlaid with the side's text
 * in day or night colours. A tap on an option goes through onClick to handleVoteClick, which
 * submits the vote, logs an event when the vote callback fires, and notifies the listener. Attach
 * and detach pause and resume the fade-out animator or replay the options. onMeasure corrects the
 * height of the progress area and, optionally, of the view itself.
 */
package com.netease.community.modules.comment.pk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import app.R;
import com.netease.community.modules.card.card_api.walle.comps.biz.vote.View.PkCommentPkBarView;
import com.netease.community.modules.comment.api.data.PkCommentInfo;
import com.netease.newsreader.common.base.view.MyTextView;
import theme.ThemeManager;
import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import events.EventTracker;
import pk.CollectionItem;

import org.jetbrains.annotations.NotNull;

/**
 * 评论PK模块View
 */
public class CommentPKView extends LinearLayout implements View.OnClickListener {

    /**
     * The two SVGA views are both the animated options and the vote targets; onClick and
     * handleVoteClick tell them apart by identity.
     */
    private SVGAImageView redSvgaView;
    private SVGAImageView blueSvgaView;
    private LinearLayout optionTipLayout;
    private LinearLayout optionsLayout;
    private TextView leftOptionText;
    private TextView rightOptionText;
    private LinearLayout progressLayout;
    private PkCommentPkBarView pkBarView;
    private LinearLayout detailLayout;
    private ImageView pkImage;
    private MyTextView detailText;
    private LinearLayout publishReasonLayout;
    private ImageView addImage;
    private MyTextView reasonText;
    private PkCommentInfo commentInfo;
    private LinearLayout voteDiscussLayout;
    private MyTextView voteCountText;
    private MyTextView discussCountText;
    /**
     * May be null; every callback site checks for null before use.
     */
    private CommentPKViewListener listener;
    /**
     * Only fadeOutAnimator is paused and resumed across detach and attach; all three run for
     * 100ms.
     */
    private final ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(100);
    private final ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
    private final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
    private View selectedView;
    private final int pkBarHeight = (int) ScreenUtils.dp2px(42.24f);
    /**
     * wasDetached and animationPaused are set in onDetachedFromWindow and read and then cleared in
     * onAttachedToWindow.
     */
    private boolean hasPendingState = false;
    private boolean wasDetached = false;
    private boolean animationPaused = false;
    /**
     * Package-private and set through setAdjustHeight; onMeasure uses it to decide whether to
     * rewrite this view's own height.
     */
    boolean adjustHeight = false;

    public interface CommentPKViewListener {
        void onPkOptionClicked(String clickReason, String commentFrom);

        void onDetailClicked(PkCommentInfo commentInfo, boolean isPkDetail);

        void onPublishReasonClicked(PkCommentInfo commentInfo);
    }

    public CommentPKView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @NotNull
    private SVGADynamicEntity createDynamicEntity(String gText, String colour, String keyTextStr, String keyTextRedStr) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        addTextToEntity(dynamicEntity, gText, colour, 39, keyTextStr);
        addTextToEntity(dynamicEntity, gText, colour, 39, keyTextRedStr);
        return dynamicEntity;
    }

    private StaticLayout createTextLayout(String gText, String colour, int textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor(colour));
        textPaint.setTextSize(textSize);
        // The layout covers the whole string, centred, with a line-spacing multiplier of 1 and no
        // extra spacing. Color.parseColor throws on a malformed colour, which the catch in
        // playSvga absorbs.
        return new StaticLayout(gText, 0, gText.length(), textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }

    private void initView(Context context) {
        // Inflates the module layout directly into this LinearLayout and stacks its sections
        // vertically.
        inflate(context, R.layout.news_comment_pk_layout, this);
        setOrientation(VERTICAL);
        /* option选项模块 */
        optionsLayout = findViewById(R.id.pk_options_layout);
        // Each section is hidden here, so code that binds data must make the wanted sections
        // visible.
        optionsLayout.setVisibility(GONE);
        redSvgaView = findViewById(R.id.red_svga_view);
        blueSvgaView = findViewById(R.id.blue_svga_view);
        /* PK 条模块 */
        progressLayout = findViewById(R.id.pk_progress_layout);
        progressLayout.setVisibility(GONE);
        optionTipLayout = findViewById(R.id.option_tip_layout);
        leftOptionText = findViewById(R.id.text_left_option);
        rightOptionText = findViewById(R.id.text_right_option);
        pkBarView = findViewById(R.id.pk_bar_view);
        pkBarView.setPkBarListener(new PkCommentPkBarView.PkBarListener() {
        });
        /* PK 详情页模块 */
        detailLayout = findViewById(R.id.layout_view_detail);
        detailLayout.setVisibility(GONE);
        pkImage = findViewById(R.id.image_pk);
        detailText = findViewById(R.id.text_view_detail);
        /* PK 发表理由模块 */
        publishReasonLayout = findViewById(R.id.layout_publish_reason);
        publishReasonLayout.setVisibility(GONE);
        addImage = findViewById(R.id.image_add);
        reasonText = findViewById(R.id.text_reason);
        /* PK 票数和讨论数模块 */
        voteDiscussLayout = findViewById(R.id.layout_vote_discuss);
        voteDiscussLayout.setVisibility(GONE);
        voteCountText = findViewById(R.id.text_vote_count);
        voteCountText.setVisibility(GONE);
        discussCountText = findViewById(R.id.text_discuss_count);
        discussCountText.setVisibility(GONE);
    }

    /**
     * Checks the three views that the attach logic touches before it uses them.
     */
    private boolean hasRequiredViews() {
        return optionsLayout != null
                && redSvgaView != null
                && blueSvgaView != null;
    }

    private void reportAction(String value) {
        // The event list is ordered as post id, then the action value, then the comment info's
        // hash, and it is dispatched under a fixed key with two zero arguments.
        List<String> list = new ArrayList<>();
        list.add(commentInfo.getPostId());
        list.add(value);
        list.add(String.valueOf(commentInfo.hashCode()));
        EventTracker.getInstance().dispatch("key_pk_comment_action", 0, 0, list);
    }

    /**
     * Returns early for invalid data or when the user has already supported a side. Otherwise it
     * records the chosen view and builds a title such as "PK阵营_" plus the red content.
     */
    private void handleVoteClick(View view) {
        if (!DataUtils.valid(commentInfo)) {
            return;
        }
        if (commentInfo.isSupport()) {
            return;
        }
        selectedView = view;
        String side = "";
        String clickTitle = "PK阵营_";
        if (view == redSvgaView) {
            side = "red";
            selectedView = redSvgaView;
            clickTitle = clickTitle + commentInfo.getRedContent();
        } else if (view == blueSvgaView) {
            side = "blue";
            selectedView = blueSvgaView;
            clickTitle = clickTitle + commentInfo.getBlueContent();
        }
        // Copied into an effectively final local so the vote callback lambda can capture it.
        String reportSide = side;
        CollectionItem.vote(Core.context(), commentInfo.getPostId(), side, commentInfo.isReader(),
                () -> {
                    reportAction(reportSide);
        });
        // The listener is notified right after the vote call returns, without waiting for its
        // completion callback.
        if (listener != null) {
            listener.onPkOptionClicked(clickTitle, commentInfo.getFrom());
        }
    }

    /**
     * Makes the view visible before decoding. If decoding fails, onError does nothing, so the view
     * stays visible without a drawable.
     */
    private void playSvga(String assetName, String text, String color, SVGAImageView svgaView, String firstKey, String secondKey, boolean replay) {
        try {
            svgaView.setVisibility(View.VISIBLE);
            new SVGAParser(Core.context()).decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoEntity) {
                    try {
                        SVGADynamicEntity dynamicEntity = createDynamicEntity(text, color, firstKey, secondKey);

                        SVGADrawable svgaDrawable = new SVGADrawable(videoEntity, dynamicEntity);
                        svgaDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
                        svgaView.setImageDrawable(svgaDrawable);
                        // Turning off clear-after-detach and clear-after-stop keeps the drawable
                        // in place when the view is detached or stopped.
                        svgaView.setClearsAfterDetached(false);
                        svgaView.setClearsAfterStop(false);
                        svgaView.setLoops(1);
                        // Shows the first frame without starting playback.
                        svgaView.stepToFrame(0, false);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onError() {

                }
            });
        } catch (Throwable ignored) {

        }
    }

    private void playOptionAnimations(boolean replay) {
        boolean isCurrentThemeIsNight = ThemeManager.getInstance().isDarkMode();
        // Dark mode picks the night asset, a darker colour and the night text keys for each side;
        // red uses the red content and blue uses the blue content.
        playSvga(isCurrentThemeIsNight ? "svga/night_red.svga" : "svga/red.svga", commentInfo.getRedContent(), isCurrentThemeIsNight ? "#892323" : "#FF4E48", redSvgaView, isCurrentThemeIsNight ? "night_red_key1" : "red_key1", isCurrentThemeIsNight ? "night_red_key2" : "red_key2", replay);
        playSvga(isCurrentThemeIsNight ? "svga/night_blue.svga" : "svga/blue.svga", commentInfo.getBlueContent(), isCurrentThemeIsNight ? "#144E84" : "#0AC7DF", blueSvgaView, isCurrentThemeIsNight ? "night_blue_key1" : "blue_key1", isCurrentThemeIsNight ? "night_blue_key2" : "blue_key2", replay);
    }

    private void addTextToEntity(SVGADynamicEntity dynamicEntity, String text, String color, int textSize, String key) {
        dynamicEntity.setDynamicText(createTextLayout(text, color, textSize), key);
    }

    private void applyBlueTheme() {
        ThemeManager.getInstance().setViewBackgroundDrawable(publishReasonLayout, R.drawable.biz_comment_pk_comment_view_publish_reason_blue_bg);
        ThemeManager.getInstance().setImageDrawable(addImage, R.drawable.biz_comment_pk_comment_blue_add_icon);
        ThemeManager.getInstance().setTextColor(reasonText, R.color.milk_Blue);
    }

    private void applyRedTheme() {
        ThemeManager.getInstance().setViewBackgroundDrawable(publishReasonLayout, R.drawable.biz_comment_pk_comment_view_publish_reason_red_bg);
        ThemeManager.getInstance().setImageDrawable(addImage, R.drawable.biz_follow_view_news_page_head_follow_icon);
        ThemeManager.getInstance().setTextColor(reasonText, R.color.accent);
    }

    /**
     * Applies the same alpha to the options container and to both SVGA views.
     */
    private void setOptionAnimViewAlpha(float alpha) {
        optionsLayout.setAlpha(alpha);
        redSvgaView.setAlpha(alpha);
        blueSvgaView.setAlpha(alpha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新attach时，未投票且动画未暂停则重新播放选项动画
        if (hasRequiredViews() && this.wasDetached) {
            if (commentInfo != null && !commentInfo.isSupport() && !animationPaused) {
                playOptionAnimations(true);
            }
        }
        if (hasRequiredViews() && animationPaused) {
            fadeOutAnimator.resume();
        }
        // Both flags are reset on every attach, so each detach and attach cycle is judged on its
        // own.
        wasDetached = false;
        animationPaused = false;
    }

    @Override
    public void onClick(View view) {
        // option选项点击事件
        if (view == redSvgaView) {
            // The bar side and the publish-reason colours are set before handleVoteClick runs and
            // regardless of its early returns.
            pkBarView.setClickPositive(true);
            handleVoteClick(redSvgaView);
            applyRedTheme();
        } else if (view == blueSvgaView) {
            pkBarView.setClickPositive(false);
            handleVoteClick(blueSvgaView);
            applyBlueTheme();
        }
        // PK详情页点击事件
        else if (view.getId() == R.id.layout_view_detail) {
            if (listener != null) {
                listener.onDetailClicked(commentInfo, true);
            }
        }
        // PK发表理由模块点击事件
        else if (view == publishReasonLayout) {
            if (listener != null) {
                listener.onPublishReasonClicked(commentInfo);
            }
        }
        // PK讨论模块点击
        else if (view == discussCountText) {
            if (listener != null) {
                listener.onDetailClicked(commentInfo, false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 暂停正在运行的动画，重新attach时恢复
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            animationPaused = true;
            fadeOutAnimator.pause();
        }
        wasDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * 测量后修正PK进度区域的高度；开启adjustHeight时，按各模块的可见状态修正自身高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that the children's measured heights below are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if (progressLayout.getVisibility() == VISIBLE && optionTipLayout.getVisibility() == VISIBLE && pkBarView.getVisibility() == VISIBLE) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressLayout.getLayoutParams();
                // The target height is the tip row plus the bar plus 4dp. For example, 60px plus
                // 120px plus 12px at density 3 gives 192px. Params change only on a mismatch,
                // which stops an endless re-layout.
                int tarHeight = (int) (optionTipLayout.getMeasuredHeight() + pkBarView.getMeasuredHeight() + ScreenUtils.dp2px(4));
                if (progressLayout.getMeasuredHeight() != tarHeight) {
                    layoutParams.height = tarHeight;
                    progressLayout.setLayoutParams(layoutParams);
                }
            }
            // The height is rewritten only when adjustHeight is on and the parent's params are
            // LinearLayout params, because of the cast below.
            if (adjustHeight && getLayoutParams() != null && getLayoutParams() instanceof LinearLayout.LayoutParams) {
                // First case: options and vote/discuss are visible and the other sections are
                // gone, so the height is the sum of those two sections.
                if (optionsLayout.getVisibility() == VISIBLE && progressLayout.getVisibility() == GONE && detailLayout.getVisibility() == GONE && voteDiscussLayout.getVisibility() == VISIBLE && publishReasonLayout.getVisibility() == GONE) {
                    int oldHeight = getMeasuredHeight();
                    int desiredHeight = optionsLayout.getMeasuredHeight() + voteDiscussLayout.getMeasuredHeight();
                    if (oldHeight != desiredHeight) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                        params.height = desiredHeight;
                        setLayoutParams(params);
                    }
                }
                // Second case: the progress area has replaced the options, so the height is the
                // progress area plus a 10dp gap plus vote/discuss.
                if (optionsLayout.getVisibility() != VISIBLE && progressLayout.getVisibility() == VISIBLE && detailLayout.getVisibility() == GONE && voteDiscussLayout.getVisibility() == VISIBLE && publishReasonLayout.getVisibility() == GONE) {
                    int oldHeight = getMeasuredHeight();
                    int desiredHeight = (int) (progressLayout.getMeasuredHeight() + ScreenUtils.dp2px(10) + voteDiscussLayout.getMeasuredHeight());
                    if (oldHeight != desiredHeight) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                        params.height = desiredHeight;
                        setLayoutParams(params);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public void setAdjustHeight(boolean adjustHeight) {
        this.adjustHeight = adjustHeight;
    }

    public void setCommentPkViewListener(CommentPKViewListener commentPKVListener) {
        listener = commentPKVListener;
    }
}
