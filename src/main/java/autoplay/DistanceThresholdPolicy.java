/*
 * Reports whether a gesture's move distance passes a per-axis limit set through the Builder. An
 * axis whose threshold is negative, the default -1, is ignored, and passing either enabled axis is
 * enough. With neither axis set, exceeds always returns false.
 */
package autoplay;

import app.video.model.GestureThresholdCheck;

/**
 * Gesture threshold check by move distance
 *
 */
public class DistanceThresholdPolicy implements GestureThresholdCheck {

    private final float thresholdX;
    private final float thresholdY;

    @Override
    public boolean exceeds(float distanceX, float distanceY) {
        // The comparison is strict and uses the distances as passed: with thresholdX 10, a
        // distanceX of 10 does not exceed but 10.5 does, and a negative distance never passes a
        // non-negative threshold.
        return (thresholdX >= 0 && distanceX > thresholdX)
                || (thresholdY >= 0 && distanceY > thresholdY);
    }

    private DistanceThresholdPolicy(Builder builder) {
        this.thresholdX = Builder.getThresholdX(builder);
        this.thresholdY = Builder.getThresholdY(builder);
    }

    public static class Builder {
        /**
         * -1 leaves this axis out of exceeds until a value of 0 or more is set.
         */
        private float thresholdX = -1;
        private float thresholdY = -1;

        static float getThresholdX(Builder builder) {
            return builder.thresholdX;
        }

        static float getThresholdY(Builder builder) {
            return builder.thresholdY;
        }

        public DistanceThresholdPolicy build() {
            return new DistanceThresholdPolicy(this);
        }

        /**
         * Set threshold on x axis
         *
         * @param thresholdX threshold limit
         * @return builder
         */
        public Builder thresholdX(float thresholdX) {
            this.thresholdX = thresholdX;
            return this;
        }

        /**
         * Set threshold on y axis
         *
         * @param thresholdY threshold limit
         * @return builder
         */
        public Builder thresholdY(float thresholdY) {
            this.thresholdY = thresholdY;
            return this;
        }
    }
}
