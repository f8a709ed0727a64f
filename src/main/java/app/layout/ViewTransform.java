/*
 * Holds a fixed set of layout and transform values for a view: left and top offsets, width and
 * height, horizontal and vertical scale, a pivot point and a corner radius. Instances are made
 * only through the nested Builder, whose setters are chained before build(). The private
 * constructor copies every builder field once through the Builder's static accessors. The getters
 * are package-private, so only code in app.layout can read the values. Any value never set on the
 * builder stays at the Java default of 0, including both scale factors.
 */
package app.layout;

/**
 * 用于变换View的参数
 */
public class ViewTransform {
    private int left;
    private int top;
    private int width;
    private int height;
    private float scaleX;
    private float scaleY;
    private float pivotX;
    private float pivotY;
    private int cornerRadius;

    int getCornerRadius() {
        return cornerRadius;
    }

    float getPivotX() {
        return pivotX;
    }

    float getPivotY() {
        return pivotY;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    float getScaleX() {
        return scaleX;
    }

    float getScaleY() {
        return scaleY;
    }

    int getLeft() {
        return left;
    }

    int getTop() {
        return top;
    }

    /**
     * Copies each value out of the builder at construction, so changing the builder afterwards
     * leaves this instance unchanged; calling build() twice on one builder yields two independent
     * objects.
     */
    private ViewTransform(Builder builder) {
        left = Builder.getLeft(builder);
        top = Builder.getTop(builder);
        width = Builder.getWidth(builder);
        height = Builder.getHeight(builder);
        scaleX=Builder.getScaleX(builder);
        scaleY=Builder.getScaleY(builder);
        pivotX=Builder.getPivotX(builder);
        pivotY=Builder.getPivotY(builder);
        cornerRadius=Builder.getCornerRadius(builder);
    }

    /**
     * Mutable accumulator for a ViewTransform; each setter stores one value and returns the same
     * builder so calls chain, e.g. new
     * Builder().setWidth(200).setHeight(100).setScaleX(1f).setScaleY(1f).build().
     */
    static class Builder {
        private int left;
        private int top;
        private int width;
        private int height;
        private float scaleX;
        private float scaleY;
        private float pivotX;
        private float pivotY;
        private int cornerRadius;

        /**
         * These static accessors let the outer class's private constructor read the builder's
         * private fields by passing the builder in.
         */
        static int getCornerRadius(Builder builder) {
            return builder.cornerRadius;
        }

        static float getPivotX(Builder builder) {
            return builder.pivotX;
        }

        static float getPivotY(Builder builder) {
            return builder.pivotY;
        }

        static int getWidth(Builder builder) {
            return builder.width;
        }

        static int getHeight(Builder builder) {
            return builder.height;
        }

        static float getScaleX(Builder builder) {
            return builder.scaleX;
        }

        static float getScaleY(Builder builder) {
            return builder.scaleY;
        }

        static int getLeft(Builder builder) {
            return builder.left;
        }

        static int getTop(Builder builder) {
            return builder.top;
        }


        /**
         * Each call creates a new ViewTransform from the values set so far; the builder can keep
         * being changed and built again.
         */
        public ViewTransform build() {
            return new ViewTransform(this);
        }

        Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        Builder setPivotX(float pivotX) {
            this.pivotX = pivotX;
            return this;
        }

        Builder setPivotY(float pivotY) {
            this.pivotY = pivotY;
            return this;
        }

        Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        Builder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        Builder setScaleY(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }



        Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        Builder setTop(int top) {
            this.top = top;
            return this;
        }
    }
}
