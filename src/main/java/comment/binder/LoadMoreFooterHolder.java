/*
 * Binds the list footer that shows a loading message. Each bind colours the text and sets it from
 * the bean's message. It then stops the Lottie progress animation if it is running and hides the
 * view, so this row never shows a running spinner.
 */
package comment.binder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.community.modules.comment.bean.CommentOtherBean;
import com.netease.newsreader.common.base.view.NTESLottieView;

import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class LoadMoreFooterHolder extends BaseViewHolder<CommentOtherBean> {

    public LoadMoreFooterHolder(ImageSession session, ViewGroup parent) {
        super(session, parent, AppLayouts.adapter_list_footer);
    }

    @Override
    public void setData2(CommentOtherBean data) {
        super.setData2(data);
        ThemeManager2.getInstance().setTextColor((TextView) findView(ViewIds.more_loading_text), ColorRes2.milk_blackB4);
        ((TextView) findView(ViewIds.more_loading_text)).setText(data.getMsg());
        // The view is cast to NTESLottieView and used through the Lottie API; if the view is
        // missing, the animation handling is skipped.
        LottieAnimationView progressBar = (NTESLottieView) findView(ViewIds.more_loading_progressbar);
        if (progressBar != null) {
            // While the animation runs it is cancelled and progress is set to 0.3 before hiding.
            if (progressBar.isAnimating()) {
                progressBar.cancelAnimation();
                progressBar.setProgress(0.3f);
            }
            ViewUtils.setGone(progressBar);
        }
    }
}
