/*
 * Holds the spam-check settings sent with a proxied AI model call: a business ID string and an
 * on/off flag.
 */
package com.netease.nimlib.sdk.ai.config;

import java.io.Serializable;

/**
 * 易盾反垃圾配置信息
 */
public class NIMProxyAICallAntispamConfig implements Serializable {
    // 易盾业务ID
    private String antispamBusinessId;
    // 是否启用易盾反垃圾
    private boolean antispamEnabled = true;

    public String getAntispamBusinessId() {
        return antispamBusinessId;
    }

    /**
     * The field defaults to true, so checking stays on unless setAntispamEnabled(false) is called.
     */
    public boolean isAntispamEnabled() {
        return antispamEnabled;
    }

    public void setAntispamBusinessId(String antispamBusinessId) {
        this.antispamBusinessId = antispamBusinessId;
    }

    public void setAntispamEnabled(boolean antispamEnabled) {
        this.antispamEnabled = antispamEnabled;
    }
}
