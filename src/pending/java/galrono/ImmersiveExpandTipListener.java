/*
 * Keeps the ImmersiveCommentPresenter as the decor view's tip click listener, set in
 * bindDecorView.
 */
package galrono;

import com.netease.newsreader.ui.text.LimitLengthTipTextView;

public final class ImmersiveExpandTipListener implements LimitLengthTipTextView.TipClickListener {
    public final ImmersiveCommentPresenter presenter;

    public ImmersiveExpandTipListener(ImmersiveCommentPresenter presenter) {
        this.presenter = presenter;
    }
}
