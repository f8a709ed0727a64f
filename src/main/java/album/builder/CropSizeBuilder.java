/*
 * Adds aspect-ratio and output-size settings to BaseBuilder for cropping builders such as
 * EditorCropBuilder, which reads the package-private fields directly.
 */
package album.builder;

import android.content.Context;

/**
 * 裁剪比例配置
 */
public abstract class CropSizeBuilder<Returner extends CropSizeBuilder, Result, Cancel, Source> extends BaseBuilder<Returner, Result, Cancel, Source> {
    public CropSizeBuilder(Context context) {
        super(context);
    }

    /**
     * Both stay 0 until setAspectRatio runs, and an aspectX of 0 makes startRatioCrop keep a ratio
     * of 1.0.
     */
    int aspectX, aspectY;

    public final Returner setAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        return (Returner) this;
    }

    int outputWidth, outputHeight;

    public final Returner setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        return (Returner) this;
    }
}
