/*
 * Holds one integer maxSize, set only in the constructor, with no setter.
 */
package com.netease.cm.core.module.log;

public class FileConfig {
    private int maxSize;

    public FileConfig(int maxSize){
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
