package com.netease.newsreader.common.biz.newslist;

import com.netease.newsreader.common.base.list.IListBean;

//文章列表数据
public interface IListNewsBean extends IListBean {

}
