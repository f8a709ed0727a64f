/*
 * Draws the shape-related layers of an ImageView: a mask outside a circle or rounded rectangle,
 * borders, tinted backgrounds, a foreground fill and the image content, all configured by an
 * ImageViewOption passed to setOptions. beginLayer opens an offscreen layer and records its save
 * count, and draw later paints the mask with the option's xfermode, strokes the borders and
 * restores to that count, so beginLayer must come before draw; both do nothing when xfermodeOff is
 * set. One Paint and the option's clipPath and outerPath are shared by these steps, so each step
 * resets them before building its own path. A fade animator also writes into the option's alpha
 * and invalidates the view.
 */
package app.image.transform;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.netease.cm.core.module.image.internal.Transformation;
import com.netease.cm.core.module.image.transformation.CropCircleTransformation;

import app.theme.ThemeManager2;

/**
 * 渲染裁剪形状，背景，边框
 *
 */
public class ShapedImageRenderer {

    /**
     * A single lazily created instance, held in a static field and shared by every renderer, built
     * on first use in getTransformations.
     */
    private static CropCircleTransformation circleTransform;

    private static CropCircleTransformation getCircleTransformation() {
        if (circleTransform == null) {
            circleTransform = new CropCircleTransformation();
        }
        return circleTransform;
    }

    /**
     * Lets the host view run its own image drawing; drawContent calls it only in the default
     * padding mode.
     */
    public interface DrawCallback {
        void onSuperDraw(Canvas canvas);
    }

    /**
     * Reused for fills, strokes and the mask; each step that uses it resets it first so styles do
     * not leak between steps.
     */
    protected Paint paint;
    /**
     * Save count returned by beginLayer, or -1 when no layer is open; draw restores to it and sets
     * it back to -1.
     */
    private   int   saveCount;

    /**
     * Null until setOptions is called, and most methods dereference it, so setOptions must come
     * first.
     */
    protected ImageViewOption options;

    protected ImageView    imageView;
    protected DrawCallback callback;

    public ShapedImageRenderer(ImageView targetView, DrawCallback callback) {
        saveCount = -1;
        this.imageView = targetView;
        this.callback = callback;
        paint = new Paint();
    }

    /**
     * The filter colour is applied only in dark mode; in light mode any existing filter is
     * cleared.
     */
    public void applyColorFilter(int filterColor) {
        if (ThemeManager2.getInstance().isDarkMode()) {
            imageView.setColorFilter(filterColor);
        } else {
            imageView.setColorFilter(null);
        }
    }

    public void applyAlpha(boolean enable) {
        if (!options.pressedResetAlphaEnable) {
            return;
        }
        // -1 means no original alpha is stored, so the view's alpha is captured once per press and
        // repeated enable calls do not compound, e.g. 1.0 becomes 0.6, not 0.36.
        if (options.originalAlpha == -1.0F) {
            options.originalAlpha = imageView.getAlpha();
        }
        if (enable) {
            imageView.setAlpha(0.6F * options.originalAlpha);
        } else {
            imageView.setAlpha(options.originalAlpha);
            // The stored value is cleared so the next press captures the alpha afresh.
            options.originalAlpha = -1.0F;
        }
    }

    public void startAlphaAnimation() {
        if (!options.fadeEnabled) {
            return;
        }

        // A fade that is already running is left alone rather than restarted from its current
        // frame.
        if (options.alphaAnimator != null && options.alphaAnimator.isStarted()) {
            return;
        }
        // 获取当前 Drawable 的透明度作为动画起始值
        int startAlpha = (imageView.getDrawable() != null) ? imageView.getDrawable().getAlpha() : 0;

        // 目标透明度
        int endAlpha = options.resolveAlpha(ThemeManager2.getInstance().isDarkMode());

        // Runs for 300 ms. Each frame stores the value as the option's image alpha, which onDraw
        // applies through clampAlpha, and invalidates the view.
        options.alphaAnimator = ValueAnimator.ofInt(startAlpha, endAlpha);

        options.alphaAnimator.setDuration(300);
        options.alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 实时更新透明度
                options.maxAlpha = (Integer) animation.getAnimatedValue();
                // 触发重绘
                imageView.invalidate();
            }
        });

        options.alphaAnimator.start();
    }


    protected void buildClipPath() {
        if (options.circle) {
            // The shape is appended to clipPath without a reset, so callers must reset the path
            // first; the circle is centred on the option's width and height.
            options.clipPath.addCircle(options.width / 2.0F, options.height / 2.0F, options.circleRadius, Path.Direction.CCW);
        } else {
            options.clipPath.addRoundRect(options.bounds, options.innerRadii, Path.Direction.CCW);
        }
    }

    public void cancelAnimation() {
        if (options.alphaAnimator != null) {
            options.alphaAnimator.cancel();
        }
    }

    protected boolean needsScale() {
        // Cover scaling applies only when coverSrc is set and both scale factors are positive.
        return options.coverSrc && options.coverScaleX > 0.0F && options.coverScaleY > 0.0F;
    }


    protected void drawBorders(Canvas paramCanvas) {
        int borderColor;
        if (options.circle) {
            if (options.strokeWidth > 0) {
                borderColor = options.resolveBorderColor(imageView.getContext(), imageView.getResources());
                // A stroke straddles its path, so the radius is pulled in by half the stroke width
                // to keep the outer edge on circleRadius, e.g. radius 50 and stroke 4 put the path
                // at 48, spanning 46 to 50.
                drawCircleStroke(paramCanvas, options.strokeWidth, borderColor, options.circleRadius - options.strokeWidth / 2.0F);
            }
            if (options.innerBorderWidth > 0) {
                borderColor = options.resolveInnerBorderColor(imageView.getContext(), imageView.getResources());
                // The inner border sits just inside the outer one: with an inner width of 2 in
                // that example the path lies at 50 - 4 - 1 = 45, spanning 44 to 46.
                drawCircleStroke(paramCanvas, options.innerBorderWidth, borderColor, options.circleRadius - options.strokeWidth - options.innerBorderWidth / 2.0F);
            }
        } else if (options.strokeWidth > 0) {
            borderColor = options.resolveBorderColor(imageView.getContext(), imageView.getResources());
            drawRoundRectBorder(paramCanvas, options.strokeWidth, borderColor, options.innerBounds, options.radii);
        }
    }

    protected void drawCircleStroke(Canvas canvas, int borderWidth, int borderColor, float radius) {
        preparePaint(borderWidth, borderColor);

        // preparePaint has just reset clipPath, so the path holds only this circle.
        options.clipPath.addCircle(options.width / 2.0F, options.height / 2.0F, radius, Path.Direction.CCW);

        canvas.save();

        // 仅绘制描边
        canvas.drawPath(options.clipPath, paint);

        canvas.restore();
    }

    public void drawBackgroundColor(Canvas canvas, int paramInt) {
        // A colour of 0 draws nothing; any other value fills the whole view rectangle.
        if (paramInt != 0) {
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setColor(paramInt);
            this.paint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.drawRect(0.0F, 0.0F, this.imageView.getWidth(), this.imageView.getHeight(), this.paint);
            canvas.restore();
        }
    }

    protected void drawContent(Canvas canvas, Drawable drawable) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();

        // padding selects the fitting mode: 1 centre crop, 2 fit width bottom-aligned, 3 fit
        // inside centred and shifted down by spacing, 4 fit width from the top. Any other value
        // falls back to the host's own draw.
        switch (options.padding) {
            case 1:
                DrawableFitter.drawCenterCrop(canvas, drawable, width, height);
                return;
            case 2:
                DrawableFitter.drawFitWidthBottom(canvas, drawable, width, height);
                return;
            case 3:
                DrawableFitter.drawCenteredWithOffset(canvas, drawable, options.spacing, width, height);
                return;
            case 4:
                DrawableFitter.drawFitWidth(canvas, drawable, width);
                return;
            default: {

                boolean skip = drawable == null;

                try {
                    if (drawable instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        // The host draw is skipped for a null drawable or a BitmapDrawable whose
                        // bitmap is null or recycled; other non-null drawables go through when a
                        // callback is set.
                        skip = bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled();
                    }


                    if (!skip && callback != null) {
                        callback.onSuperDraw(canvas);
                    }
                } catch (Exception error) {
                    // Errors are printed and swallowed, so a failed host draw does not propagate
                    // out of drawContent.
                    error.printStackTrace();
                }


                return;
            }
        }
    }

    protected void drawOverlay(Canvas canvas, int color) {
        drawBackgroundColor(canvas, color);
    }

    /**
     * 用遮罩模式绘制裁剪形状之外的区域
     */
    protected void drawMaskedShape(Canvas canvas) {
        // 重置画笔（清空上一次的状态）
        paint.reset();
        // 清空路径缓存，确保上一次的路径不会干扰本次绘制
        options.clipPath.reset();
        // 构建裁剪路径（圆形或圆角矩形的轮廓）
        buildClipPath();
        // 开启抗锯齿（让边缘更平滑，避免锯齿）
        paint.setAntiAlias(true);
        // 设置绘制样式为「填充」
        paint.setStyle(Paint.Style.FILL);
        // 设置遮罩模式（实现裁剪的关键）
        paint.setXfermode(options.xfermode);
        // Up to API 27 the clip path itself is drawn with the xfermode. Later versions instead
        // draw the region of the bounds rectangle that lies outside the clip path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            // 保存画布的当前状态，避免后续的修改影响到本次的裁剪效果
            canvas.save();
            // 按照裁剪路径进行绘制
            canvas.drawPath(options.clipPath, paint);
            canvas.restore();
        } else {
            // 矩形区域作为「反向裁剪」的基础路径——最终需要保留的是「矩形区域 - 裁剪路径」的部分，
            // 因此需要先把整个矩形区域标记出来，再从中减去裁剪路径。
            options.outerPath.addRect(options.bounds, Path.Direction.CCW);
            // 用maskPath减去shapePath的部分
            options.outerPath.op(options.clipPath, Path.Op.DIFFERENCE);
            canvas.save();
            // 绘制「保留区域」的路径（矩形 - 裁剪路径），中间形成透明区
            canvas.drawPath(options.outerPath, paint);
            canvas.restore();
            // outerPath is reset after use so the next call starts with an empty path.
            options.outerPath.reset();
        }
        // 重置XFER模式（避免影响后续绘制）
        paint.setXfermode(null);
    }

    protected void drawForegroundColor(Canvas canvas, int color) {
        drawBackgroundColor(canvas, color);
    }

    protected void drawDrawableCentered(Canvas canvas, Drawable drawable) {
        if (drawable == null) {
            return;
        }

        canvas.save();

        // computeScale never exceeds 1, so the drawable can be shrunk but is never enlarged.
        float scale = computeScale(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (scale < 1.0f) {
            // Centering uses the full view size while computeScale uses the padded size, e.g. a
            // 200x100 view without padding and a 400x100 drawable give scale 0.5, dx 0 and dy (100
            // - 50) / 2 = 25.
            float dx = (imageView.getWidth() - drawable.getIntrinsicWidth() * scale) / 2.0f;
            float dy = (imageView.getHeight() - drawable.getIntrinsicHeight() * scale) / 2.0f;
            canvas.translate(dx, dy);
            canvas.scale(scale, scale);
        } else {
            float dx = (imageView.getWidth() - drawable.getIntrinsicWidth()) / 2.0f;
            float dy = (imageView.getHeight() - drawable.getIntrinsicHeight()) / 2.0f;
            canvas.translate(dx, dy);
        }

        // Bounds are set to the intrinsic size so that the translate and scale above alone decide
        // placement.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        canvas.restore();
    }


    protected void drawRoundRectBorder(Canvas canvas, int borderWidth, int borderColor, RectF roundRectBounds, float[] cornerRadii) {
        preparePaint(borderWidth, borderColor);
        // clipPath was reset in preparePaint, so only this rounded rectangle is stroked.
        options.clipPath.addRoundRect(roundRectBounds, cornerRadii, Path.Direction.CCW);
        canvas.save();
        canvas.drawPath(options.clipPath, paint);
        canvas.restore();
    }

    /**
     * end jumps the animator to its final value, while cancelAnimation stops it at the current
     * frame.
     */
    public void stopAnimation() {
        if (options.alphaAnimator != null) {
            options.alphaAnimator.end();
        }
    }

    public Transformation[] getTransformations(Context context) {
        // A non-zero corner radius takes precedence over circle; with neither set, null is
        // returned.
        if (options.cornerRadius != 0) {
            return new TransformationBuilder().setFlags(options.transfor).setCornerRadius(options.cornerRadius).build();
        } else if (options.circle) {
            return new Transformation[]{getCircleTransformation()};
        }
        return null;
    }

    public int resolveColor(boolean paramBoolean) {
        return options.resolveAlpha(paramBoolean);
    }

    public int getDrawableColor(Drawable paramDrawable, boolean paramBoolean, int paramInt) {
        return options.clampAlpha(paramDrawable, paramBoolean, paramInt);
    }


    protected float computeScale(int drawableWidth, int drawableHeight) {
        // Only the padded content area counts. Each axis shrinks only when the drawable is larger
        // than that area, and the smaller factor wins, e.g. an available 100x100 with a 200x50
        // drawable gives 0.5 and 1, so 0.5.
        int availableWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int availableHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();

        float scaleX = 1.0f;
        float scaleY = 1.0f;

        if (drawableWidth > 0 && availableWidth > 0 && drawableWidth > availableWidth) {
            scaleX = (availableWidth * 1.0f) / drawableWidth;
        }
        if (drawableHeight > 0 && availableHeight > 0 && drawableHeight > availableHeight) {
            scaleY = (availableHeight * 1.0f) / drawableHeight;
        }
        return Math.min(scaleX, scaleY);
    }

    protected void preparePaint(int strokeWidth, int color) {
        // Resetting clipPath here keeps each border path from adding to earlier shapes.
        options.clipPath.reset();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void draw(Canvas canvas) {
        if (options.xfermodeOff) {
            return;
        }
        drawMaskedShape(canvas);
        drawBorders(canvas);
        // This closes the layer opened by beginLayer and composites everything drawn since;
        // without a prior beginLayer, saveCount is -1 and nothing is restored.
        if (saveCount >= 0) {
            canvas.restoreToCount(saveCount);
            saveCount = -1;
        }
    }

    public void beginLayer(Canvas canvas) {
        if (options.xfermodeOff) {
            return;
        }
        // The offscreen layer is limited to the option bounds, so the mask's xfermode acts only on
        // pixels drawn into this layer.
        saveCount = canvas.saveLayer(this.options.bounds, null, Canvas.ALL_SAVE_FLAG);
    }

    public void drawWithAlpha(Canvas canvas, int alpha) {
        Drawable drawable = imageView.getDrawable();


        if (drawable != null) {
            // The alpha is set on the drawable object itself, so it outlasts this draw call.
            drawable.setAlpha(alpha);
        }
        canvas.save();
        if (this.needsScale()) {
            // Cover scaling pivots on the view centre, taken from the option's width and height.
            canvas.scale(this.options.coverScaleX, this.options.coverScaleY, this.options.width / 2.0F, this.options.height / 2.0F);
        }
        drawContent(canvas, drawable);
        canvas.restore();
    }

    public void drawStrokeBorder(Canvas canvas) {
        // The foreground colour, if any, fills the whole view over the image.
        drawOverlay(canvas, options.resolveForegroundColor(imageView.getContext(), imageView.getResources()));
    }

    public void drawTintedBackground(Canvas canvas, int baseAlpha, int tintAlpha) {
        // The effective alpha is the difference, e.g. 255 - 55 = 200; a difference of zero skips
        // the whole background.
        int alpha = baseAlpha - tintAlpha;
        if (alpha == 0) {
            return;
        }
        int bgColor = options.resolveColor(imageView.getContext(), imageView.getResources());
        Drawable bgDrawable = options.resolveDrawable(imageView.getContext(), imageView.getResources());
        // The colour's own alpha is replaced rather than multiplied, and it is left unchanged when
        // the result is 255.
        if (bgColor != 0 && alpha != 255) {
            bgColor = Color.argb(alpha, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }
        if (bgDrawable != null) {
            bgDrawable.setAlpha(alpha);
        }
        canvas.save();
        if (needsScale()) {
            canvas.scale(options.coverScaleX, options.coverScaleY, options.width / 2.0F, options.height / 2.0F);
        }
        // The colour fill goes down first, then the drawable is centred over it.
        drawForegroundColor(canvas, bgColor);
        drawDrawableCentered(canvas, bgDrawable);
        canvas.restore();
    }


    public ShapedImageRenderer setOptions(ImageViewOption opt) {
        options = opt;
        return this;
    }

    public ImageViewOption getOptions() {
        return options;
    }

}
