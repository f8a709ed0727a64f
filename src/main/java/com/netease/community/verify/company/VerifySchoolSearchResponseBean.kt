/*
 * Response type whose data payload is a VerifySchoolSearchBean holding the school results.
 */
package com.netease.community.verify.company

import com.netease.newsreader.support.request.bean.NGBaseDataBean

class VerifySchoolSearchResponseBean : NGBaseDataBean<VerifySchoolSearchBean>()
