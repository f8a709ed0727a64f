/*
 * One-method predicate interface: implementations decide whether given query criteria match.
 */
package com.netease.nimlib.biz;

import com.netease.nimlib.biz.query.QueryCriteria;

public interface TaskFilter {
    boolean matches(QueryCriteria critera);
}
