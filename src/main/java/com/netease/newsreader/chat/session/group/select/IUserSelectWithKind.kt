/*
 * Marker type letting user-selection items sit in lists as list beans.
 */
package com.netease.newsreader.chat.session.group.select

import com.netease.newsreader.common.base.list.IListBean

interface IUserSelectWithKind : IListBean
