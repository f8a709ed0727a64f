/*
 * Passes window-insets animation events for the soft keyboard on to an ImeAnimationListener.
 * onApplyWindowInsets records whether the IME is visible in the latest applied insets, and
 * onStart, onProgress and onEnd all report that stored flag. The flag is set nowhere else, so this
 * object must also be installed as the view's insets listener, or it stays false. onStart reports
 * the height span between the animation bounds. onProgress reports the IME inset minus the
 * system-bar inset, clamped at zero.
 */
package app.ui.keyboard;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public class ImeInsetsCallback extends WindowInsetsAnimationCompat.Callback implements OnApplyWindowInsetsListener {
    public static final int IME_TYPE = WindowInsetsCompat.Type.ime();
    public static final int SYSTEM_BARS_TYPE = WindowInsetsCompat.Type.systemBars();
    private ImeAnimationListener listener;
    private boolean imeVisible = false;

    public ImeInsetsCallback(ImeAnimationListener listener) {
        // DISPATCH_MODE_STOP keeps the animation from being dispatched further down to child
        // views.
        this(DISPATCH_MODE_STOP, listener);
    }

    public ImeInsetsCallback(int dispatchMode, ImeAnimationListener listener) {
        super(dispatchMode);
        this.listener = listener;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        imeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime());
        return windowInsets;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        super.onEnd(animation);
        listener.onEnd(imeVisible);
    }

    @Override
    public void onPrepare(@NonNull WindowInsetsAnimationCompat animation) {
    }

    @NonNull
    @Override
    public WindowInsetsAnimationCompat.BoundsCompat onStart(@NonNull WindowInsetsAnimationCompat animation,
                                @NonNull WindowInsetsAnimationCompat.BoundsCompat bounds) {
        // The span is the upper bound's bottom inset minus the lower bound's, so an upper bottom
        // of 900 and a lower bottom of 0 give 900.
        listener.onStart(imeVisible, bounds.getUpperBound().bottom - bounds.getLowerBound().bottom);
        return super.onStart(animation, bounds);
    }

    @NonNull
    @Override
    public androidx.core.view.WindowInsetsCompat onProgress(@NonNull androidx.core.view.WindowInsetsCompat windowInsetsCompat, @NonNull List<androidx.core.view.WindowInsetsAnimationCompat> list) {
        // The IME bottom inset includes the navigation bar area, so subtracting the system bars
        // leaves only the keyboard's own part. Clamping keeps the value from going negative while
        // the keyboard is shorter than the bars. An IME bottom of 800 and a bar bottom of 120 give
        // 680.
        Insets diff = Insets.max(Insets.subtract(windowInsetsCompat.getInsets(IME_TYPE),
                windowInsetsCompat.getInsets(SYSTEM_BARS_TYPE)), Insets.NONE);
        // Values are reported as left minus right and top minus bottom, so a bottom-only inset of
        // 680 arrives as yDiff = -680.
        listener.onProgress(imeVisible, diff.left - diff.right, diff.top - diff.bottom);
        return windowInsetsCompat;
    }
}
