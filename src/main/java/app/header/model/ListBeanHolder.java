/*
 * Holds a list of IListBean items in one public, reassignable field.
 */
package app.header.model;

import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

public class ListBeanHolder {
    public List<IListBean> items;

    public ListBeanHolder(List<IListBean> items) {
        this.items = items;
    }
}
