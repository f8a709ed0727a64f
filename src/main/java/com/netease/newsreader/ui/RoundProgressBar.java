/*
 * Draws a circular progress ring: a full circle in the base colour, then an arc that starts at
 * twelve o'clock and runs clockwise, with a sweep of progress divided by max. The day or night
 * colour pair is chosen at each draw from the theme manager's dark-mode flag. XML attributes
 * supply the colours, stroke width and max. setProgress clamps its value and posts a redraw.
 */
package com.netease.newsreader.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableIds;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

public class RoundProgressBar extends View {
	/**
	 * The circle colours are read for the background ring, and the progress colours for the arc;
	 * each has a day and a night variant.
	 */
	private int cricleColor;
	private int cricleNightColor;
	private int cricleProgressColor;
	private int circleNightProgressColor;
	/**
	 * Stroke width in pixels, used for both the ring and the arc; it defaults to 2 when the
	 * attribute is absent.
	 */
	private float roundWidth;
	/**
	 * Defaults to 100; setMax rejects negative values, and a max of zero gives a sweep of zero.
	 */
	private int max;
	private int progress;
	/**
	 * A single Paint is reused and fully reconfigured on every draw.
	 */
	private final Paint paint;
	private final Context context;
	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.RoundProgressBar);
		cricleColor = typedArray.getColor(StyleableIds.RoundProgressBar_roundColor, 0xFF888888);
		cricleNightColor = typedArray.getColor(StyleableIds.RoundProgressBar_roundNightColor, 0xFF888888);
		cricleProgressColor = typedArray.getColor(StyleableIds.RoundProgressBar_roundProgressColor, 0xFFFF0000);
		circleNightProgressColor = typedArray.getColor(StyleableIds.RoundProgressBar_roundNightProgressColor, 0xFFFF0000);
		roundWidth = typedArray.getDimension(StyleableIds.RoundProgressBar_roundWidth, 2);
		max = typedArray.getInteger(StyleableIds.RoundProgressBar_max, 100);
		typedArray.recycle();
	}
	public int getCircleNightProgressColor() {
		return circleNightProgressColor;
	}
	public int getCricleColor() {
		return cricleColor;
	}
	public int getCricleNightColor() {
		return cricleNightColor;
	}
	public int getCricleProgressColor() {
		return cricleProgressColor;
	}
	public synchronized int getMax() {
		return max;
	}
	public synchronized int getProgress() {
		return progress;
	}
	public float getRoundWidth() {
		return roundWidth;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ThemeSetter setter = ThemeManager2.getInstance();
		// With no theme setter available, the day colours are used.
		boolean isNightModel = setter != null && setter.isDarkMode();
		int centre = getWidth() / 2;
		float centreF = centre;
		// The radius is pulled in by half the stroke so the stroke stays inside the view, e.g.
		// width 100 and roundWidth 10 give centre 50, radius 45, and an outer stroke edge at 50.
		// Both centre coordinates come from the width, so the ring is placed as if the view were
		// square.
		int radius = (int) (centreF - roundWidth / 2);

		if(isNightModel){
			paint.setColor(cricleNightColor);
		}else {
			paint.setColor(cricleColor);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centreF, centreF, radius, paint);
		paint.setStrokeWidth(roundWidth);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		paint.setStyle(Paint.Style.STROKE);
		// Progress can be above max when setMax lowers max after setProgress, because setMax does
		// not clamp; the arc is then drawn in the base colour.
		if(progress > max){
			if(isNightModel){
				paint.setColor(cricleNightColor);
			}else {
				paint.setColor(cricleColor);
			}
		}else {
			if(isNightModel){
				paint.setColor(circleNightProgressColor);
			}else {
				paint.setColor(cricleProgressColor);
			}
		}
		// The sweep uses integer arithmetic, e.g. progress 25 with max 100 gives 90 degrees, and 1
		// with max 7 gives 51.
		canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);
	}

	/**
	 * The colour and width setters only store values; the change shows at the next draw.
	 */
	public void setCircleNightProgressColor(int circleNightProgressColor) {
		this.circleNightProgressColor = circleNightProgressColor;
	}

	public void setCricleColor(int cricleColor) {
		this.cricleColor = cricleColor;
	}
	public void setCricleNightColor(int cricleNightColor) {
		this.cricleNightColor = cricleNightColor;
	}
	public void setCricleProgressColor(int cricleProgressColor) {
		this.cricleProgressColor = cricleProgressColor;
	}
	/**
	 * Does not redraw and does not clamp the current progress.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, e.g. 150 with max 100 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			// postInvalidate can be called from a background thread.
			postInvalidate();
		}
	}
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
}
