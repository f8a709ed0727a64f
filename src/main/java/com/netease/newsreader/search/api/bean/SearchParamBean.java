/*
 * Serializable argument object that SearchNavigator puts into the search page's bundle; callers
 * set its fields directly.
 */
package com.netease.newsreader.search.api.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

public class SearchParamBean implements IPatchBean, Serializable {
    public String sourceId;
    public String keyword;
    public String source;
    //搜索tab，默认tab为“综合”
    public String tab = "zonghe";
}
