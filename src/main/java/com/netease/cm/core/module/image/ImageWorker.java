/*
 * Image loading entry point: each load overload returns an ImageOption builder typed by its
 * source; pause and resume take no arguments.
 */
package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.ImageOption;

import java.io.File;

public interface ImageWorker {

    ImageOption.Builder<String> load(String string);

    ImageOption.Builder<File> load(File file);

    <T> ImageOption.Builder<T> load(T any);

    void pause();

    void resume();
}
