/*
 * Carries the full generic type so Gson can parse the nested wrapper and data.
 */
package com.netease.community.modules.record.edit

import com.google.gson.reflect.TypeToken
import com.netease.newsreader.support.request.bean.NGBaseDataBean

internal class RecordYearIndexTypeToken : TypeToken<NGBaseDataBean<RecordYearIndexData>>()
