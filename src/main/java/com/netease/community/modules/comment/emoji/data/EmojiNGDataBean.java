/*
 * Binds NGBaseDataBean's type parameter to EmojiBean, giving Gson a concrete class to parse into.
 */
package com.netease.community.modules.comment.emoji.data;

import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class EmojiNGDataBean extends NGBaseDataBean<EmojiBean> {
}
