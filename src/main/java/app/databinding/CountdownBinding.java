/*
 * Holds direct references to a layout's button, countdown timer view and round progress bar. It
 * declares no bindable data or inflate method, so it only carries references and instances are
 * created by the data binding library for that layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.view.CountDownTimerView;
import com.netease.newsreader.ui.RoundProgressBar;

public abstract class CountdownBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final CountDownTimerView countdownView;
    @NonNull
    public final RoundProgressBar progressBar;
    /**
     * localFieldCount is passed straight to ViewDataBinding, which uses it to size its tracking of
     * observable fields.
     */
    protected CountdownBinding(Object bindingComponent, View root, int localFieldCount,
            Button actionButton, CountDownTimerView countdownView, RoundProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.countdownView = countdownView;
        this.progressBar = progressBar;
    }

}
