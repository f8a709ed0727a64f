package touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts a drag on a long press: the long-pressed item's holder goes to the callback, which
 * decides whether to hand it to an ItemTouchHelper. Touches are only watched, never consumed.
 */
public class DragTouchListener implements RecyclerView.OnItemTouchListener {

    public interface DragStartCallback {
        void onDragStart(RecyclerView.ViewHolder viewHolder);
    }

    private final GestureDetector gestureDetector;

    public DragTouchListener(final RecyclerView recyclerView, final DragStartCallback callback) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && callback != null) {
                    callback.onDragStart(recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
