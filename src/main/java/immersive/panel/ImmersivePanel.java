package immersive.panel;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;

/**
 * A panel over the immersive video (the unfolded title): bound to its view and listener once, then
 * to each item.
 */
public interface ImmersivePanel {

    void bindView(View root, Listener listener);

    void bind(NewsItemBean bean, LifecycleOwner lifecycleOwner, GalroNoHeadWithNameView.Callback callback);

    void reset();

    void setBlocked(boolean blocked);

    boolean isShowing();

    void setVisibleState(boolean visible);

    @Nullable
    Drawable getBackground();

    /**
     * Told as the panel shows, hides and slides.
     */
    interface Listener {

        void onVisibilityChanged(boolean visible);

        void onProgress(boolean showing, float fraction);

        void onTranslationChanged(float translationY);
    }
}
