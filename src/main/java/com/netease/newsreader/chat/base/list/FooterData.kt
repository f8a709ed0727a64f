/*
 * A LiveData footer state that starts at LOADING and can also be placed in a list as an IListBean.
 */
package com.netease.newsreader.chat.base.list

import androidx.lifecycle.MutableLiveData

import com.netease.newsreader.common.base.list.IListBean

class FooterData : MutableLiveData<FooterState>(FooterState.LOADING), IListBean
