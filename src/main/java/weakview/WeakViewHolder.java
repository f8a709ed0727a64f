package weakview;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds its view weakly, so a helper attached to a view never keeps the view alive. Subclasses
 * read the view through viewRef and may clear it.
 */
public abstract class WeakViewHolder<T extends View> {

    protected Reference<T> viewRef;

    protected WeakViewHolder(T view) {
        viewRef = new WeakReference<>(view);
    }
}
