/*
 * Shows or hides one optional part of a list item, taken from a ViewStub inside the item's root
 * view. inflateComponent finds the part by its own id or inflates its stub, and stores the result
 * in inflatedView. findView and findNestedView search only inside that stored view. Until a call
 * to inflateComponent succeeds, both lookups return null. ButtonComponent's bind calls
 * inflateComponent before it touches any child view.
 */
package app.chat.sysmsg;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;

import com.netease.cm.core.utils.DataUtils;

import glide.mediastore.ImageSession;
import app.touch.ViewUtils;

public abstract class BaseComponent<D> implements ComponentBinder<D>{

    private View rootView;
    private View inflatedView;
    private ImageSession dataContext;
    private View.OnLongClickListener longClickListener;

    public BaseComponent(View itemView, ImageSession dataContext, View.OnLongClickListener longClickListener) {
        this.rootView = itemView;
        this.dataContext = dataContext;
        this.longClickListener = longClickListener;
    }

    @Override
    public void applyTheme() {

    }

    @SuppressLint("ResourceType")
    protected <T> boolean inflateComponent(T data, @IdRes int stubId, @IdRes int componentId) {
        // With no root view or a non-positive component id there is nothing to look up, and
        // inflatedView keeps whatever an earlier call stored.
        if (rootView == null || componentId <= 0) {
            return false;
        }
        // A stub can inflate only once, so on later binds of a recycled item the part is found by
        // its own id rather than through the stub.
        inflatedView = rootView.findViewById(componentId);
        // Data that fails DataUtils.valid hides any part found so far and returns false, so the
        // caller skips binding.
        if (!DataUtils.valid(data)) {
            ViewUtils.setGone(inflatedView);
            return false;
        }

        if (inflatedView == null) {
            ViewStub stubImage = (ViewStub) rootView.findViewById(stubId);
            if (stubImage != null) {
                inflatedView = stubImage.inflate();
            }
        }
        ViewUtils.show(inflatedView);
        // Returns false when neither the part nor its stub exists, and the caller must then leave
        // the child views alone.
        return inflatedView != null;
    }

    public final <V extends View> V findView(@IdRes int viewId) {
        return inflatedView != null ? inflatedView.findViewById(viewId) : null;
    }

    public final <V extends View> V findNestedView(@IdRes int parentId, @IdRes int childId) {
        View parent = inflatedView != null ? inflatedView.findViewById(parentId) : null;
        return parent != null ? parent.findViewById(childId) : null;
    }

    public View getInflatedView() {
        return inflatedView;
    }

    public ImageSession getDataContext() {
        return dataContext;
    }

    /**
     * Looks up both ids inside inflatedView and inflates the stub when only the stub is found.
     * Returns true when a view exists afterwards.
     */
    protected boolean hasComponent(int stubId, int componentId) {
        View statusInflated = findView(componentId);
        ViewStub statusStub = findView(stubId);
        if (statusStub != null && statusInflated == null) {
            statusInflated = statusStub.inflate();
        }
        return statusInflated != null;
    }
}
