/*
 * Computes the rectangle, as left, top, right, bottom, that an ImageView's drawable actually
 * covers. It starts from the four edges ViewUtils reports for the view, moves them in by the
 * view's padding, then narrows them by scale type. CENTER uses the drawable's intrinsic size; the
 * FIT modes use its size scaled by the image matrix. A view whose option uses the PADDING_3 cut
 * type then has both vertical edges shifted by that option's spacing.
 */
package app.thumb;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.image.transform.ImageViewOption;

import app.touch.ViewUtils;

//返回显示的图片内容范围 失败返回null
public class ImageContentBounds {
    public static int[] getContentBounds(ImageView imageView) {
        if (imageView == null
                || !ViewUtils.isVisible(imageView)) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        Matrix matrix = imageView.getImageMatrix();
        if (drawable == null || matrix == null) {
            return null;
        }
        float[] m = new float[9];
        matrix.getValues(m);

        // Content area inside the padding; wDiff and hDiff compare it with the drawable's unscaled
        // size, wDiff2 and hDiff2 with its size after the matrix scale.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();

        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();

        int wDiff = viewWidth - dWidth;
        int hDiff = viewHeight - dHeight;

        // Only the matrix scale factors are read, not its translation, and the casts truncate
        // toward zero.
        int realWidth = (int) (dWidth * m[Matrix.MSCALE_X]);
        int realHeight = (int) (dHeight * m[Matrix.MSCALE_Y]);

        int wDiff2 = viewWidth - realWidth;
        int hDiff2 = viewHeight - realHeight;

        int[] viewBounds = new int[]{
                ViewUtils.getLeftOnScreen(imageView),
                ViewUtils.getTopOnScreen(imageView),
                ViewUtils.getRightOnScreen(imageView),
                ViewUtils.getBottomOnScreen(imageView),
        };
        int[] bounds = new int[]{
                viewBounds[0] + imageView.getPaddingLeft(),
                viewBounds[1] + imageView.getPaddingTop(),
                viewBounds[2] - imageView.getPaddingRight(),
                viewBounds[3] - imageView.getPaddingBottom()
        };
        int[] container = new int[4];
        ImageView.ScaleType scaleType = imageView.getScaleType();
        switch (scaleType) {
            case CENTER:
                // A smaller drawable is centered in the view and half the slack is trimmed from
                // each side, e.g. a 300 width with a 200 drawable moves left in by 50 and right in
                // by 50. Otherwise the whole padded area is returned.
                int lPadding = wDiff > 0 ? (int) (bounds[0] + wDiff / 2f + 0.5f) : bounds[0];
                int tPadding = hDiff > 0 ? (int) (bounds[1] + hDiff / 2f + 0.5f) : bounds[1];
                int rPadding = wDiff > 0 ? (int) (bounds[2] - wDiff / 2f + 0.5f) : bounds[2];
                int bPadding = hDiff > 0 ? (int) (bounds[3] - hDiff / 2f + 0.5f) : bounds[3];
                container[0] = lPadding;
                container[1] = tPadding;
                container[2] = rPadding;
                container[3] = bPadding;
                break;
            // These modes fill the whole padded area, so it is returned unchanged.
            case FIT_XY:
            case CENTER_CROP:
                container[0] = bounds[0];
                container[1] = bounds[1];
                container[2] = bounds[2];
                container[3] = bounds[3];
                break;
            // The axis with more leftover space is the one the image does not fill; it stays
            // pinned to the left or top and the far edge moves in by the whole slack. E.g. a
            // 300x200 area holding a 200x200 scaled image: wDiff2 100 > hDiff2 0, so right moves
            // in by 100.
            case FIT_START:
                container[0] = bounds[0];
                container[1] = bounds[1];
                container[2] = wDiff2 > hDiff2 ? bounds[2] - wDiff2 : bounds[2];
                container[3] = wDiff2 > hDiff2 ? bounds[3] : bounds[3] - hDiff2;
                break;
            // Mirror of FIT_START: the near edge moves in by the whole slack instead.
            case FIT_END:
                container[0] = wDiff2 > hDiff2 ? bounds[0] + wDiff2 : bounds[0];
                container[1] = wDiff2 > hDiff2 ? bounds[1] : bounds[1] + hDiff2;
                container[2] = bounds[2];
                container[3] = bounds[3];
                break;
            // Half the slack comes off each side of the unfilled axis, with 0.5 added before the
            // int cast to round; in the 300x200 example left and right each move in by 50.
            case FIT_CENTER:
            case CENTER_INSIDE:
                container[0] = wDiff2 > hDiff2 ? (int) (bounds[0] + wDiff2 / 2f + 0.5f) : bounds[0];
                container[1] = wDiff2 > hDiff2 ? bounds[1] : (int) (bounds[1] + hDiff2 / 2f + 0.5f);
                container[2] = wDiff2 > hDiff2 ? (int) (bounds[2] - wDiff2 / 2f + 0.5f) : bounds[2];
                container[3] = wDiff2 > hDiff2 ? bounds[3] : (int) (bounds[3] - hDiff2 / 2f + 0.5f);
                break;
            // Any matrix could place the image, so no bounds are given.
            case MATRIX:
                container = null;
                break;
        }
        // Both edges move by the same spacing, so the height is kept; a negative spacing moves
        // them up.
        if (imageView instanceof NTESImageView2 && container != null) {
            ImageViewOption imageViewOption = ((NTESImageView2) imageView).getImageViewOption();
            if (imageViewOption != null && imageViewOption.getPadding() == ImageViewOption.PADDING_3) {
                float padding = imageViewOption.getSpacing();
                container[1] = (int) (container[1] + padding);
                container[3] = (int) (container[3] + padding);
            }
        }
        return container;
    }
}
