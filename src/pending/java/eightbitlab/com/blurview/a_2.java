/*
 * Renders a blurred copy of what the parent view draws behind a view. j sizes a downsampled bitmap
 * through e_2 and wraps it in an internal c00.b_2 canvas. l draws the parent into that canvas and
 * blurs the bitmap with the algorithm held in b. draw scales the result back up and adds the
 * overlay colour. l runs from the pre-draw listener that e attaches and from draw, and both do
 * nothing until j has succeeded.
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class a_2 implements b_2 {
    private final int[] h = new int[2];
    private final int[] i = new int[2];
    final View e;
    private Bitmap d;
    private c00.b_2 c;
    private float a = 16.0F;
    private boolean p;
    @Nullable
    private Drawable o;
    private final e_2 j = new e_2(8.0F);
    /**
     * Downsample factor from e_2: the bitmap is k times smaller than the view, so k() divides by
     * it and draw multiplies by it.
     */
    private float k = 1.0F;
    private c00.a_2 b;
    private final ViewGroup g;
    private boolean m;
    private final Paint q;
    private final ViewTreeObserver.OnPreDrawListener l = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            l();
            return true;
        }
    };
    private int f;
    /**
     * True once j has built the bitmap and canvas; destroy clears it, after which l and draw skip
     * all work.
     */
    private boolean n;

    a_2(@NonNull final View blurView, @NonNull final ViewGroup parentView, @ColorInt final int overlayColor) {
        this.q = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.m = true;
        this.g = parentView;
        this.e = blurView;
        this.f = overlayColor;
        this.b = new c_2();
        this.j(blurView.getMeasuredWidth(), blurView.getMeasuredHeight());
    }

    private void h(final int bitmapWidth, final int bitmapHeight) {
        final e_2.a_2 downsample = this.j.d(bitmapWidth, bitmapHeight);
        this.k = downsample.c;
        this.d = Bitmap.createBitmap(downsample.a, downsample.b, this.b.a());
    }

    private void i() {
        this.d = this.b.c(this.d, this.a);
        // Unless b.b() is true, the canvas is rebound to the bitmap that b.c returned, so later
        // captures draw into it.
        if (!this.b.b()) {
            this.c.setBitmap(this.d);
        }
    }

    // Moves the drawing canvas so the parent is drawn at the blurred view's position and scale
    private void k() {
        this.g.getLocationOnScreen(this.h);
        this.e.getLocationOnScreen(this.i);
        final int dx = this.i[0] - this.h[0];
        final int dy = this.i[1] - this.h[1];
        // Example: parent at y=100, view at y=300 and k=8 give dy=200 and a translation of -25, so
        // the parent row at the view's top lands on bitmap row 0.
        this.c.translate(-dx / this.k, -dy / this.k);
        this.c.scale(1.0f / this.k, 1.0f / this.k);
    }

    @Override
    public void a() {
        this.j(this.e.getMeasuredWidth(), this.e.getMeasuredHeight());
    }

    @Override
    public c00.c_2 b(final c00.a_2 renderScript) {
        this.b = renderScript;
        return this;
    }

    @Override
    public c00.c_2 c(final float blurRadius) {
        this.a = blurRadius;
        return this;
    }

    @Override
    public c00.c_2 d(final int overlayColor) {
        if (this.f != overlayColor) {
            this.f = overlayColor;
            this.e.invalidate();
        }
        return this;
    }

    @Override
    public void destroy() {
        this.e(false);
        this.b.destroy();
        this.n = false;
    }

    @Override
    public boolean draw(final Canvas canvas) {
        if (this.m && this.n) {
            // Returns false without drawing on a c00.b_2 canvas, the type l draws the parent into,
            // so the capture pass does not paint the blurred bitmap into itself.
            if (canvas instanceof c00.b_2) {
                return false;
            }
            this.l();
            canvas.save();
            final float scaleFactor = this.k;
            // Scales the small bitmap up to the view's size; the overlay is drawn after restore,
            // at full canvas scale.
            canvas.scale(scaleFactor, scaleFactor);
            canvas.drawBitmap(this.d, 0.0f, 0.0f, this.q);
            canvas.restore();
            if (this.f != 0) {
                canvas.drawColor(this.f);
            }
        }
        return true;
    }

    @Override
    public c00.c_2 e(final boolean b) {
        this.e.getViewTreeObserver().removeOnPreDrawListener(this.l);
        if (b) {
            this.e.getViewTreeObserver().addOnPreDrawListener(this.l);
        }
        return this;
    }

    @Override
    public c00.c_2 f(@Nullable final Drawable blurDrawable) {
        this.o = blurDrawable;
        return this;
    }

    @Override
    public c00.c_2 g(final boolean isRotationFlag) {
        this.p = isRotationFlag;
        return this;
    }

    void j(final int bitmapWidth, final int bitmapHeight) {
        // When j.b reports true, nothing is allocated, the view skips drawing and n keeps its
        // earlier value.
        if (this.j.b(bitmapWidth, bitmapHeight)) {
            this.e.setWillNotDraw(true);
            return;
        }
        this.e.setWillNotDraw(false);
        this.h(bitmapWidth, bitmapHeight);
        this.c = new c00.b_2(this.d);
        this.n = true;
        // With p set, the transform is applied once here, and l then draws without repositioning
        // each frame.
        if (this.p) {
            this.k();
        }
    }

    void l() {
        if (this.m && this.n) {
            // Without a background drawable, the bitmap is cleared to transparent before the
            // parent is drawn over it.
            if (this.o == null) {
                this.d.eraseColor(0);
            }
            else {
                this.o.draw(this.c);
            }
            if (this.p) {
                this.g.draw(this.c);
            }
            else {
                this.c.save();
                this.k();
                this.g.draw(this.c);
                this.c.restore();
            }
            this.i();
        }
    }
}
