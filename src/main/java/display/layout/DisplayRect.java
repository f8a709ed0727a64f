/*
 * Holds the on-screen rectangle for content drawn into a surface and recomputes it for a display
 * mode. layoutForMode stretches the content over the whole surface, or scales it by aspect ratio
 * and centres it, which gives negative offsets when filling crops the content. bounds is built
 * only by the constructors, so copy() is the way to get a RectF matching fields changed later.
 */
package display.layout;

import android.graphics.RectF;

import com.netease.sdk.editor.display.DisplayMode;

public class DisplayRect {
    public int offsetX = 0, offsetY = 0;
    public int width = 0, height = 0;
    public RectF bounds;

    public DisplayRect() {
        this(0, 0, 0, 0);
    }

    public DisplayRect(int offsetX, int offsetY, int width, int height) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        bounds = new RectF(this.offsetX, this.offsetY, this.offsetX + this.width, this.offsetY + this.height);
    }

    public void layoutForMode(int surfaceWidth, int surfaceHeight, int originWidth, int originHeight, DisplayMode mode) {
        if (mode == DisplayMode.DISPLAY_SCALE_TO_FILL) {
            this.offsetX = this.offsetY = 0;
            width = surfaceWidth;
            height = surfaceHeight;
            return;
        }

        float originAspectRatio = (originWidth / (float) originHeight);
        float surfaceAspectRatio = (surfaceWidth / (float) surfaceHeight);

        int scaledWidth = surfaceWidth;
        int scaledHeight = surfaceHeight;

        // Above 1 the content is relatively wider than the surface. For a 1080x1920 surface and
        // 1920x1080 content the ratio is about 3.16: fill gives width 3413, height 1920 and
        // offsetX -1166, while fit gives width 1080, height 607 and offsetY 656.
        float normalizedRatio = originAspectRatio / surfaceAspectRatio;

        switch (mode) {
            case DISPLAY_ASPECT_FILL:
                if (normalizedRatio > 1.0) {
                    //左右画面需要裁剪，上下能够全平铺
                    scaledWidth = (int) (surfaceHeight * originAspectRatio);
                } else {
                    scaledHeight = (int) (surfaceWidth / originAspectRatio);
                }
                break;
            case DISPLAY_ASPECT_FIT:
                if (normalizedRatio < 1.0) {
                    scaledWidth = (int) (surfaceHeight * originAspectRatio);
                } else {
                    scaledHeight = (int) (surfaceWidth / originAspectRatio);
                }
                break;
            // Any other mode returns without changing the rectangle.
            default:
                return;
        }

        this.width = scaledWidth;
        this.height = scaledHeight;

        this.offsetX = (surfaceWidth - scaledWidth) / 2;
        this.offsetY = (surfaceHeight - scaledHeight) / 2;
    }

    public DisplayRect copy() {
        return new DisplayRect(this.offsetX, this.offsetY, this.width, this.height);
    }

}
