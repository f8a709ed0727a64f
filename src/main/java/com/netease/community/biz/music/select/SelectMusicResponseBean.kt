/*
 * Response wrapper whose data field holds a SelectMusicResponse.
 */
package com.netease.community.biz.music.select

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class SelectMusicResponseBean : NGBaseDataBean<SelectMusicResponse>() {

}
