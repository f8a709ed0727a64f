/*
 * Forwards touches that start inside a bounds rectangle to a delegate view, recentred on that
 * view. A finger that stays within the bounds grown by the touch slop on each side keeps counting
 * as a hit.
 */
package app.touch;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ExpandedTouchDelegate extends TouchDelegate {

	private Rect hitRect;
	private Rect slopRect;
	private int touchSlop;
	private View delegateView;
	private boolean pressed;

	public ExpandedTouchDelegate(Rect bounds, View delegateView) {
		super(bounds, delegateView);
		this.hitRect = bounds;
		this.touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
		this.slopRect = new Rect(bounds);
		int slop = this.touchSlop;
		this.slopRect.inset(-slop, -slop);
		this.delegateView = delegateView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean sendToDelegate = false;
		boolean checkHit = true;
		boolean hit = false;
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(this.hitRect.contains(x, y)) {
					this.pressed = true;
					sendToDelegate = true;
					hit = true;
				} else
					this.pressed = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				// Moves and ups reach the delegate only if the gesture began inside hitRect; a
				// down outside it clears pressed.
				sendToDelegate = this.pressed;
				if(sendToDelegate)
					checkHit = this.slopRect.contains(x, y);
				hit = checkHit;
				break;
			case MotionEvent.ACTION_CANCEL:
				sendToDelegate = this.pressed;
				this.pressed = false;
				// Cancel is forwarded only for a pressed gesture, with hit left true, and pressed
				// is cleared.
				hit = checkHit;
		}

		boolean handled = false;
		if(sendToDelegate) {
			View delegateView = this.delegateView;
			if(hit)
				event.setLocation((float) (delegateView.getWidth() >> 1), (float) (delegateView.getHeight() >> 1));
			else {
				int slop = this.touchSlop;
				// Outside slopRect, the event is placed at minus twice the slop on both axes, for
				// example (-16, -16) with slop 8, so the delegate sees the finger outside its
				// bounds.
				event.setLocation((float) (-(slop << 1)), (float) (-(slop << 1)));
			}

			handled = delegateView.dispatchTouchEvent(event);
		}

		return handled;
	}

}
