package com.netease.newsreader.common.base.list;

import java.io.Serializable;

/**
 * An item of a list; list items are kept in bundles, so each one is Serializable.
 */
public interface IListBean extends Serializable {
}
