/*
 * An image view that overlays HighlightView crop boxes on the picture and lets the user move or
 * resize them. Scroll, zoom and layout callbacks keep each box's matrix in step with the image,
 * and onDraw paints the boxes after the image. Touches pick a box on down, feed it step-by-step
 * drag deltas on move, and on up zoom so the box fills more of the view. While saving is set,
 * touches are ignored.
 */
package com.netease.newsreader.common.album.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {

	public ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
	public HighlightView activeHighlight;
	public Context context;
	/**
	 * Hit code captured on ACTION_DOWN and passed back to handleMotion on every move.
	 */
	private int dragHandle;
	private boolean saving;
	/**
	 * Position of the previous touch event, not the first one.
	 */
	private float downX;
	private float downY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void zoomToHighlight(HighlightView hv) {
		Rect highlightRect = hv.drawRect;

		// For example, in a 1000x800 view with a 500x200 box at scale 1: min(2, 4) is 2, times 0.6
		// gives 1.2. The change of 0.2/1.2 is about 0.17, which is over 0.1, so it zooms. A
		// 900x700 box gives 0.67, which is raised to 1, so there is no zoom.
		float scale = 0.6f * Math.min(getWidth() / (float) highlightRect.width(),
				getHeight() / (float) highlightRect.height());
		scale = Math.max(1f, scale * getScale());

		if (Math.abs(scale - getScale()) / scale > .1) {
			float[] coordinates = new float[] { hv.cropRect.centerX(), hv.cropRect.centerY() };
			getUnrotatedMatrix().mapPoints(coordinates);
			zoomTo(scale, coordinates[0], coordinates[1], 300F);
		}

		scrollToBounds(hv);
	}

	private void scrollToBounds(HighlightView hv) {
		Rect highlightRect = hv.drawRect;

		// A box past the left edge gives a positive pan: getLeft 0 and left -30 pans 30. Otherwise
		// a box past the right edge pans negative: right 1050 against 1000 pans -50. Left and top
		// win when both sides overflow.
		int panDeltaX1 = Math.max(0, getLeft() - highlightRect.left);
		int panDeltaX2 = Math.min(0, getRight() - highlightRect.right);

		int panDeltaY1 = Math.max(0, getTop() - highlightRect.top);
		int panDeltaY2 = Math.min(0, getBottom() - highlightRect.bottom);

		panDeltaX2 = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
		panDeltaY2 = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

		if (panDeltaX2 != 0 || panDeltaY2 != 0) {
			panBy(panDeltaX2, panDeltaY2);
		}
	}

	@Override
	protected void onScroll(float distanceX, float distanceY) {
		super.onScroll(distanceX, distanceY);

		for (HighlightView hv : highlightViews) {
			// Boxes get the same translation as the image, so they stay over the same pixels.
			hv.matrix.postTranslate(distanceX, distanceY);
			hv.invalidate();
		}
	}

	@Override
	protected void onZoom(float scale, float centerX, float centerY) {
		super.onZoom(scale, centerX, centerY);
		for (HighlightView hv : highlightViews) {
			// After a zoom, each box matrix is copied from the unrotated image matrix rather than
			// adjusted.
			hv.matrix.set(getUnrotatedMatrix());
			hv.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (HighlightView hv : highlightViews) {
			hv.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Without a bitmap there is nothing to align to. With one, a focused box is also zoomed
		// into view.
		if (bitmapDisplayed.getBitmap() != null) {
			for (HighlightView hv : highlightViews) {
				hv.matrix.set(getUnrotatedMatrix());
				hv.invalidate();

				if (hv.hasFocus()) {
					zoomToHighlight(hv);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (saving) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (HighlightView hv : highlightViews) {
					// hit code 1: outside the highlight; 32: inside it (move)
					int edge = hv.getHit(event.getX(), event.getY());
					// The first box whose hit is not 1 takes the gesture. The inner break leaves
					// the loop, so later boxes are not checked.
					if (edge != 1) {
						dragHandle = edge;
						activeHighlight = hv;

						downX = event.getX();
						downY = event.getY();
						activeHighlight.setMode(
								(edge == 32)
										? HighlightView.ModifyMode.Move
										: HighlightView.ModifyMode.Grow
						);

						break;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (activeHighlight != null) {
					zoomToHighlight(activeHighlight);
					activeHighlight.setMode(HighlightView.ModifyMode.None);
				}
				activeHighlight = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (activeHighlight != null) {
					activeHighlight.handleMotion(dragHandle, event.getX() - downX, event.getY() - downY);

					// Resetting after each move makes the next delta relative to this event, not
					// the gesture start.
					downX = event.getX();
					downY = event.getY();
					scrollToBounds(activeHighlight);
				}
				break;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				center(true, true);
				break;
			case MotionEvent.ACTION_MOVE:
				// if we're not zoomed then there's no point in even allowing
				// the user to move the image around.  This call to center puts
				// it back to the normalized location.
				if (getScale() == 1F) {
					center(true, true);
				}
				break;
		}

		// Every event is consumed while not saving, so parents never receive touches on this view.
		return true;
	}

	public void addHighlightView(HighlightView hv) {
		highlightViews.add(hv);
		invalidate();
	}

	public boolean isSaving() {
		return saving;
	}

	public void setSaving(boolean saving) {
		this.saving = saving;
	}

}
