/*
 * A mutable education record with college, major, start date, qualifications, attachments and
 * verification fields. Every field is nullable. authStatus defaults to 0, startDate and
 * qualifications to empty strings, and the rest to null.
 */
package com.netease.community.biz.account.data

import com.netease.community.verify.majorselect.bean.MajorBean
import com.netease.community.verify.schoolselect.bean.CollegeBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import java.util.ArrayList

data class Education(
		var authStatus: Int? = 0,
		var college: CollegeBean? = null,
		var major: MajorBean? = null,
		var startDate: String? = "",
		var qualifications: String? = "",
		var documents: ArrayList<String>? = null,//附件
		var verifyRejectReason: String? = null,
		var chsiVerifyCode: String? = null,
		var educationVerifyType: Int? = null,//学历认证类型
) : IGsonBean
