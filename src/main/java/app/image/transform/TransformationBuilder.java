/*
 * Turns a bit mask of flags into an array of image transformations. Each of the three flags adds
 * one transformation in the fixed order rounded corners, circle crop, center crop, whatever order
 * the bits were set in. The center crop is a nested subclass that leaves the target untouched for
 * GIF sources and otherwise scales the source to cover the target, centered.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.netease.cm.core.module.image.internal.Transformation;
import com.netease.cm.core.module.image.transformation.CenterCropTransformation;
import com.netease.cm.core.module.image.transformation.CropCircleTransformation;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Build {@link com.netease.cm.core.module.image.internal.Transformation}.
 */
public class TransformationBuilder {
    /**
     * Single-bit values meant to be OR-ed, e.g. 1 | 4 = 5 asks for center crop and rounded
     * corners.
     */
    public static final int FLAG_CENTER_CROP = 1;

    public static final int FLAG_CROP_CIRCLE = 2;

    public static final int FLAG_ROUNDED_CORNERS = 4;

    private int flags = 0;
    private int cornerRadius;

    private int cornerInset;
    private RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;

    private boolean gif;

    /**
     * build transformations with flags
     */
    public Transformation[] build() {
        final List<Transformation> optionalTransforms = new ArrayList<>();
        if (flags != 0) {
            // For a single-bit flag, masking then comparing with >= just tests the bit; flags 5
            // passes this check and the center-crop one but not the circle one.
            if ((flags & FLAG_ROUNDED_CORNERS) >= FLAG_ROUNDED_CORNERS) {
                optionalTransforms.add(new RoundedCornersTransformation(cornerRadius, cornerInset, cornerType));
            }
            if ((flags & FLAG_CROP_CIRCLE) >= FLAG_CROP_CIRCLE) {
                optionalTransforms.add(new CropCircleTransformation());
            }
            if ((flags & FLAG_CENTER_CROP) >= FLAG_CENTER_CROP) {
                optionalTransforms.add(new GifAwareCenterCrop(gif));
            }
        }
        // Callers get null, not an empty array, when flags is 0 or holds none of the three bits.
        return !optionalTransforms.isEmpty() ? optionalTransforms.toArray(new Transformation[optionalTransforms.size()]) : null;
    }

    public TransformationBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public TransformationBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    class GifAwareCenterCrop extends CenterCropTransformation {
        private boolean mIsGif;

        GifAwareCenterCrop(boolean isGif) {
            mIsGif = isGif;
        }

        @Override
        public String getId() {
            // The id carries mIsGif, so the GIF and non-GIF variants report different ids.
            return "CropTransformation(mIsGif=" + mIsGif + ")";
        }

        @Override
        public void transform(Bitmap source, Bitmap target) {
            if (mIsGif) {
                return ;
            }
            if (source == null) {
                return;
            }

            final int width = target.getWidth();
            final int height = target.getHeight();

            float scale;
            float dx = 0;
            float dy = 0;
            Matrix m = new Matrix();
            // Compares aspect ratios by cross-multiplying: a relatively wider source is scaled to
            // the target height and shifted left by half its overflow, otherwise scaled to the
            // width and shifted up. E.g. 400x200 into 100x100: 40000 > 20000, scale 0.5, scaled
            // width 200, dx -50.
            if (source.getWidth() * height > source.getHeight() * width) {
                scale = (float) height / (float) source.getHeight();
                dx = (width - source.getWidth() * scale) * 0.5f;
            } else {
                scale = (float) width / (float) source.getWidth();
                dy = (height - source.getHeight() * scale) * 0.5f;
            }

            // 缩放后居中，偏移量取整到像素
            m.setScale(scale, scale);
            m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

            TransformationUtils.setAlpha(source, target);
            final Canvas canvas = new Canvas(target);
            canvas.drawBitmap(source, m, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        }

    }

}
