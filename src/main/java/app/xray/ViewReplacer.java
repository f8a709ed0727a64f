/*
 * Overlays a replacement view on a source view by swapping the source, in its parent, for a
 * FrameLayout that stacks the replacement above the source, and can put the source back. The
 * parent and the source's child index are looked up on the first replacement and kept, so restore
 * re-adds the source at the same slot with the layout params captured at construction.
 */
package app.xray;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

public class ViewReplacer
{
    private final View sourceView;
    private final ViewGroup.LayoutParams sourceLayoutParams;

    private View replacementView;
    private View currentView;
    private ViewGroup parent;
    private int childIndex;
    private FrameLayout wrapper;

    @LayoutRes
    private int layoutRes;


    /**
     * Layout params are captured here, so params set on the source after construction are not the
     * ones used when it is re-added.
     */
    ViewReplacer(View sourceView)
    {
        this.sourceView = sourceView;
        this.sourceLayoutParams = this.sourceView.getLayoutParams();
        this.currentView = sourceView;
    }

    /**
     * Returns false and leaves parent null when the source is not attached; otherwise caches the
     * parent and the source's index once, and later calls reuse them.
     */
    private boolean prepareParent()
    {
        if (parent == null)
        {
            parent = (ViewGroup) sourceView.getParent();
            if (parent == null)
            {
                Log.e("ViewReplacer", "source view hasn't attach to any view");
                return false;
            } else
            {
                for (int i = 0, l = parent.getChildCount(); i < l; i++)
                {
                    if (sourceView == parent.getChildAt(i))
                    {
                        childIndex = i;
                        break;
                    }
                }
            }

        }
        return true;
    }

    void replaceWith(View view)
    {
        // Asking for the view already shown is a no-op. The new view is first detached from any
        // parent because a view that still has a parent cannot be added to another ViewGroup.
        if (currentView == view) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        if (prepareParent())
        {
            this.replacementView = view;

            // stack the replacement above the source view inside a wrapper at the source's position
            parent.removeView(sourceView);
            wrapper = new FrameLayout(sourceView.getContext());
            wrapper.addView(sourceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            wrapper.addView(replacementView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The wrapper takes the source's index and original params, so siblings and the
            // parent's layout stay as they were.
            parent.addView(wrapper, childIndex, sourceLayoutParams);
            currentView = replacementView;
        }
    }

    /**
     * Does nothing before a replacement has found a parent. The source is detached from the
     * wrapper before being re-added, since it still has the wrapper as its parent.
     */
    void restore()
    {
        if (parent != null)
        {
            parent.removeView(wrapper);
            if (sourceView.getParent() != null)
            {
                ((ViewGroup)sourceView.getParent()).removeView(sourceView);
            }
            parent.addView(sourceView, childIndex, sourceLayoutParams);
            replacementView = null;
            currentView = sourceView;
            layoutRes = 0;
        }
    }
}
