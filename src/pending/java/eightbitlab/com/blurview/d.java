/*
 * Implements b_2 with no effect. Every c00.c_2 method returns this without storing its argument,
 * a() and destroy do nothing, and draw leaves the canvas untouched. Callers can keep chaining
 * calls on it.
 */
package eightbitlab.com.blurview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

class d implements b_2 {
    @Override
    public void a() {
    }

    @Override
    public c00.c_2 b(final c00.a_2 blurAlgorithm) {
        return this;
    }

    @Override
    public c00.c_2 c(final float n) {
        return this;
    }

    @Override
    public c00.c_2 d(final int n) {
        return this;
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean draw(final Canvas canvas) {
        // Reports true, as a_2 does when it has nothing to draw.
        return true;
    }

    @Override
    public c00.c_2 e(final boolean b) {
        return this;
    }

    @Override
    public c00.c_2 f(@Nullable final Drawable drawable) {
        return this;
    }

    @Override
    public c00.c_2 g(final boolean b) {
        return this;
    }
}
