/*
 * Adds to CollegeBean one index-tag string, which the IndexTagHolder getter and setter pair stores
 * and returns unchanged.
 */
package com.netease.community.verify.schoolselect.bean;

import app.tag.IndexTagHolder;

/**
 * 定义一个可被标记字符的javabean继承此类实现IndexTagHolder接口
 */
public class BaseIndexTagBean extends CollegeBean implements IndexTagHolder {

    private String baseIndexTag;

    @Override
    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    @Override
    public void setBaseIndexTag(String str) {
        baseIndexTag = str;
    }
}
