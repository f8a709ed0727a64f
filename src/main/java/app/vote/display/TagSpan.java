/*
 * Replacement span that draws a tag's text with 6dp of padding on each side. The text color is the
 * first color parsed from the text given to setColors, or a themed default when none is available.
 * getSize reserves the padded width that draw then fills.
 */
package app.vote.display;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import newslist.TagViewBinder;

import app.res.ColorRes2;

import app.theme.ThemeManager2;

public class TagSpan extends ReplacementSpan {
  private Context context;
  private Rect bounds;
  private int[] colors;

  public TagSpan(Context context) {
    this.context = context;
    bounds = new Rect();
  }

  public TagSpan setColors(String text) {
    colors = TagViewBinder.parseTagColors(text, 2);
    return this;
  }

  @Override
  public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
      int top, int y, int bottom, @NonNull Paint paint) {
    // Without a context the theme color can't be resolved, so nothing is drawn.
    if (context == null) {
      return;
    }

    // A null or empty parse result falls back to the theme color; otherwise only the first parsed
    // color is used.
    if (colors == null || colors.length == 0) {
      ColorStateList c = ThemeManager2.getInstance().resolveColorStateList(context, ColorRes2.milk_black99);
      paint.setColor(c.getDefaultColor());
    } else {
      paint.setColor(colors[0]);
    }

    paint.setAntiAlias(true);

    // Text starts after a left padding of 6dp
    int drawX = Math.round(x + ((TextPaint) paint).density * 6);

    canvas.drawText(text.subSequence(start, end).toString(), drawX, y, paint);
  }

  @Override
  public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
      @Nullable Paint.FontMetricsInt fm) {
    String targetContext = text.subSequence(0, text.length()).toString();
    paint.getTextBounds(targetContext, start, end, bounds);

    // The padding is 6dp on both sides, so at density 2 it adds 6 * 2 * 2 = 24 pixels to the text
    // width.
    int spacePadding = Math.round(((TextPaint) paint).density * 6 * 2);
    return bounds.width() + spacePadding;
  }
}
