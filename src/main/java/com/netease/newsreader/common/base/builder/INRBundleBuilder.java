package com.netease.newsreader.common.base.builder;

import android.os.Bundle;

/**
 * Builds the arguments Bundle of a page and reads them back.
 */
public interface INRBundleBuilder<T> {

    Bundle build();

    T convert(Bundle bundle);
}
