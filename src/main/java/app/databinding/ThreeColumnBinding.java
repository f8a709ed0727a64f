/*
 * Holds references for a three-choice layout: three LinearLayout containers, three ThemeImageView
 * check views (notifyAllCheck, notifyImportantCheck, notifyNoneCheck) and one centre text. No
 * behaviour lives here; a subclass maps the views and passes them to the protected constructor,
 * and handling of the choices is left to code that uses these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

public abstract class ThreeColumnBinding extends ViewDataBinding {
    @NonNull
    public final ThemeImageView notifyAllCheck;
    @NonNull
    public final LinearLayout firstContainer;
    @NonNull
    public final ThemeImageView notifyImportantCheck;
    @NonNull
    public final LinearLayout secondContainer;
    @NonNull
    public final MyTextView centerText;
    @NonNull
    public final ThemeImageView notifyNoneCheck;
    @NonNull
    public final LinearLayout thirdContainer;

    /**
     * The parameters alternate check view and container for the first two columns, with the centre
     * text placed before the third check. Each is stored unchanged, so callers must keep that
     * order.
     */
    protected ThreeColumnBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ThemeImageView notifyAllCheck, LinearLayout firstContainer, ThemeImageView notifyImportantCheck,
            LinearLayout secondContainer, MyTextView centerText, ThemeImageView notifyNoneCheck,
            LinearLayout thirdContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.notifyAllCheck = notifyAllCheck;
        this.firstContainer = firstContainer;
        this.notifyImportantCheck = notifyImportantCheck;
        this.secondContainer = secondContainer;
        this.centerText = centerText;
        this.notifyNoneCheck = notifyNoneCheck;
        this.thirdContainer = thirdContainer;
    }
}
