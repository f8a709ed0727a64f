package com.netease.cm.core.call.converter;

import java.io.IOException;

/**
 * Turns a value of one type into another, e.g. a response into its body.
 */
public interface Converter<F, T> {

    T convert(F value) throws IOException;
}
