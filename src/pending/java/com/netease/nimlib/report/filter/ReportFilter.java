package com.netease.nimlib.report.filter;

import com.netease.nimlib.report.model.LoginEventModel;

import java.util.Map;

/**
 * 上报过滤器
 */
public interface ReportFilter {

    /**
     * 是否可以上报
     */
    boolean accept(LoginEventModel event);

    /**
     * 是否可以上报
     */
    boolean acceptMap(Map<String, Object> map);
}
