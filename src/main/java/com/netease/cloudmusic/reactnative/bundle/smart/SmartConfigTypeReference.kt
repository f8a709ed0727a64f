/*
 * Carries the full generic map type so parsing keeps typed module info lists.
 */
package com.netease.cloudmusic.reactnative.bundle.smart

import com.alibaba.fastjson.TypeReference
import app.preload.SmartBundleInfo

class SmartConfigTypeReference :
    TypeReference<HashMap<String, ArrayList<SmartBundleInfo>>>()
