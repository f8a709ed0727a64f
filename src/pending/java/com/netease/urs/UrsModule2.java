package com.netease.urs;

import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;

/**
 * Urs组件
 */
public interface UrsModule2 extends SDKModule<URSConfig>,AppIdProxy {

}
