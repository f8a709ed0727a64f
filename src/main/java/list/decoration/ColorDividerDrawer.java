package list.decoration;

import android.graphics.drawable.ColorDrawable;

import androidx.annotation.ColorInt;

/**
 * Draws the dividers in one plain color.
 */
class ColorDividerDrawer extends DividerDrawer {

    ColorDividerDrawer(@ColorInt int color, int horizontalSpacing, int verticalSpacing) {
        super(new ColorDrawable(color), horizontalSpacing, verticalSpacing);
    }
}
