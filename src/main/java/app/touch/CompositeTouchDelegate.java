/*
 * Sends one touch stream to several TouchDelegates, each registered with a View that later
 * identifies it for removal; entry i of views pairs with entry i of delegates.
 */
package app.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeTouchDelegate extends TouchDelegate {
	private static final Rect emptyRect = new Rect();
	private final List<TouchDelegate> delegates = new ArrayList<TouchDelegate>(8);
	private final List<View> views = new ArrayList<View>(8);

	public CompositeTouchDelegate(@NonNull View delegateView) {
		super(emptyRect, delegateView);
	}

	public void addDelegate(@NonNull TouchDelegate delegate, @NonNull View view) {
		this.delegates.add(delegate);
		this.views.add(view);
	}

	public void removeDelegate(@NonNull View view) {
		// Walks backwards so removing index i never shifts entries still to be checked; every pair
		// added with this view is dropped.
		for (int i = this.delegates.size() - 1; i >= 0; i--) {
			if (i < this.views.size() && this.views.get(i) == view) {
				this.delegates.remove(i);
				this.views.remove(i);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		boolean result = false;
		Iterator<TouchDelegate> iterator = this.delegates.iterator();
		// every delegate gets the event; handled if any of them handled it
		while (iterator.hasNext()) {
			TouchDelegate td = iterator.next();
			// Restores the original point before each call, since a delegate may move the event
			// into its own coordinates.
			event.setLocation(x, y);
			if (td.onTouchEvent(event))
				result = true;
		}
		return result;
	}
}
