/*
 * Supplies the string id under which a row or list is looked up.
 */
package com.netease.newsreader.ui.setting.datamodel.item;

public interface Identifiable {

    String getId();
}
