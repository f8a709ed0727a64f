package com.netease.newsreader.support.IdInterface;

import java.io.Serializable;

/**
 * Marks a bean that is read from and written to JSON with Gson; screens hand such beans on to
 * each other through Bundle.putSerializable.
 */
public interface IGsonBean extends Serializable {
}
