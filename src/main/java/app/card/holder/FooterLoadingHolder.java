/*
 * Draws the list footer for each FooterState: a retry prompt, a Lottie loading animation with
 * text, a no-more-data message, or nothing. Each render reloads the animation file for the current
 * dark or light theme and reapplies theme colors. It then switches text and view visibility by
 * state through setLoading and setTextRes. Public setters let callers override the text or take
 * over item clicks for retry.
 */
package app.card.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.chat.base.list.FooterState;
import com.netease.newsreader.common.base.view.NTESLottieView;

import com.airbnb.lottie.LottieComposition;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

/**
 * 列表底部加载状态栏
 */

public class FooterLoadingHolder extends BaseFooterHolder {
    public FooterLoadingHolder(ViewGroup parent) {
        super(parent, AppLayouts.adapter_list_footer);
    }

    @Override
    protected void renderFooter(FooterData footerData) {
        LottieAnimationView view = (NTESLottieView) findView(ViewIds.more_loading_progressbar);

        // The composition is read synchronously on every render, using the night asset when dark
        // mode is on. Errors from setComposition are printed and rendering continues.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getContext2(), ThemeManager2.getInstance().isDarkMode() ? "lottie/night_news_base_footer_loading.json" : "lottie/news_base_footer_loading.json");
        try {
            view.setComposition(composition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThemeManager2.getInstance().setTextColor((TextView) findView(ViewIds.more_loading_text), ColorRes2.milk_blackB4);
        ThemeManager2.getInstance().setViewBackgroundDrawable(findView(ViewIds.repeat_tip), DrawableIds.base_list_repeat);

        // The text is shown up front so each named state only sets its string; the final branch
        // has to hide it again.
        ViewUtils.show(findView(ViewIds.more_loading_text));
        if (footerData.getValue() == FooterState.RETRY) {
            setTextRes(ResourceIds.base_load_err_retry);
            setLoading(false);
            ViewUtils.show(findView(ViewIds.repeat_tip));
        } else if (footerData.getValue() == FooterState.LOADING) {
            setTextRes(ResourceIds.base_loading_more);
            setLoading(true);
            ViewUtils.setGone(findView(ViewIds.repeat_tip));
        } else if (footerData.getValue() == FooterState.NO_MORE) {
            setTextRes(ResourceIds.biz_news_no_more_data);
            setLoading(false);
            ViewUtils.setGone(findView(ViewIds.repeat_tip));
        } else {
            setLoading(false);
            ViewUtils.setGone(findView(ViewIds.more_loading_text));
            ViewUtils.setGone(findView(ViewIds.repeat_tip));
        }
    }


    /**
     * renderFooter never changes the item view's own visibility, so the footer stays gone after a
     * later render until it is shown again elsewhere.
     */
    public void hide() {
        getItemView().setVisibility(View.GONE);
    }


    public void setTextRes(int id) {
        ((TextView) findView(ViewIds.more_loading_text)).setText(id);
    }

    public void setText2(CharSequence string) {
        ((TextView) findView(ViewIds.more_loading_text)).setText(string);
    }

    public void setTextValue(String string) {
        ((TextView) findView(ViewIds.more_loading_text)).setText(string);
    }

    /**
     * Lets clickable spans in text set through setText2 respond to taps.
     */
    public void enableLinkMovement() {
        ((TextView) findView(ViewIds.more_loading_text)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces the item view click listener installed by BaseViewHolder, so the holder's click
     * listener is no longer called for this view.
     */
    public void setRetryListener(View.OnClickListener listener) {
        getItemView().setOnClickListener(listener);
    }


    public void setLoading(boolean isLoading) {
        LottieAnimationView progressBar = (NTESLottieView) findView(ViewIds.more_loading_progressbar);

        // If the layout has no progress view, this method does nothing.
        if (progressBar == null) return;

        if (isLoading) {
            // The call is skipped while the animation is already running, so rendering LOADING
            // repeatedly does not restart it.
            if (!progressBar.isAnimating())
                progressBar.playAnimation();
            ViewUtils.show(progressBar);
        } else {
            // The 0.3 progress is set only when the animation was running, before the view is
            // hidden.
            if (progressBar.isAnimating()) {
                progressBar.cancelAnimation();
                progressBar.setProgress(0.3f);
            }
            ViewUtils.setGone(progressBar);
        }
    }


    public FooterLoadingHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    public FooterLoadingHolder(ViewGroup parent, @LayoutRes int layoutId, ViewGroup.LayoutParams lp) {
        super(parent, layoutId, lp);
    }
}
