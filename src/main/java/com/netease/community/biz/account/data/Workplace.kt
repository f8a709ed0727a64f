/*
 * Carries one workplace verification record, pairing company and position beans with a start date,
 * proof documents, email and review outcome; every field is nullable and defaults to zero, an
 * empty string or null.
 */
package com.netease.community.biz.account.data

import com.netease.community.verify.company.bean.CompanyBean
import com.netease.community.verify.position.bean.PositionBean
import com.netease.newsreader.support.IdInterface.IGsonBean

data class Workplace(
    var authStatus: Int? = 0,  //审核状态
    var company: CompanyBean? = null,          //公司信息
    var position: PositionBean? = null,       //职务信息
    var startDate: String? = "",     //开始时间
    var documents: ArrayList<String>? = null,     //上传的文件列表
    var verifyRejectReason: String? = null,        //认证结果中取拒绝理由
    var email: String? = null,        //邮箱
    var workplaceVerifyType: Int? = null, //認證類型
) : IGsonBean
