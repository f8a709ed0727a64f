/*
 * Immutable pool sizing made through its Builder. Each setter returns the builder for chaining,
 * and build copies the current values, so one builder can make several configs.
 */
package com.netease.cm.core.module.task;

/**
 * Sizes of the task pool.
 */
public class TaskConfig {

    private final int corePoolSize;
    private final int maximumPoolSize;
    private final int keepAliveSeconds;

    private TaskConfig(Builder builder) {
        this.corePoolSize = builder.corePoolSize;
        this.maximumPoolSize = builder.maximumPoolSize;
        this.keepAliveSeconds = builder.keepAliveSeconds;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public int getMaximumPoolSize() {
        return maximumPoolSize;
    }

    public int getKeepAliveSeconds() {
        return keepAliveSeconds;
    }

    public static class Builder {
        /**
         * At least 2: a 1-processor device gives 2, and 8 processors give 8.
         */
        private int corePoolSize = Math.max(Runtime.getRuntime().availableProcessors(), 2);
        private int maximumPoolSize = 128;
        /**
         * These defaults match the values used by ThreadPoolManager's no-argument constructor.
         */
        private int keepAliveSeconds = 5;

        public Builder corePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        public Builder maximumPoolSize(int maximumPoolSize) {
            this.maximumPoolSize = maximumPoolSize;
            return this;
        }

        public Builder keepAliveSeconds(int keepAliveSeconds) {
            this.keepAliveSeconds = keepAliveSeconds;
            return this;
        }

        public TaskConfig build() {
            return new TaskConfig(this);
        }
    }
}
