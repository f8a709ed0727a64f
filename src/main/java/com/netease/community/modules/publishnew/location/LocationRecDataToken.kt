/*
 * Gives Gson the full generic type NGBaseDataBean<LocationRecData>, which type erasure would
 * otherwise lose.
 */
package com.netease.community.modules.publishnew.location

import com.google.gson.reflect.TypeToken
import com.netease.community.modules.publish.api.bean.LocationRecData
import com.netease.newsreader.support.request.bean.NGBaseDataBean

class LocationRecDataToken : TypeToken<NGBaseDataBean<LocationRecData>>() {
}
