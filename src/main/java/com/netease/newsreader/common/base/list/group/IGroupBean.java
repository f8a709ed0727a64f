package com.netease.newsreader.common.base.list.group;

/**
 * An item of a grouped list: a group's header, one of its children or its footer.
 */
public interface IGroupBean {
}
