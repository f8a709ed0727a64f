/*
 * Response wrapper whose data field carries one ScoreObjCollectionData page parsed from the
 * collection list JSON.
 */
package com.netease.community.modules.scoreobj.relate

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class ScoreObjCollectionResponse : NGBaseDataBean<ScoreObjCollectionData?>() {}
