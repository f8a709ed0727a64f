/*
 * Plain holder of an image's pixel width and height plus whether it is animated, exposed both as
 * public fields and through accessors.
 */
package image.save;

public class ImageSize {
    public int width;
    public int height;
    public boolean animated;//是否是动图

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setAnimated(boolean isAnimated) {
        this.animated = isAnimated;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
